// Stand-in for the Facebook SDK (not the vendor's code): written from the calls in
// cz.pririra.wfx.outsign.SignFacebook; keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context sContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
