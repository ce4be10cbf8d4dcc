/*
 * Single constant hash; valueOf is case sensitive, so "HASH" throws.
 */
package cz.pririra.wfx.denet.par;

public enum CheckHash {
	hash
}
