// Stand-in for the Facebook SDK (not the vendor's code): a successful sign-in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken mAccessToken;

    public LoginResult(AccessToken token) {
        mAccessToken = token;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
