/*
 * Single constant photo_id, whose name() keeps the underscore as written.
 */
package cz.pririra.wfx.denet.par;

public enum ConfirmPhoto {
	photo_id
}
