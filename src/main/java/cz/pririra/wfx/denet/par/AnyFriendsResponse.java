/*
 * Single constant friends; name() yields "friends" in the same case.
 */
package cz.pririra.wfx.denet.par;

public enum AnyFriendsResponse {
	friends
}
