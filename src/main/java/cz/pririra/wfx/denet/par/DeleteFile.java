/*
 * Single constant target_id; values() returns a one-element array.
 */
package cz.pririra.wfx.denet.par;

public enum DeleteFile {
	target_id
}
