/*
 * Two constants, file_id and commentary, in declaration order.
 */
package cz.pririra.wfx.denet.par;

public enum EditFile {
	file_id,
	commentary
}
