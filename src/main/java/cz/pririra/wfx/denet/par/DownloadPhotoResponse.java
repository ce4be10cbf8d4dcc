/*
 * Three constants, photo_id, photo_uri and note_uri, in that order.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadPhotoResponse {
	photo_id,
	photo_uri,
	note_uri
}
