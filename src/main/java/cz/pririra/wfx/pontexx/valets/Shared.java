/*
 * Stores and reads app settings as key-value pairs in one private SharedPreferences file named by
 * PREFERENCES_NAME. Each save overload opens an editor, puts one value and commits it
 * synchronously. Each read falls back to a fixed default (an empty string, 0 or false) unless one
 * is passed. String arrays are flattened into one string joined by DELIM and split again on read.
 */
package cz.pririra.wfx.pontexx.valets;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {

    /**
     * Separator for arrays; an element that contains it comes back as two elements, e.g. {"a;b"}
     * reads back as {"a","b"}.
     */
    private static final String DELIM = ";";

    private static String PREFERENCES_NAME = "settings";

    public static final String LOGIN = "login";
    public static final String PASS = "pass";
    public static final String FNAME = "fname";
    public static final String LNAME = "lname";
    public static final String TERGETS = "tergets";
    public static final String ASTATE = "astate";
    public static final String SET_SHOW = "set_show";
    public static final String SET_WIFI = "set_wifi";
    public static final String SET_QUEUE = "set_queue";
    public static final String SET_LIMIT = "set_limit";
    public static final String SET_RESIZE = "set_resize";
    public static final String SET_SHARE = "set_share";
    public static final String SET_MODE = "set_mode";
    public static final String SERVER = "server";
    public static final String HASH = "hash";

    public static void save(Context act, String key, String value) {
        SharedPreferences.Editor preferencesEditor = getShared(act).edit();
        preferencesEditor.putString(key, value);
        preferencesEditor.commit();
    }

    /**
     * {"x","y"} is stored as "x;y"; the delimiter goes only between elements, so an empty array
     * stores an empty string.
     */
    public static void save(Context act, String key, String[] values) {
        SharedPreferences.Editor preferencesEditor = getShared(act).edit();
        String value = "";
        String delim = "";
        for(String s: values) {
            value += delim + s;
            delim = DELIM;
        }
        preferencesEditor.putString(key, value);
        preferencesEditor.commit();
    }

    public static void save(Context act, String key, int value) {
        SharedPreferences.Editor preferencesEditor = getShared(act).edit();
        preferencesEditor.putInt(key, value);
        preferencesEditor.commit();
    }

    public static void save(Context act, String key, boolean value) {
        SharedPreferences.Editor preferencesEditor = getShared(act).edit();
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

    public static String readString(Context act, String key) {
        return getShared(act).getString(key, "");
    }

    public static String[] readStringArray(Context act, String key) {
        String value = getShared(act).getString(key, "");
        // String.split drops trailing empty parts, so a stored "a;" reads as {"a"}, while a
        // missing or empty value yields a one-element array holding an empty string.
        return  value.split(DELIM);
    }

    public static int readInt(Context act, String key) {
        return getShared(act).getInt(key, 0);
    }

    public static int readInt(Context act, String key, int def) {
        return getShared(act).getInt(key, def);
    }

    public static Boolean readBoolean(Context act, String key) {
        return getShared(act).getBoolean(key, false);
    }

    public static Boolean readBoolean(Context act, String key, boolean def) {
        return getShared(act).getBoolean(key, def);
    }

    /**
     * Checks the same file getShared uses, so it can tell a stored default value apart from a key
     * that was never saved.
     */
    public static Boolean isStored(Context act, String key) {
        return act.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).contains(key);
    }

    public static SharedPreferences getShared(Context act) {
        return act.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
