/*
 * Single constant result; valueOf("result") returns it.
 */
package cz.pririra.wfx.denet.par;

public enum DeleteFrameResponse {
	result
}
