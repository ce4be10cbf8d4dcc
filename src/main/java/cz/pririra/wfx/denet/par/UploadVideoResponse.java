/*
 * Three constants: video_uri, video_id and result, with ordinals 0 to 2.
 */
package cz.pririra.wfx.denet.par;

public enum UploadVideoResponse {
	video_uri,
	video_id,
	result
}
