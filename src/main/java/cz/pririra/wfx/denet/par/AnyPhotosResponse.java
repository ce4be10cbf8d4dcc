/*
 * Single constant photos, whose ordinal is 0 and name "photos".
 */
package cz.pririra.wfx.denet.par;

public enum AnyPhotosResponse {
	photos
}
