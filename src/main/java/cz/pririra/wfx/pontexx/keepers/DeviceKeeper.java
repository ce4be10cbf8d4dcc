package cz.pririra.wfx.pontexx.keepers;

/**
 * Holder for device and app details. Every field starts as an empty string, so a getter returns
 * null only if a setter was given null.
 */
public class DeviceKeeper {

	/**
	 * The OS name is fixed and has no setter.
	 */
	private String mOs = "Android";
	private String mAppVersion = "";
	private String mOsVersion = "";
	private String mManufacturer = "";
	private String mModel = "";
	private String mDeviceId = "";
	private String mResolution = "";



	public void setAppVersion(String appVersion) {
		mAppVersion = appVersion;
	}

	public void setOsVersion(String osVersion) {
		mOsVersion = osVersion;
	}

	public void setManufacturer(String manufacturer) {
		mManufacturer = manufacturer;
	}

	public void setModel(String model) {
		mModel = model;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public void setResolution(String resolution) {
		mResolution = resolution;
	}



	public String getOs() {
		return mOs;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	public String getOsVersion() {
		return mOsVersion;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	public String getModel() {
		return mModel;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public String getResolution() {
		return mResolution;
	}



}
