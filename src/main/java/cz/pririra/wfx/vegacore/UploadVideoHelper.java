/*
 * Uploads a local video file in a background task and returns the server reply to an
 * UploadInterface. The path comes from the Denet's local_uri entry; its size from the file channel
 * sets the part headers and the fixed request length, and UploadHttpClient sends the stream in
 * chunks.
 */
package cz.pririra.wfx.vegacore;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.denet.par.UploadVideo;
import cz.pririra.wfx.vegacore.valets.Intents;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class UploadVideoHelper {

	private static final String TAG = UploadVideoHelper.class.getSimpleName();
	private static final boolean DEBUG = true;
	private static final boolean VDEBUG = false;

	private String mURL = "";
	private UploadInterface mUface;
	private Context mContext;

	public UploadVideoHelper(UploadInterface uface) {
		mUface = uface;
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
			// Declared outside the try so the FILE_NOT_FOUND error below can include the path.
			String source = "";
			try {
				source = params[0].getData().getString(UploadVideo.local_uri.toString());
				// The value is opened as a plain file path; try-with-resources closes the stream
				// after the reply is parsed or on failure.
				try (FileInputStream fis = new FileInputStream(source)) {
					long size = fis.getChannel().size();
					UploadHttpClient httpClient = new UploadHttpClient(mContext, mURL);
					httpClient.buildAllParts(params[0], "video", "video.mp4", size);
					httpClient.connectForMultipart(size);
					httpClient.sendData(fis, size);
					retD = httpClient.getDenet();
				}
			} catch (FileNotFoundException e) {
				Log.e(TAG, "doInBackground - FileNotFoundException");
				e.printStackTrace();
				retD = Denet.error(params[0], Terror.FILE_NOT_FOUND, source);
			} catch (Exception e) {
				Log.e(TAG, "doInBackground - common Exception");
				e.printStackTrace();
				retD = Denet.error(params[0], Terror.PARSER);
			}
			// Sent after success and after either catch, matching the START echo above.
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
