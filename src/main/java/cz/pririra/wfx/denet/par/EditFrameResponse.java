/*
 * Single constant result, with ordinal 0 and name() "result".
 */
package cz.pririra.wfx.denet.par;

public enum EditFrameResponse {
	result
}
