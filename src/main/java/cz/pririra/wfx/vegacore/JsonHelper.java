/*
 * Runs one JSON request off the main thread and hands the reply to a JsonInterface. makeHandle
 * stores the URL and starts a Task, which posts the Denet through JsonHttpClient and passes the
 * resulting Denet to gotMessage.
 */
package cz.pririra.wfx.vegacore;

import android.os.AsyncTask;
import android.util.Log;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.err.Terror;

public class JsonHelper {
	
	private static final String TAG = JsonHelper.class.getSimpleName();	
	private static final boolean DEBUG = true;	

	private JsonInterface mJface;
	private String mURL = "";

	public JsonHelper(JsonInterface jface) {
		mJface = jface;
	}
	
	public void makeHandle(String url, Denet denet) {
		mURL = url;
		new Task().execute(new Denet[] {denet});
	}

	private class Task extends AsyncTask<Denet, Void, Denet> {

		@Override
		protected Denet doInBackground(Denet... denet) {
			if (DEBUG) Log.d(TAG, "[o] Task:doInBackground()");
			Denet retD = null;
			try {
				JsonHttpClient httpClient = new JsonHttpClient(mURL);
				// Exceptions escaping the client become a PARSER error Denet instead of failing
				// the task.
				retD = httpClient.handleMessage(denet[0]);
			} catch (Exception e) {
				Log.e(TAG, "Task:doInBackground - common Exception");
				e.printStackTrace();
				retD = Denet.error(denet[0], Terror.PARSER);
			}
			return retD;
		}

		@Override
		protected void onPostExecute(Denet denet) {
			if (DEBUG) Log.d(TAG, "[o] Task:onPostExecute()");
			// AsyncTask runs onPostExecute on the main thread.
			mJface.gotMessage(denet);
		}
	}
}
