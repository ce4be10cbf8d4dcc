/*
 * Single constant edits, whose name() and toString() both give "edits".
 */
package cz.pririra.wfx.denet.par;

public enum AnyEditsResponse {
	edits
}
