/*
 * Three constants, key, value and result, with ordinals 0 to 2.
 */
package cz.pririra.wfx.denet.par;

public enum SetUserBooleanResponse {
	key,
	value,
	result
}
