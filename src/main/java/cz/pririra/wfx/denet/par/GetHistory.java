/*
 * Single constant rows, the same name as in GetHeaps.
 */
package cz.pririra.wfx.denet.par;

public enum GetHistory {
	rows
}
