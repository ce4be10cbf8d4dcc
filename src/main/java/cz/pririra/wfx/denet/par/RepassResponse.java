/*
 * Single constant result, the lone element of values().
 */
package cz.pririra.wfx.denet.par;

public enum RepassResponse {
	result
}
