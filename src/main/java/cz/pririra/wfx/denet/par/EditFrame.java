/*
 * Two constants, friend_id and nickname, with ordinals 0 and 1.
 */
package cz.pririra.wfx.denet.par;

public enum EditFrame {
	friend_id,
	nickname
}
