package cz.pririra.wfx.pontexx.valets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cz.pririra.wfx.pontexx.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Bitmaper {

	private static final String TAG = Bitmaper.class.getSimpleName();
	private static final boolean DEBUG = true;
	private static final boolean VDEBUG = true;

	public enum Orient { PORTRAIT, LANDSCAPE; }
	public static final boolean SHOW_TOAST = true;
	public static final boolean LET_SILENT = false;


	// Retrieve image rotation from media store, -1 if unknown.
	public static int getRotation(Context ctx, Uri uri) {

		// Stays -1 when the provider returns no cursor or no rows.
		int rotation = -1;

		String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
		Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				rotation = cursor.getInt(cursor.getColumnIndex(projection[0]));
			}
			cursor.close();
		}

		return rotation;
	}

	public static Bitmap getBitmap(Context ctx, Uri uri) throws FileNotFoundException, IOException {

		return MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), uri);
	}

	public static Bitmap rotateBitmap(Bitmap bmp, int degrees) {

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// createBitmap recomputes the bounds, so width and height swap for a 90 or 270 degree
		// turn. Filtering smooths the resampled pixels.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	// Store bitmap to appropriate file.
	public static void saveBitmap(Context ctx, Bitmap bmp, Uri uri) throws FileNotFoundException, IOException {

		String filePath = uri.toString();
		File file = new File(filePath);
		OutputStream fos = new FileOutputStream(file);
		// Always written as JPEG at quality 85, whatever the source format or file extension.
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
		fos.flush();
		fos.close();
	}

	public static Orient getOrient(Bitmap bitmap) {

		// A square bitmap counts as PORTRAIT.
		return (bitmap.getWidth() > bitmap.getHeight()) ? Orient.LANDSCAPE : Orient.PORTRAIT;
	}


	// Scale bitmap to fit the given bounds, keeping aspect ratio.
	public static Bitmap scaleDownLand(Bitmap originDst, int meterOnX, int meterOnY, Context ctx, boolean showToast) throws IllegalArgumentException {

		if (DEBUG) Log.d(TAG, "[o] scaleDownLand()");

		Bitmap finalDst;
		float ratioLand = 0;
		float ratioSand = 0;
		float finalRatio = 0;
		int origWsize = 0;
		int origHsize = 0;
		int destWidth = 0;
		int destHeight = 0;

		// Fetch Y ratio by demanded height.
		origHsize = originDst.getHeight();
		// Example: a 4000x3000 bitmap into 1600x1600 gives Y ratio 0.533 and X ratio 0.4, so 0.4
		// is used and the result is 1600x1200. Ratios above 1 enlarge the bitmap.
		ratioSand = (1.0f / origHsize) * meterOnY;

		// Fetch X ratio by demanded width.
		origWsize = originDst.getWidth();
		ratioLand = (1.0f / origWsize) * meterOnX;

		// Select smaller ratio.
		finalRatio = (ratioLand <= ratioSand) ? ratioLand : ratioSand;

		// Compute new bounds by smaller ratio.
		destWidth = Math.round(origWsize * finalRatio);
		// A zero target dimension gives a size of 0, and createScaledBitmap then throws
		// IllegalArgumentException.
		destHeight = Math.round(origHsize * finalRatio);

		if (DEBUG) { 
			Log.d(TAG, "scaleDownLand - origWsize: " + origWsize);
			Log.d(TAG, "scaleDownLand - origHsize: " + origHsize);
			Log.d(TAG, "scaleDownLand - finalRatio: " + finalRatio);
			Log.d(TAG, "scaleDownLand - width: " + destWidth); 
			Log.d(TAG, "scaleDownLand - height: " + destHeight); 
			Log.d(TAG, "scaleDownLand - show: " + showToast);
		} 

		finalDst = Bitmap.createScaledBitmap(originDst, destWidth, destHeight, true);

		// The toast goes out as a broadcast through Intents.sendToast, so ctx does not need to be
		// an activity.
		if (showToast) Intents.sendToast(ctx, ctx.getString(R.string.pp_file_resample) + " " + destWidth + "\u2715" + destHeight);

		return finalDst;
	}

	// Scale bitmap to fit the given bounds, keeping aspect ratio.
	public static Bitmap scaleDownPort(Bitmap originDst, int meterOnX, int meterOnY, Context ctx, boolean showToast) throws IllegalArgumentException {

		// Same computation as scaleDownLand. Only the log text and the spacing around the cross in
		// the toast differ.
		if (DEBUG) Log.d(TAG, "[o] scaleDownPort()");

		Bitmap finalDst;
		float ratioLand = 0;
		float ratioSand = 0;
		float finalRatio = 0;
		int origWsize = 0;
		int origHsize = 0;
		int destWidth = 0;
		int destHeight = 0;

		// Fetch Y ratio by demanded height.
		origHsize = originDst.getHeight();
		ratioSand = (1.0f / origHsize) * meterOnY;

		// Fetch X ratio by demanded width.
		origWsize = originDst.getWidth();
		ratioLand = (1.0f / origWsize) * meterOnX;

		// Select smaller ratio.
		finalRatio = (ratioLand <= ratioSand) ? ratioLand : ratioSand;

		// Compute new bounds by smaller ratio.
		destWidth = Math.round(origWsize * finalRatio);
		destHeight = Math.round(origHsize * finalRatio);

		if (DEBUG) { 
			Log.d(TAG, "scaleDownPort - origWsize: " + origWsize);
			Log.d(TAG, "scaleDownPort - origHsize: " + origHsize);
			Log.d(TAG, "scaleDownPort - finalRatio: " + finalRatio);
			Log.d(TAG, "scaleDownPort - width: " + destWidth); 
			Log.d(TAG, "scaleDownPort - height: " + destHeight); 
		}

		finalDst = Bitmap.createScaledBitmap(originDst, destWidth, destHeight, true);

		if (showToast) Intents.sendToast(ctx, ctx.getString(R.string.pp_file_resample) + " " + destWidth + " \u2715 " + destHeight);

		return finalDst;
	}

}
