/*
 * Tells whether runtime permission checks apply on this device and, if so, whether an activity
 * holds a given permission.
 */
package cz.pririra.wfx.pontexx.valets;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class Sdk {

    public static boolean shouldAskPerm() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isPermitted(Activity act, String perm) {

        // Before API 23 permissions are granted at install, so this reports true without asking.
        if(shouldAskPerm() == false)
            return true;

        if(act.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }
}
