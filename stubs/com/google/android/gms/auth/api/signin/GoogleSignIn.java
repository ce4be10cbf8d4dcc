// Stand-in for Google sign-in (not the vendor's code): written from the calls in
// cz.pririra.wfx.outsign.SignGoogle. The sign-in screen (another activity, started for a
// result with GoogleSignInClient.getSignInIntent()) answers with an Intent whose action is
// ACTION_SIGN_IN and whose extras are the account: "id", "email", "first_name", "last_name",
// "token". A result without an account ends in an ApiException.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int SIGN_IN_CANCELLED = 16;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions gso) {
        return new GoogleSignInClient(gso);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !ACTION_SIGN_IN.equals(data.getAction()) || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "no account in the sign-in result"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("email"), data.getStringExtra("first_name"),
                data.getStringExtra("last_name"), data.getStringExtra("token"));
        return new Task<>(account, null);
    }
}
