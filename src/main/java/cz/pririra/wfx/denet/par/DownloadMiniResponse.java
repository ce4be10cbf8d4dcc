/*
 * Three constants, file_id, thumb_uri and found, mirroring DownloadMidiResponse.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadMiniResponse {
	file_id,
	thumb_uri,
	found
}
