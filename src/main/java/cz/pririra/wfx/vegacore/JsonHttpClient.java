/*
 * Sends a Denet as a JSON POST body and returns the parsed reply as a Denet. Each handleMessage
 * call opens its own DefaultHttpClient and shuts its connection manager down in finally, so no
 * connection outlives the call, and failures come back as error Denets rather than exceptions.
 */
package cz.pririra.wfx.vegacore;

import android.util.Log;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.denet.exe.ParseException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class JsonHttpClient {

	private static final String TAG = JsonHttpClient.class.getSimpleName();
	private static final boolean DEBUG = true;

	private String mURL;

	public JsonHttpClient(String url) {
		mURL = url;
	}

	public Denet handleMessage(Denet denet) {
		if (DEBUG) Log.d(TAG, "[o] handleMessage()");
		StringEntity stringEntity = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(mURL);
			// The body is the built Denet's string form, encoded as UTF-8 to match the charset in
			// the Content-type header.
			stringEntity = new StringEntity(denet.build().toString(), HTTP.UTF_8);

			httpPost.setEntity(stringEntity);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json; charset=UTF-8");
			HttpResponse response = httpClient.execute(httpPost);
			return Denet.parse(response);			
		} catch (ParseException p) {
			// A parse failure of the reply becomes a PARSER error; the catch below maps every
			// other exception to NETWORK and keeps its message.
			Log.e(TAG, "handleMessageParse exception" + p.getMessage());
			return Denet.error(denet, Terror.PARSER);
		} catch (Exception e) {
			Log.e(TAG, "handleMessageUndefined exception");
			return Denet.error(denet, Terror.NETWORK, e.getMessage());
		} finally {
			// Runs after either return, so the connection manager is shut down on success and on
			// every error path.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
