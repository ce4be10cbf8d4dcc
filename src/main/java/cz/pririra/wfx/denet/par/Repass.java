/*
 * Single constant login; valueOf("login") returns it.
 */
package cz.pririra.wfx.denet.par;

public enum Repass {
	login
}
