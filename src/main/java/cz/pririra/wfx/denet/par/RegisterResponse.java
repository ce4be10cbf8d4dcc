/*
 * Single constant result; name() gives "result".
 */
package cz.pririra.wfx.denet.par;

public enum RegisterResponse {
	result
}
