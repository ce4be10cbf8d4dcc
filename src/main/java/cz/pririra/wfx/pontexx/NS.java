/*
 * Shared constants: image sizes, storage paths, permission names, broadcast action names, request
 * codes and timing or count values used across the app.
 */
package cz.pririra.wfx.pontexx;

import android.Manifest;

public class NS {

    public static final int W_MINI = 192;
    public static final int H_MINI = 108;
    /**
     * 1080 * 16 / 9 = 1920, so MIDI is 1920 by 1080. MINI is 192 by 108 and PREV is 640 by 360;
     * all three are 16:9.
     */
    public static final int W_MIDI = 1080 * 16 / 9;
    public static final int H_MIDI = 1080;
    public static final int W_PREV = 16 * 40;
    public static final int H_PREV = 9 * 40;

    public static final String DELIM = "; ";
    public static final int DP_MAX_LINE_1 = 5;
    public static final int DP_MAX_LINE_2 = 20;
    /**
     * 6 * 30 = 180 and 8 * 40 = 320.
     */
    public static final int STACKER_STO = 6 * 30;
    public static final int STACKER_DTO = 8 * 40;

    public static final boolean STACKER_WS = true;
    public static final int SNOOPER_STO = 28;
    /**
     * 30 * 30 = 900.
     */
    public static final int SNOOPER_DTO = 30 * 30;
    public static final int SNOOPER_NOS = 32;
    public static final boolean SNOOPER_WS = true;

    public static final boolean SINGLER_PROOVE = true;
    public static final int SINGLER_DTO = 8 * 40;

    public static final int DEF_PING_CLOCK_INTERVAL = 10;

    public static final int PERM_CODE = 666;
    public static final String PERM_READ_ES = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERM_WRITE_ES = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERM_WRITE_SH = Manifest.permission.WRITE_SETTINGS;
    public static final String[] PERM_LIST = {PERM_READ_ES, PERM_WRITE_ES, PERM_WRITE_SH};
    public static final String TYPE_IMG = "img";
    public static final String TYPE_VID = "vid";
    /**
     * BASE_DIR is used before its declaration. This is legal because it is a compile-time
     * constant, so these paths become "/photos/midi", "/photos/mini" and "/photos/prev".
     */
    public static final String MIDI_DIR = NS.BASE_DIR + "/midi";
    public static final String MINI_DIR = NS.BASE_DIR + "/mini";
    public static final String PREV_DIR = NS.BASE_DIR + "/prev";
    public static final String PREW_NAME = "temp.jpg";
    public static final String RUN_RELOAD = "cz.pririra.wfx.pontexx.RUN_RELOAD";
    public static final String SHOW_TOAST = "cz.pririra.wfx.pontexx.SHOW_TOAST";
    public static final String SHOW_TEXT = "show_text";
    public static final String BASE_DIR = "/photos";
    /**
     * 10 * 1024 * 1024 - 1 = 10485759, one byte under 10 MiB. The L suffixes keep the arithmetic
     * in long.
     */
    public static final long TRESHOLD = 10 * 1024L * 1024L - 1L;
    public static final String GOOGLE_SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    public static final int RC_PICTURE = 101;
    public static final int ANIMATION = 400;
}
