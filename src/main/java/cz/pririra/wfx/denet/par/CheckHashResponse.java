/*
 * Six constants from state to agent, ordinals 0 through 5.
 */
package cz.pririra.wfx.denet.par;

public enum CheckHashResponse {
	state,
	hash,
	login,
	fname,
	lname,
	agent
}
