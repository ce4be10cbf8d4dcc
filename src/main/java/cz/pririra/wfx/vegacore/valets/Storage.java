/*
 * Builds file names from numeric ids or original names, locates the app folder on external
 * storage, reads a text file into a string, and resolves the display name behind a file or content
 * Uri. Every member is static. The name builders only compute strings and never touch the file
 * system.
 */
package cz.pririra.wfx.vegacore.valets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Storage
{
    /**
     * Width that zeroed pads or trims to.
     */
    private static final int MIN_ID = 3;
    /**
     * Width that ids are left-padded to in file- names; for example, 42 becomes 000000042.
     */
    private static final int MAX_ID = 9;

    /**
     * For example, id 42 with suffix jpg gives file-000000042.jpg. An id with nine or more digits
     * is neither padded nor cut.
     */
    public static String getFileUniqueName(int id, String suffix)
    {
        String res = Integer.toString(id);
        while (res.length() < MAX_ID) res = "0" + res;
        res = "file-" + res + "." + suffix;
        return res;
    }

    /**
     * Replaces whatever follows the last dot, so photo.old.png with suffix jpg gives
     * photo.old.jpg. A name without a dot just gets the suffix appended.
     */
    public static String getFileUniqueName(String filename, String suffix)
    {
        int loc = filename.lastIndexOf('.');
        if (loc >= 0) filename = filename.substring(0, loc);
        filename = filename + "." + suffix;
        return filename;
    }

    /**
     * Joins whatever Unicorn.int2uniset returns for the id, a #, and the name with its last
     * extension removed. For example, real holiday.png with ext jpg ends in #holiday.jpg.
     */
    public static String getFileUniqueName(int id, String real, String ext)
    {
        String uniset = Unicorn.int2uniset(id);
        int pos = real.lastIndexOf('.');
        String name = (pos >= 0) ? real.substring(0, pos) : real;
        return uniset + "#" + name + "." + ext;
    }

    /**
     * Uses the same padded file- pattern as getFileUniqueName(int, String), with the suffix fixed
     * to txt.
     */
    public static String getNoteUniqueName(int id)
    {
        String res = Integer.toString(id);
        while (res.length() < MAX_ID) res = "0" + res;
        res = "file-" + res + ".txt";
        return res;
    }

    /**
     * Same as getFileUniqueName(int, String, String), with the extension fixed to txt.
     */
    public static String getNoteUniqueName(int id, String real)
    {
        String uniset = Unicorn.int2uniset(id);
        int pos = real.lastIndexOf('.');
        String name = (pos >= 0) ? real.substring(0, pos) : real;
        return uniset + "#" + name + ".txt";
    }

    /**
     * Same as getFileUniqueName(String, String), with the suffix fixed to txt.
     */
    public static String getNoteUniqueName(String filename)
    {
        int loc = filename.lastIndexOf('.');
        if (loc >= 0) filename = filename.substring(0, loc);
        filename = filename + ".txt";
        return filename;
    }

    /**
     * Always yields exactly three characters. Shorter ids are left-padded, so 7 becomes 007.
     * Longer ones keep only their last three digits, so 12345 becomes 345.
     */
    private static String zeroed(int id)
    {
        String res = Integer.toString(id);
        if (res.length() <= MIN_ID)
        {
            while (res.length() < MIN_ID) res = "0" + res;
            return res;
        }
        res = res.substring(res.length() - MIN_ID);
        return res;
    }

    /**
     * Points to a wfx folder directly under the external storage root and creates it when absent.
     * The mkdir result is not checked, so the File is returned either way.
     */
    public static File getDefaultStorage()
    {
        String base = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(base + "/" + "wfx");
        if (!dir.exists()) dir.mkdir();
        return dir;
    }

    /**
     * Reads the file line by line with the platform default charset and appends \n after every
     * line. Any line ending therefore becomes \n, and a non-empty file always yields text ending
     * in \n.
     */
    public static String getFileContent(File file) throws IOException
    {
        String content = new String();
        boolean stop = false;

        InputStream fis = new FileInputStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        StringBuilder sb = new StringBuilder();

        while (!stop)
        {
            // readLine returns null at end of file; this ends the loop without appending anything.
            String str = reader.readLine();
            if (str == null) stop = true;
            if (str != null)
            {
                sb.append(str).append('\n');
            }
        }

        reader.close();
        fis.close();

        content = sb.toString();
        return content;
    }

    /**
     * Returns the last path segment for file Uris and the DISPLAY_NAME of the first row for
     * content Uris. It returns an empty string for any other scheme and when the query returns no
     * rows or no cursor.
     */
    public static String getRealName(Context ctx, Uri uri)
    {
        String scheme = uri.getScheme();

        if (scheme.equals("file"))
        {
            return uri.getLastPathSegment();
        }

        if (scheme.equals("content"))
        {
            String result = "";
            ContentResolver resolver = ctx.getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() != 0))
            {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DISPLAY_NAME column.
                int column = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                // Moves to the first row before reading, because getString needs a current row.
                cursor.moveToFirst();
                result = cursor.getString(column);
            }
            // The cursor is closed on every non-null path, including when it had no rows.
            if (cursor != null) cursor.close();
            return result;
        }

        return "";
    }
}
