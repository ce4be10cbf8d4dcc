/*
 * Seven constants, agent through local, with ordinals 0 to 6.
 */
package cz.pririra.wfx.denet.par;

public enum Outsign {
	agent,
	email,
	fname,
	lname,
	client_id,
	token,
	local
}
