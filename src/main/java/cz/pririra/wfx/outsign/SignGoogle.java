/*
 * Runs Google sign-in and turns its result into an AccountKeeper for the host. The constructor
 * builds a client that asks for the email and an ID token for the given server client id. The host
 * launches the intent from getIntent and passes the returned data to startHandle.
 * handleSignInResult unwraps the resulting task, and evalResult wraps a non-null account and hands
 * it to mOSI.gotAccount. On failure only log lines are written, and the host is not called.
 */
package cz.pririra.wfx.outsign;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import cz.pririra.wfx.outsign.keepers.AccountKeeper;

public class SignGoogle {

    private static final String TAG = SignGoogle.class.getSimpleName();
    /**
     * DEBUG is always true because of the leading true; VDEBUG follows DS.VSIG, which is false.
     */
    private static final boolean DEBUG = true || DS.SIG;
    private static final boolean VDEBUG = true && DS.VSIG;

    private GoogleSignInClient mGoogleSignInClient;
    private OutSignInterface mOSI;

    /**
     * cid is the server client id that the returned ID token is requested for.
     */
    public SignGoogle(OutSignInterface osi, String cid) {
        mOSI = osi;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(cid)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mOSI.getContext(), gso);
    }

    public Intent getIntent() {
        if (DEBUG) Log.d(TAG, "getIntent()");
        return mGoogleSignInClient.getSignInIntent();
    }

    public void startHandle(Intent data) {
        if (DEBUG) Log.d(TAG, "startHandle()");
        Task<GoogleSignInAccount> result =
                GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(result);
    }

    private void evalResult(GoogleSignInAccount account) {
        if (DEBUG) Log.d(TAG, "[o] evalResult()");
        if (account == null) {
            Log.e(TAG, "[o] evalResult - No account returned!");
            return;
        }
        AccountKeeper aki = new AccountKeeper(account);
        mOSI.gotAccount(aki);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        if (DEBUG) Log.d(TAG, "[o] handleSignInResult()");
        try {
            // getResult throws ApiException when sign-in failed; its status code is logged below.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            evalResult(account);
        } catch (ApiException e) {
            Log.w(TAG, "handleSignInResult - Signing failed: " + e.getMessage());
            Log.w(TAG, "handleSignInResult - code: " + e.getStatusCode());
            // Passing null makes evalResult log an error and return, so a failure ends without a
            // host callback.
            evalResult(null);
        }
    }
}
