/*
 * Single constant key; name() returns "key".
 */
package cz.pririra.wfx.denet.par;

public enum GetUserBoolean {
	key
}
