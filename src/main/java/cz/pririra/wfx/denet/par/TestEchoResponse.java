/*
 * Single constant sentence, the same name as in TestEcho.
 */
package cz.pririra.wfx.denet.par;

public enum TestEchoResponse {
	sentence
}
