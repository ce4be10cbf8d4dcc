/*
 * Single constant result with ordinal 0.
 */
package cz.pririra.wfx.denet.par;

public enum ReactivateResponse {
	result
}
