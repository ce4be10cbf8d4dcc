/*
 * Single constant details, in lowercase as name() returns it.
 */
package cz.pririra.wfx.denet.par;

public enum GetDetailResponse {
	details
}
