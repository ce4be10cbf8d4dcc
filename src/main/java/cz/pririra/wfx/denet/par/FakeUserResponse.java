/*
 * Single constant fake_user, whose name() keeps the underscore.
 */
package cz.pririra.wfx.denet.par;

public enum FakeUserResponse {
	fake_user
}
