/*
 * Single constant result; name() returns "result" unchanged.
 */
package cz.pririra.wfx.denet.par;

public enum DeletePhotoResponse {
	result
}
