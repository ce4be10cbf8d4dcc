/*
 * Single constant files; valueOf("files") returns it, other strings throw.
 */
package cz.pririra.wfx.denet.par;

public enum AnyFilesResponse {
	files
}
