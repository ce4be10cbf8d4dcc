/*
 * Single constant friends, the same name as in AnyFriendsResponse.
 */
package cz.pririra.wfx.denet.par;

public enum GetFriendsResponse {
	friends
}
