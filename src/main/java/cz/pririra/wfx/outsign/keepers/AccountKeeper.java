/*
 * Holds one signed-in user's id, email, names, token and provider in a common form. One
 * constructor copies these from a Google account, taking its ID token only when one is present.
 * The other reads a Facebook Graph JSON object, where a missing key leaves an empty string, and
 * its token is added later through setToken. getAgent gives the provider as lowercase text, and
 * print gives a readable summary.
 */
package cz.pririra.wfx.outsign.keepers;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountKeeper {

    public enum Type {

        GOOGLE,
        FACEBOOK,
        UNDEF;
    }

    /**
     * Defaults for any field a constructor leaves unset, including the token of a Facebook account
     * before setToken.
     */
    private String mId = "";
    private String mEmail = "";
    private String mFname = "";
    private String mLname = "";
    private String mToken = "";
    private Type mType = Type.UNDEF;

    public AccountKeeper(GoogleSignInAccount account) {
        mType = Type.GOOGLE;
        mId = account.getId();
        mEmail = account.getEmail();
        mFname = account.getGivenName();
        mLname = account.getFamilyName();
        if (account.getIdToken() != null) {
            mToken = account.getIdToken();
        }
    }

    public AccountKeeper(JSONObject object) {
        mType = Type.FACEBOOK;
        mId = getValue(object, "id");
        mEmail = getValue(object, "email");
        mFname = getValue(object, "first_name");
        mLname = getValue(object, "last_name");
    }

    private static String getValue(JSONObject object, String key) {
        try {
            // A missing key or any JSONException both fall through to the empty string.
            if (object.has(key)) return object.getString(key);
        } catch (JSONException e) {
        }
        return "";
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFname() {
        return mFname;
    }

    public String getLname() {
        return mLname;
    }

    public String getToken() {
        return mToken;
    }

    public Type getType() {
        return mType;
    }

    /**
     * For example, GOOGLE gives "google" and UNDEF gives "undef".
     */
    public String getAgent() {
        return mType.toString().toLowerCase();
    }

    public String print() {
        StringBuilder builder = new StringBuilder();
        String token = mToken;
        // Tokens longer than 20 characters are cut. A 30-character token prints as its first 20
        // characters plus "...", while a 20-character token prints whole.
        if (token.length() > 20) { token = mToken.substring(0, 20) + "..."; }
        builder.append("\n");
        builder.append("account type: "+mType+"\n");
        builder.append("id: "+mId+"\n");
        builder.append("email: "+mEmail+"\n");
        builder.append("first name: "+mFname+"\n");
        builder.append("last name: "+mLname+"\n");
        builder.append("token: "+token);
        return builder.toString();
    }
}
