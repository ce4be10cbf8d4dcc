/*
 * Two constants, login then pass, the same names as in GetHash.
 */
package cz.pririra.wfx.denet.par;

public enum Reactivate {
	login,
	pass}
