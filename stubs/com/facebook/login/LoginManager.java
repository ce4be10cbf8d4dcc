// Stand-in for the Facebook SDK (not the vendor's code): written from the calls in
// cz.pririra.wfx.outsign.SignFacebook. The sign-in screen is another activity started for a
// result (request code RC_LOGIN) with an intent of action ACTION_LOGIN; it answers with an
// Intent whose extras are the account: "id", "email", "first_name", "last_name", "token".
// RESULT_CANCELED -> onCancel, a result without an account -> onError, else onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    static final String ACTION_LOGIN = "com.facebook.LOGIN";
    static final int RC_LOGIN = 0xFB01;
    private static final String[] FIELDS = {"id", "email", "first_name", "last_name"};

    private static LoginManager sInstance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) sInstance = new LoginManager();
        return sInstance;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) manager).register(RC_LOGIN, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return;
            }
            if (data == null || data.getStringExtra("id") == null || data.getStringExtra("token") == null) {
                callback.onError(new FacebookException("no account in the sign-in result"));
                return;
            }
            Map<String, String> account = new HashMap<>();
            for (String f : FIELDS) {
                if (data.getStringExtra(f) != null) account.put(f, data.getStringExtra(f));
            }
            AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("id"), account);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, RC_LOGIN);
    }
}
