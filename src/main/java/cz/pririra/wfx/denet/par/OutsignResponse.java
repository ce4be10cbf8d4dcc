/*
 * Six constants, state through agent, in the same order as CheckHashResponse.
 */
package cz.pririra.wfx.denet.par;

public enum OutsignResponse {
	state,
	hash,
	login,
	fname,
	lname,
	agent
}
