/*
 * Two constants, long_key and name; name.name() returns "name".
 */
package cz.pririra.wfx.denet.par;

public enum GetShortKey {
	long_key,
	name}
