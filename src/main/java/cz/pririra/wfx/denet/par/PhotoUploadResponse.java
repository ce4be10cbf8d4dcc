/*
 * Single constant photo_id; values() has one element.
 */
package cz.pririra.wfx.denet.par;

public enum PhotoUploadResponse {
	photo_id
}
