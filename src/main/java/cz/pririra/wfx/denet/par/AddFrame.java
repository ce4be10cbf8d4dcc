/*
 * Two constants, short_key then nickname, with ordinals 0 and 1.
 */
package cz.pririra.wfx.denet.par;

public enum AddFrame {
	short_key,
	nickname
}
