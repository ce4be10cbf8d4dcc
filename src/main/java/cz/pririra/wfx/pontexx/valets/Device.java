package cz.pririra.wfx.pontexx.valets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import cz.pririra.wfx.pontexx.keepers.DeviceKeeper;

public class Device {
	
	// Fetch device info.
	public static DeviceKeeper getDeviceInfo(Context ctx) {

		DeviceKeeper deviceInfo = new DeviceKeeper();
		deviceInfo.setOsVersion(Build.VERSION.RELEASE);
		deviceInfo.setManufacturer(Build.MANUFACTURER);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setDeviceId(Build.SERIAL);


		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			deviceInfo.setAppVersion(info.versionName);

		// Fetch resolution.
		int width = 0;
		int height = 0;
		String resolution = "";
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

			// getSize exists from API 13. Older releases use the Display width and height getters.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point size = new Point();
				wm.getDefaultDisplay().getSize(size);
				width = size.x;
				height = size.y; 
			} else {
				Display display = wm.getDefaultDisplay();
				width = display.getWidth();
				height = display.getHeight();    
			}

			// The smaller side always comes first, whatever the orientation. 1920 by 1080 becomes
			// "1080x1920".
			resolution = (width < height) ? String.valueOf(width) + "x" + String.valueOf(height) : String.valueOf(height) + "x" + String.valueOf(width);
			deviceInfo.setResolution(resolution);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return deviceInfo;
	}
}
