/*
 * Single constant result; name() returns exactly "result" as written.
 */
package cz.pririra.wfx.denet.par;

public enum AddFrameResponse {
	result
}
