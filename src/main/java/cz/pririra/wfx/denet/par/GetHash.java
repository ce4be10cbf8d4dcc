/*
 * Two constants, login then pass, with ordinals 0 and 1.
 */
package cz.pririra.wfx.denet.par;

public enum GetHash {
	login,
	pass
}
