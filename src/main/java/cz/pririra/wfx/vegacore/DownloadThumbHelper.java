package cz.pririra.wfx.vegacore;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.denet.par.DownloadMini;
import cz.pririra.wfx.denet.par.DownloadMiniResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/** Downloads a thumbnail (download_mini / download_midi): posts the Denet to the thumbnail URL,
 *  saves the image at its thumb_uri and answers a response Denet with file_id, thumb_uri, found. */
public class DownloadThumbHelper {

	private static final String TAG = DownloadThumbHelper.class.getSimpleName();
	private static final boolean DEBUG = true;

	private String mURL = "";
	private DownloadInterface mDface;

	public DownloadThumbHelper(DownloadInterface dface) {
		mDface = dface;
	}

	public void makeDownload(String url, Denet denet) {
		mURL = url;
		new Task().execute(new Denet[] {denet});
	}

	private class Task extends AsyncTask<Denet, Void, Denet> {

		private final String mTaskURL = mURL;

		@Override
		protected Denet doInBackground(Denet... denet) {
			if (DEBUG) Log.d(TAG, "[o] Task:doInBackground()");
			try {
				JSONObject call = denet[0].getData();
				String thumb = call.getString(DownloadMini.thumb_uri.toString());

				HttpPost httpPost = new HttpPost(mTaskURL);
				httpPost.setEntity(new StringEntity(denet[0].build().toString(), HTTP.UTF_8));
				httpPost.setHeader("Content-type", "application/json; charset=UTF-8");
				HttpResponse response = new DefaultHttpClient().execute(httpPost);

				boolean found = response.getStatusLine().getStatusCode() == 200;
				if (found) {
					File file = new File(Uri.parse(thumb).getPath());
					try (FileOutputStream out = new FileOutputStream(file)) {
						response.getEntity().writeTo(out);
					} catch (IOException e) {
						file.delete();
						throw e;
					}
				} else if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				if (DEBUG) Log.d(TAG, "Task:doInBackground - found: " + found + " - " + thumb);

				JSONObject data = new JSONObject();
				data.put(DownloadMiniResponse.file_id.toString(), call.getInt(DownloadMini.file_id.toString()));
				data.put(DownloadMiniResponse.thumb_uri.toString(), thumb);
				data.put(DownloadMiniResponse.found.toString(), found);
				return Denet.response(denet[0], data);
			} catch (Exception e) {
				Log.e(TAG, "Task:doInBackground - common Exception");
				e.printStackTrace();
				return Denet.error(denet[0], Terror.NETWORK, e.getMessage());
			}
		}

		@Override
		protected void onPostExecute(Denet denet) {
			if (DEBUG) Log.d(TAG, "[o] Task:onPostExecute()");
			mDface.gotMessage(denet);
		}
	}
}
