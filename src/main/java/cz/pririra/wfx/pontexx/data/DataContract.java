package cz.pririra.wfx.pontexx.data;

import android.net.Uri;
import android.provider.BaseColumns;

/** Names of the local store (the provider DB): authority, tables, content URIs and projections. */
public final class DataContract {

    public static final String AUTHORITY = "cz.pririra.wfx.pontexx.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static final String _ID = BaseColumns._ID;

    // frames of the account (get_frames)
    public static final String TF_TABLE = "frames";
    public static final Uri TF_CONTENT_URI = Uri.withAppendedPath(BASE_URI, TF_TABLE);
    public static final String[] TF_PROJ = {_ID, "id", "name", "skey", "date", "state", "online"};

    // heaps - history of the sent files (get_heaps)
    public static final String TH_TABLE = "heaps";
    public static final Uri TH_CONTENT_URI = Uri.withAppendedPath(BASE_URI, TH_TABLE);
    public static final String[] TH_PROJ = {_ID, "id", "note", "date", "s0", "s1", "s2", "s3", "s4", "s5",
            "type", "smime", "targets", "source", "heaped"};

    // thumbs - mini/midi marked as handled (1) for a file id
    public static final String TT_TABLE = "thumbs";
    public static final Uri TT_CONTENT_URI = Uri.withAppendedPath(BASE_URI, TT_TABLE);
    public static final String[] TT_PROJ = {_ID, "id", "mini", "midi"};

    // books - bookmarked frame addresses of the console
    public static final String TB_TABLE = "books";
    public static final Uri TB_CONTENT_URI = Uri.withAppendedPath(BASE_URI, TB_TABLE);
    public static final String[] TB_PROJ = {_ID, "address", "label", "state"};

    private DataContract() {
    }
}
