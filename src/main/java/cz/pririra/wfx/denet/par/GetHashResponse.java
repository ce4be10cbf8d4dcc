/*
 * Six constants, state through agent; login precedes hash here, unlike in CheckHashResponse.
 */
package cz.pririra.wfx.denet.par;

public enum GetHashResponse {
	state,
	login,
	hash,
	fname,
	lname,
	agent
}
