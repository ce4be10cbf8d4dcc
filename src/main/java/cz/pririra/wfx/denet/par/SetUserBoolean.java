/*
 * Two constants, key and value, the same as in GetUserBooleanResponse.
 */
package cz.pririra.wfx.denet.par;

public enum SetUserBoolean {
	key,
	value
}
