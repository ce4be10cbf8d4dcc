/*
 * Single constant history; valueOf is case sensitive.
 */
package cz.pririra.wfx.denet.par;

public enum GetHistoryResponse {
	history
}
