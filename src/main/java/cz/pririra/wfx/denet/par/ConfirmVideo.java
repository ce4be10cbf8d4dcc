/*
 * Single constant video_id; name() returns "video_id" including the underscore.
 */
package cz.pririra.wfx.denet.par;

public enum ConfirmVideo {
	video_id
}
