package cz.pririra.wfx.pontexx.valets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cz.pririra.wfx.pontexx.NS;
import cz.pririra.wfx.pontexx.R;

import java.io.Closeable;
import java.io.IOException;

public class Intents {

	private static final String TAG = Intents.class.getSimpleName();
	private static final boolean DEBUG = true;
	private static final boolean VDEBUG = false;


	public static final String DOWNLOAD_FILE_ID = "download_file_id";
	public static final String DOWNLOAD_MINI = "cz.pririra.wfx.vegacore.DOWNLOAD_MINI";
	public static final String DOWNLOAD_MIDI = "cz.pririra.wfx.vegacore.DOWNLOAD_MIDI";


	// Pick image or video from gallery.
	public static void pickFile(Activity ctx) {

		// setType clears the data URI set just above. EXTRA_MIME_TYPES limits the choice to images
		// and videos.
		Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Intent localIntent = new Intent(Intent.ACTION_PICK, localUri);

		localIntent.setType("*/*");

	String[] mimetypes = {"image/*","video/*"};
	localIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

		try {
			// All three pickers use NS.RC_PICTURE, so the request code does not tell which one
			// returned.
			ctx.startActivityForResult(localIntent, NS.RC_PICTURE);
		} catch (ActivityNotFoundException ex) {
			// When no picker app exists, the user sees a toast instead of a crash.
			showToast(ctx, R.string.run_no_picker);
		}
	}

	// Pick image from gallery.
	public static void pickPhoto(Activity ctx) {

		Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Intent localIntent = new Intent(Intent.ACTION_PICK, localUri);

		localIntent.setType("image/*");

	String[] mimetypes = {"image/*"};
	localIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

		try {
			ctx.startActivityForResult(localIntent, NS.RC_PICTURE);
		} catch (ActivityNotFoundException ex) {
			showToast(ctx, R.string.run_no_picker);
		}
	}

	// Pick video from gallery.
	public static void pickVideo(Activity ctx) {

		Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Intent localIntent = new Intent(Intent.ACTION_PICK, localUri);

		localIntent.setType("video/*");

	String[] mimetypes = {"video/*"};
	localIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

		try {
			ctx.startActivityForResult(localIntent, NS.RC_PICTURE);
		} catch (ActivityNotFoundException ex) {
			showToast(ctx, R.string.run_no_picker);
		}
	}

	// Get file path from uri.
	public static String getFilePath(Context ctx, Uri uri) {

		String path = "";

		// Content URIs are resolved through the DATA column, and the path stays empty when there
		// is no row. Other schemes use the URI's own path.
		if (uri != null && "content".equals(uri.getScheme())) {

			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
			if (cursor != null) cursor.close();

		} else {

			path = uri.getPath();
		}

		return path;
	}
	
	// Get file size from uri
	public static long getFileSizeFromUri(Uri uri, Context ctx) {

		Long size = null;
		Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
			}
		} finally {
			if (cursor != null) {
				closeQuietly(cursor);
			}
		}

		// -1 when the provider gives no row.
		return (size != null) ? size : -1;
	}


	// Close quietly anything what is closeable.
	private static void closeQuietly(Closeable closeable) {

		if (closeable == null) return;

		try {
			closeable.close();
		} catch (IOException ioe) {
			// ignore
		}
	}

	// Send text to toast queue in core.
	public static void sendToast(Context ctx, String message) {

		// Sent as a broadcast rather than shown here. The text travels in the "show_text" extra.
		Intent intent = new Intent("cz.pririra.wfx.pontexx.SHOW_TOAST");
		intent.putExtra("show_text", message);
		ctx.sendBroadcast(intent);
	}

	// Show basic toast message.
	public static void showToast(Context ctx, int toastId) {

		showToast(ctx, ctx.getString(toastId));
	}

	// Show basic toast message.
	public static void showToast(Context ctx, String toastText) {

		Toast toast = Toast.makeText(ctx, toastText, Toast.LENGTH_LONG);
		// Shown at the top centre for the long duration.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	// Launch browser to show help page with appropriate locale and fragment.
	public static void showHelp(Context ctx, String page) {

		String URL_HELP_EN = "https://help.example/help-en.html";
		String URL_HELP_CS = "https://help.example/help-cs.html";

		String langue = ctx.getResources().getConfiguration().locale.getLanguage();

		// Czech and German get their own pages, and every other language falls back to English.
		String url = (langue.equals("cs")) ? URL_HELP_CS : URL_HELP_EN;

		url = (langue.equals("de")) ? "https://help.example/help-de.html" : url;

		// A non-empty page becomes the URL fragment. page must not be null.
		if (!page.isEmpty()) url += "#" + page;
		Log.d(TAG, "showHelp - url: " + url);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		ctx.startActivity(intent);
	}

}
