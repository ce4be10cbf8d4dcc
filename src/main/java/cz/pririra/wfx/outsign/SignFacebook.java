/*
 * Runs a Facebook login for the host activity and turns the result into an AccountKeeper.
 * askForIntent initializes the SDK, registers mFcb on a fresh CallbackManager and starts the
 * login. The host must then pass its activity result to evalIntent, which forwards it to that
 * manager. A successful login reaches evalResult, which fires an asynchronous Graph "me" request.
 * Its callback evalData builds the account from the returned JSON, adds the access token and
 * reports it through mOSI.gotAccount. Cancel and error stop there without calling the host.
 */
package cz.pririra.wfx.outsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import cz.pririra.wfx.outsign.keepers.AccountKeeper;

import java.util.Arrays;

import org.json.JSONObject;

public class SignFacebook {

    private static final String TAG = SignFacebook.class.getSimpleName();
    /**
     * DEBUG is always true because of the leading true; VDEBUG follows DS.VSIG, which is false.
     */
    private static final boolean DEBUG = true || DS.SIG;
    private static final boolean VDEBUG = true && DS.VSIG;

    private OutSignInterface mOSI;
    /**
     * Stays null until askForIntent creates it, so evalIntent needs that call first.
     */
    private CallbackManager mMGR = null;

    private GraphRequest.GraphJSONObjectCallback mGjoc = new GraphRequest.GraphJSONObjectCallback() {
        @Override
        public void onCompleted(JSONObject jo, GraphResponse gr) {
            evalData(jo, gr);
        }
    };

    private FacebookCallback mFcb = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult lr) {
            evalResult(lr);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException fex) {
            evalError(fex);
        }
    };

    public SignFacebook(OutSignInterface osi) {
        mOSI = osi;
    }

    public void askForIntent() {
        if (DEBUG) Log.d(TAG, "askForIntent()");
        FacebookSdk.sdkInitialize(mOSI.getContext());
        mMGR = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mMGR, mFcb);
        // The context must be an Activity, or this cast throws ClassCastException.
        LoginManager.getInstance().logInWithReadPermissions((Activity) mOSI.getContext(),
                Arrays.asList("public_profile", "email"));
    }

    public void evalIntent(int requestCode, int resultCode, Intent data) {
        // A result that arrives before askForIntent has run is dropped with a warning.
        if (mMGR == null) {
            Log.w(TAG, "[o] evalIntentCallbackManager is null!");
            return;
        }
        mMGR.onActivityResult(requestCode, resultCode, data);
    }

    public void evalResult(LoginResult result) {
        if (DEBUG) Log.d(TAG, "[o] evalResult()");
        String atkn = result.getAccessToken().getToken();
        String auid = result.getAccessToken().getUserId();
        GraphRequest gr = GraphRequest.newMeRequest(result.getAccessToken(), mGjoc);
        Bundle params = new Bundle();
        // Only these fields come back in the JSON that evalData hands to AccountKeeper.
        params.putString("fields", "id,first_name,last_name,email,gender");
        gr.setParameters(params);
        gr.executeAsync();
    }

    public void evalError(FacebookException error) {
        if (DEBUG) Log.d(TAG, "[o] evalError()");
    }

    public void evalData(JSONObject object, GraphResponse response) {
        if (DEBUG) Log.d(TAG, "[o] evalData()");
        // The token comes from the SDK's current access token, not from the LoginResult.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        AccountKeeper aki = new AccountKeeper(object);
        aki.setToken(accessToken.getToken());
        mOSI.gotAccount(aki);
    }
}
