// Stand-in for Google sign-in (not the vendor's code): the account that the sign-in screen
// returned, with the getters that cz.pririra.wfx.outsign.keepers.AccountKeeper calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mId, mEmail, mGivenName, mFamilyName, mIdToken;

    GoogleSignInAccount(String id, String email, String givenName, String familyName, String idToken) {
        mId = id;
        mEmail = email;
        mGivenName = givenName;
        mFamilyName = familyName;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
