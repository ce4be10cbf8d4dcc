/*
 * Single constant sentence; name() returns "sentence".
 */
package cz.pririra.wfx.denet.par;

public enum TestEcho {
	sentence
}
