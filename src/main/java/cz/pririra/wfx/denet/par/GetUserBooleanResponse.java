/*
 * Two constants, key and value, with ordinals 0 and 1.
 */
package cz.pririra.wfx.denet.par;

public enum GetUserBooleanResponse {
	key,
	value
}
