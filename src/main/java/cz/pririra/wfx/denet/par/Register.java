/*
 * Five constants, login through local, with ordinals 0 to 4.
 */
package cz.pririra.wfx.denet.par;

public enum Register {
	login,
	pass,
	fname,
	lname,
	local
}
