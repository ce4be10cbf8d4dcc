/*
 * Six constants, photo_uri through targets, with ordinals 0 to 5.
 */
package cz.pririra.wfx.denet.par;

public enum UploadPhoto {
	photo_uri,
	mime,
	commentary,
	origin,
	show,
	targets
}
