/*
 * Single constant short_key, the same text as in AddFrame.
 */
package cz.pririra.wfx.denet.par;

public enum GetShortKeyResponse {
	short_key
}
