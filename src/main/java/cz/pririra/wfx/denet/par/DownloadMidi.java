/*
 * Two constants, file_id and thumb_uri, in declaration order.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadMidi {
	file_id,
	thumb_uri
}
