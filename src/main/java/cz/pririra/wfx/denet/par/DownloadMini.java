/*
 * Two constants, file_id and thumb_uri, the same names as in DownloadMidi.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadMini {
	file_id,
	thumb_uri
}
