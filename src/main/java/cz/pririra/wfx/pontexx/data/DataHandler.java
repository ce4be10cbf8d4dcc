package cz.pririra.wfx.pontexx.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import cz.pririra.wfx.pontexx.keepers.BookKeeper;
import cz.pririra.wfx.snooper.keepers.BetaKeeper;
import cz.pririra.wfx.snooper.keepers.FrameKeeper;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;
import cz.pririra.wfx.vegapxx.containers.HeapHolder;
import cz.pririra.wfx.vegapxx.containers.TargetHolder;

import java.util.ArrayList;
import java.util.List;

/** Local store of frames, heaps, thumb marks and console books (SQLite behind a ContentProvider),
 *  and the helpers the fragments and adapters read it with. */
public class DataHandler extends ContentProvider {

    private static final String TAG = DataHandler.class.getSimpleName();
    private static final boolean DEBUG = true;

    private static final String DB_NAME = "pontexx.db";
    private static final int DB_VERSION = 1;

    private static final String[] TABLES = {DataContract.TF_TABLE, DataContract.TH_TABLE,
            DataContract.TT_TABLE, DataContract.TB_TABLE};
    private static final String[] ORDERS = {"_id", "date DESC, _id", "_id", "_id"};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(DataContract.AUTHORITY, TABLES[i], i);
        }
    }

    private SQLiteOpenHelper mHelper;

/** ------------------------------------------  Provider -------------------------------- */

    @Override public boolean onCreate() {
        if (DEBUG) Log.d(TAG, "[o] onCreate()");

        mHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, DB_VERSION) {
            @Override public void onCreate(SQLiteDatabase db) {
                String id = "_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, ";
                db.execSQL("CREATE TABLE frames (" + id
                        + "name TEXT, skey TEXT, date INTEGER, state INTEGER, online INTEGER)");
                db.execSQL("CREATE TABLE heaps (" + id + "note TEXT, date INTEGER, "
                        + "s0 INTEGER, s1 INTEGER, s2 INTEGER, s3 INTEGER, s4 INTEGER, s5 INTEGER, "
                        + "type TEXT, smime TEXT, targets TEXT, source TEXT, heaped INTEGER)");
                db.execSQL("CREATE TABLE thumbs (" + id
                        + "mini INTEGER DEFAULT 0, midi INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "address TEXT, label TEXT, state INTEGER)");
            }

            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String table : TABLES) db.execSQL("DROP TABLE IF EXISTS " + table);
                onCreate(db);
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int table = MATCHER.match(uri);
        if (table < 0) throw new IllegalArgumentException("Unknown URI: " + uri);
        return table;
    }

    @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
        int t = match(uri);
        if (order == null || order.isEmpty()) order = ORDERS[t];

        return mHelper.getReadableDatabase().query(TABLES[t], proj, sel, args, null, null, order);
    }

    @Override public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.pontexx." + TABLES[match(uri)];
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        long row = mHelper.getWritableDatabase().insert(TABLES[match(uri)], null, values);

        return row < 0 ? null : ContentUris.withAppendedId(uri, row);
    }

    @Override public int delete(Uri uri, String sel, String[] args) {
        return mHelper.getWritableDatabase().delete(TABLES[match(uri)], sel, args);
    }

    @Override public int update(Uri uri, ContentValues values, String sel, String[] args) {
        return mHelper.getWritableDatabase().update(TABLES[match(uri)], values, sel, args);
    }

/** ------------------------------------------  Frames -------------------------------- */

    public static Cursor getFrames(Context context) {
        return context.getContentResolver().query(DataContract.TF_CONTENT_URI,
                DataContract.TF_PROJ, null, null, null);
    }

    public static FrameHolder getFrameHolder(Cursor c) {
        return new FrameHolder(getInt(c, "id"), getString(c, "name"), getString(c, "skey"),
                getInt(c, "state"), getString(c, "date"), getInt(c, "online"));
    }

    public static List<TargetHolder> getTargetsList(Context context) {
        List<TargetHolder> targets = new ArrayList<TargetHolder>();

        Cursor c = getFrames(context);
        while (c.moveToNext()) {
            targets.add(new TargetHolder(getInt(c, "id"), getString(c, "name"),
                    getString(c, "skey"), getInt(c, "online")));
        }
        c.close();

        return targets;
    }

/** ------------------------------------------  Heaps & thumbs ------------------------ */

    public static HeapHolder getHeapHolder(Cursor c) {
        return new HeapHolder(getInt(c, "id"), getString(c, "note"), getString(c, "date"),
                getInt(c, "s0"), getInt(c, "s1"), getInt(c, "s2"), getInt(c, "s3"), getInt(c, "s4"),
                getInt(c, "s5"), getString(c, "type"), getString(c, "smime"), getString(c, "targets"),
                getString(c, "source"), getInt(c, "heaped"));
    }

    public static boolean isThumbRecord(Context context, int id) {
        return thumbMark(context, id, "_id") >= 0;
    }

    /** true once the mini thumb of the file was handled (asked and not served) */
    public static boolean checkMini(Context context, int id) {
        return thumbMark(context, id, "mini") == 1;
    }

    /** true once the midi image of the file was handled (asked and not served) */
    public static boolean checkMidi(Context context, int id) {
        return thumbMark(context, id, "midi") == 1;
    }

    private static int thumbMark(Context context, int id, String column) {
        Cursor c = context.getContentResolver().query(DataContract.TT_CONTENT_URI,
                DataContract.TT_PROJ, "id = ?", new String[]{String.valueOf(id)}, null);

        int mark = c.moveToFirst() ? getInt(c, column) : -1;
        c.close();

        return mark;
    }

/** ------------------------------------------  Books -------------------------------- */

    public static Cursor getBooks(Context context) {
        return context.getContentResolver().query(DataContract.TB_CONTENT_URI,
                DataContract.TB_PROJ, null, null, null);
    }

    public static BookKeeper getBookKeeper(Cursor c) {
        return new BookKeeper(getString(c, "address"), getString(c, "label"), getInt(c, "state"));
    }

    public static void saveBook(Context context, BookKeeper book) {
        ContentValues cv = new ContentValues();
        cv.put("address", book.getAddress());
        cv.put("label", book.getLabel());
        cv.put("state", book.getState());

        context.getContentResolver().insert(DataContract.TB_CONTENT_URI, cv);
    }

    /** true when the address is bookmarked already */
    public static boolean checkBook(Context context, BookKeeper book) {
        Cursor c = context.getContentResolver().query(DataContract.TB_CONTENT_URI,
                DataContract.TB_PROJ, "address = ?", new String[]{book.getAddress()}, null);

        boolean found = c.getCount() > 0;
        c.close();

        return found;
    }

    public static void deleteBook(Context context, String address) {
        context.getContentResolver().delete(DataContract.TB_CONTENT_URI,
                "address = ?", new String[]{address});
    }

    public static void markBook(Context context, FrameKeeper book, int state) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);

        context.getContentResolver().update(DataContract.TB_CONTENT_URI, cv,
                "address = ?", new String[]{book.getIpa()});
    }

    /** [0] all books, [1] books found reachable (BookKeeper.CHECKED) */
    public static int[] countBooks(Context context) {
        int[] counts = new int[2];

        Cursor c = getBooks(context);
        while (c.moveToNext()) {
            counts[0]++;
            if (getInt(c, "state") == BookKeeper.CHECKED) counts[1]++;
        }
        c.close();

        return counts;
    }

    /** the bookmarked addresses as neighbours for a Gama check */
    public static List<BetaKeeper> getArpadList(Context context) {
        List<BetaKeeper> arpads = new ArrayList<BetaKeeper>();

        Cursor c = getBooks(context);
        while (c.moveToNext()) {
            arpads.add(new BetaKeeper(getString(c, "address"), ""));
        }
        c.close();

        return arpads;
    }

/** ------------------------------------------  Cursor -------------------------------- */

    private static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static String getString(Cursor c, String column) {
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
