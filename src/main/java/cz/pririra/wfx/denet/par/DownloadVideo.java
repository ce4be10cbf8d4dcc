/*
 * Five constants, video_id through login, with ordinals 0 to 4.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadVideo {
	video_id,
	video_uri,
	note_uri,
	origin,
	login
}
