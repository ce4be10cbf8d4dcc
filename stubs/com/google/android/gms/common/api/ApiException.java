// Stand-in for Google Play services (not the vendor's code): the failure of a sign-in,
// with what cz.pririra.wfx.outsign.SignGoogle reads from it.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int mStatusCode;

    /**
     * Google's class is built from a Status; this stub takes its code and message directly.
     */
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
