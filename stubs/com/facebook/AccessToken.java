// Stand-in for the Facebook SDK (not the vendor's code): the token of a signed-in account.
// It also keeps the account's data that the sign-in screen returned, which GraphRequest
// answers from (no network).
package com.facebook;

import java.util.Map;

public class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;
    final Map<String, String> mAccount;

    public AccessToken(String token, String userId, Map<String, String> account) {
        mToken = token;
        mUserId = userId;
        mAccount = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
