/*
 * Three constants: video_id, video_uri and note_uri, with ordinals 0 to 2.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadVideoResponse {
	video_id,
	video_uri,
	note_uri
}
