/*
 * Three constants: file_id, thumb_uri and found, with ordinals 0 to 2.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadMidiResponse {
	file_id,
	thumb_uri,
	found
}
