/*
 * Two constants, file_id then result; values() returns them in that order.
 */
package cz.pririra.wfx.denet.par;

public enum ConfirmEdit {
	file_id,
	result
}
