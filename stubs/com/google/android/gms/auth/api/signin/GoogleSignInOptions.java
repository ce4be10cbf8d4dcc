// Stand-in for Google sign-in (not the vendor's code): written from the calls in
// cz.pririra.wfx.outsign.SignGoogle; holds what the app asks the sign-in screen for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    final boolean mEmail;
    final String mClientId;

    private GoogleSignInOptions(boolean email, String clientId) {
        mEmail = email;
        mClientId = clientId;
    }

    public static final class Builder {

        private boolean mEmail;
        private String mClientId;

        public Builder(GoogleSignInOptions gso) {
            mEmail = gso.mEmail;
            mClientId = gso.mClientId;
        }

        public Builder requestEmail() {
            mEmail = true;
            return this;
        }

        /**
         * Google's builder throws on an empty ID or a second, different one; this stub overwrites
         * it.
         */
        public Builder requestIdToken(String clientId) {
            mClientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmail, mClientId);
        }
    }
}
