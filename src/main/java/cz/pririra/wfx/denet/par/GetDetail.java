/*
 * Single constant photo_id; values() has exactly one element.
 */
package cz.pririra.wfx.denet.par;

public enum GetDetail {
	photo_id
}
