/*
 * Seven constants, os through resolution, with ordinals 0 to 6.
 */
package cz.pririra.wfx.denet.par;

public enum DeviceInfo {
	os,
	os_version,
	app_version,
	manufacturer,
	model,
	device_id,
	resolution
}
