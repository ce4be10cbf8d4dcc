/*
 * Two constants, file_id and result, in that declaration order.
 */
package cz.pririra.wfx.denet.par;

public enum ConfirmDelete {
	file_id,
	result
}
