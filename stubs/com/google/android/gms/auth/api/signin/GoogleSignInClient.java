// Stand-in for Google sign-in (not the vendor's code): written from the calls in
// cz.pririra.wfx.outsign.SignGoogle. The sign-in screen is another activity that the app
// starts for a result with this intent (see GoogleSignIn for what it answers).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions gso) {
        mOptions = gso;
    }

    /**
     * Here the intent names this program's sign-in action with options as extras. The real
     * client's intent opens the Google Play services sign-in screen.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra("request_email", mOptions.mEmail)
                .putExtra("client_id", mOptions.mClientId);
    }
}
