/*
 * Five constants, photo_id through login, with ordinals 0 to 4.
 */
package cz.pririra.wfx.denet.par;

public enum DownloadPhoto {
	photo_id,
	photo_uri,
	note_uri,
	origin,
	login
}
