/*
 * Single constant deletes; name() returns the lowercase text "deletes".
 */
package cz.pririra.wfx.denet.par;

public enum AnyDeletesResponse {
	deletes
}
