/*
 * Two constants, heap_id and target, declared in that order.
 */
package cz.pririra.wfx.denet.par;

public enum DeleteHeap {
	heap_id,
	target
}
