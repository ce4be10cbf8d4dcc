// Stand-in for the Facebook SDK (not the vendor's code): a "me" request answered from the
// access token's account data, only the asked "fields" that the account has (no network).
// The callback comes later on the main thread, as after a real request.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        JSONObject jo = new JSONObject();
        String fields = mParameters.getString("fields", "id");
        try {
            for (String f : fields.split(",")) {
                String v = mToken.mAccount.get(f.trim());
                if (v != null) jo.put(f.trim(), v);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        final JSONObject answer = jo;
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(answer, new GraphResponse(answer)));
    }
}
