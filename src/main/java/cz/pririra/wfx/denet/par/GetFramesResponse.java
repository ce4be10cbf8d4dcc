/*
 * Single constant frames; name() returns "frames".
 */
package cz.pririra.wfx.denet.par;

public enum GetFramesResponse {
	frames
}
