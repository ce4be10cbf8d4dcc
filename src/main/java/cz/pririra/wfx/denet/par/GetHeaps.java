/*
 * Single constant rows; name() returns "rows".
 */
package cz.pririra.wfx.denet.par;

public enum GetHeaps {
	rows
}
