/*
 * Single constant friend_id, with ordinal 0 and matching name().
 */
package cz.pririra.wfx.denet.par;

public enum DeleteFrame {
	friend_id
}
