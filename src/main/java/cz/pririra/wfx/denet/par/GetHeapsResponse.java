/*
 * Single constant heaps, with ordinal 0.
 */
package cz.pririra.wfx.denet.par;

public enum GetHeapsResponse {
	heaps
}
