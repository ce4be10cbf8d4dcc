/*
 * Three constants: photo_uri, photo_id and result, in that order.
 */
package cz.pririra.wfx.denet.par;

public enum UploadPhotoResponse {
	photo_uri,
	photo_id,
	result
}
