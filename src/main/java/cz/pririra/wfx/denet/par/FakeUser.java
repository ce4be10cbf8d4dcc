/*
 * Single constant target; valueOf("target") returns it, other strings throw.
 */
package cz.pririra.wfx.denet.par;

public enum FakeUser {
	target
}
