/*
 * Two constants, friend_id and result, with ordinals 0 and 1.
 */
package cz.pririra.wfx.denet.par;

public enum ConfirmFriend {
	friend_id,
	result
}
