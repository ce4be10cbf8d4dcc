/*
 * Seven constants, video_uri through targets; local_uri is second.
 */
package cz.pririra.wfx.denet.par;

public enum UploadVideo {
	video_uri,
	local_uri,
	mime,
	commentary,
	origin,
	show,
	targets
}
