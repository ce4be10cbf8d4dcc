/*
 * Uploads a photo referenced in a Denet as a JPEG in a background task and returns the server
 * reply to an UploadInterface. The background step loads the image, compresses it in memory and
 * drives UploadHttpClient through build, connect, send and parse; onPostExecute then hands the
 * Denet to gotMessage. UPLOAD_START and UPLOAD_STOP echoes bracket the work.
 */
package cz.pririra.wfx.vegacore;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.denet.par.UploadPhoto;
import cz.pririra.wfx.vegacore.valets.Intents;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class UploadPhotoHelper {

	private static final String TAG = UploadPhotoHelper.class.getSimpleName();
	private static final boolean DEBUG = true;
	private static final boolean VDEBUG = false;

	private String mURL = "";
	private Context mContext;
	private UploadInterface mUface;

	public UploadPhotoHelper(UploadInterface uface) {
		mUface = uface;
		// The Context is taken once here and used for the content resolver and the progress
		// echoes.
		mContext = mUface.getContext();
	}

	public void makeUpload(String url, Denet denet) {
		mURL = url;
		new SendHttpRequestTask().execute(new Denet[] {denet});
	}

	private class SendHttpRequestTask extends AsyncTask<Denet, Void, Denet> {

		@Override
		protected Denet doInBackground(Denet... params) {
			if (DEBUG) Log.d(TAG, "[o] SendHttpRequestTask:doInBackground()");
			Denet retD = null;
			Intents.sendEcho(mContext, Intents.UPLOAD_START);
			try {
				if (VDEBUG) Log.d(TAG, params[0].toString());
				String source = params[0].getData().getString(UploadPhoto.photo_uri.toString());
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(source));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The quality 90 JPEG is held in memory, so baos.size() is the exact file length
				// passed to both the part builder and the connection.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				UploadHttpClient httpClient = new UploadHttpClient(mContext, mURL);
				httpClient.buildAllParts(params[0], "photo", "photo.jpg", baos.size());
				httpClient.connectForMultipart(baos.size());
				httpClient.sendData(baos.toByteArray());
				retD = httpClient.getDenet();
			} catch (FileNotFoundException e) {
				// A missing image maps to UNDEF; any other exception maps to PARSER.
				Log.e(TAG, "doInBackground - FileNotFoundException");
				e.printStackTrace();
				retD = Denet.error(params[0], Terror.UNDEF);
			} catch (Exception e) {
				Log.e(TAG, "doInBackground - common Exception");
				e.printStackTrace();
				retD = Denet.error(params[0], Terror.PARSER);
			}
			// Reached after success and after either catch.
			Intents.sendEcho(mContext, Intents.UPLOAD_STOP);
			return retD;
		}

		@Override
		protected void onPostExecute(Denet result) {
			if (DEBUG) Log.d(TAG, "[o] Task:onPostExecute()");
			mUface.gotMessage(result);
		}
	}
}
