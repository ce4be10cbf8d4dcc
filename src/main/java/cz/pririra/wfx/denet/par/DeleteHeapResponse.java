/*
 * Single constant result, the only element values() returns.
 */
package cz.pririra.wfx.denet.par;

public enum DeleteHeapResponse {
	result
}
