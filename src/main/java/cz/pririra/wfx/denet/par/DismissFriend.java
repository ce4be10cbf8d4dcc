/*
 * Single constant friend_id; valueOf needs this exact lowercase text.
 */
package cz.pririra.wfx.denet.par;

public enum DismissFriend {
	friend_id
}
