/*
 * Streams one file as a multipart/form-data POST whose first part is the Denet as JSON and whose
 * second part is the file bytes, then reads the reply. Calls must go in order: buildAllParts fills
 * the three text buffers, connectForMultipart uses their combined length for the fixed
 * Content-length, sendData writes JSON part, file header, file bytes and tail, and getDenet or
 * getdResponse reads the response.
 */
package cz.pririra.wfx.vegacore;

import android.content.Context;
import android.util.Log;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.vegacore.valets.Intents;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadHttpClient {

	private static final String TAG = UploadHttpClient.class.getSimpleName();
	private static final boolean DEBUG = true;
	private static final boolean VDEBUG = false;

	private static String DELIMITER = "--";
	private static String CRLF = "\r\n";
	/**
	 * Built once when the class loads, so every instance in the process shares the same boundary.
	 */
	private static String BOUNDARY = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
	/**
	 * The closing delimiter is CRLF, then --boundary--, then CRLF.
	 */
	private static String TAIL = CRLF + DELIMITER + BOUNDARY + DELIMITER + CRLF;

	private String mURL;
	private HttpURLConnection mCON; 
	private DataOutputStream mOS;
	private StringBuffer mJsonPart, mFilePart, mTailPart;
	private Context mContext;

	public UploadHttpClient(Context context, String URL) {
		mContext = context;
		mURL = URL;
		mJsonPart = new StringBuffer();
		mFilePart = new StringBuffer();
		mTailPart = new StringBuffer();
	}

	/**
	 * Must follow buildAllParts: getPartSize reads the filled buffers, and fixed-length mode makes
	 * the connection expect exactly fileLength plus those header bytes.
	 */
	public void connectForMultipart(long fileLength) throws Exception {
		long contentLength = fileLength + getPartSize();
		mCON = (HttpURLConnection) (new URL(mURL)).openConnection();
		mCON.setRequestMethod("POST");
		mCON.setDoInput(true);
		mCON.setDoOutput(true);
		mCON.setRequestProperty("Connection", "Keep-Alive");
		mCON.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		mCON.setRequestProperty("Content-length", "" + contentLength);
		mCON.setFixedLengthStreamingMode((int)contentLength);
		mCON.connect();	
		mOS = new DataOutputStream(mCON.getOutputStream());
	}

	/**
	 * Each JSON byte is appended as one char, so the buffer length equals the byte count used by
	 * getPartSize, and writeBytes later writes each char's low byte, putting the original bytes
	 * back on the wire.
	 */
	private void buildJsonPart(Denet denet) {
		byte[] jsonB = denet.build().toString().getBytes();
		mJsonPart.append(DELIMITER + BOUNDARY + CRLF);
		mJsonPart.append("Content-Type: application/json; charset=UTF-8");
		mJsonPart.append(CRLF);
		mJsonPart.append("Content-Disposition: form-data; name=\"denet\"");
		mJsonPart.append(CRLF);
		mJsonPart.append(CRLF);
		for (byte jr : jsonB)
			mJsonPart.append((char)jr);
		mJsonPart.append(CRLF);
	}

	private void buildFilePart(String fieldname, String filename, long fileLength) {
		long contentLength = fileLength + TAIL.length();
		mFilePart.append(DELIMITER + BOUNDARY + CRLF);
		mFilePart.append("Content-Disposition: form-data; name=\"" + fieldname + "\"; filename=\"" + filename + "\"");
		mFilePart.append(CRLF);
		mFilePart.append("Content-Type: application/octet-stream");
		mFilePart.append(CRLF);
		mFilePart.append("Content-Transfer-Encoding: binary");
		mFilePart.append(CRLF);
		mFilePart.append("Content-length: " + contentLength);
		mFilePart.append(CRLF);
		mFilePart.append(CRLF);
	}

	private void buildTailPart() {
		mTailPart.append(TAIL);
	}

	public void buildAllParts(Denet denet, String fieldname, String filename, long fileLength) {
		buildJsonPart(denet);
		buildFilePart(fieldname, filename, fileLength);
		buildTailPart();
	}

	private long getPartSize() {
		return mJsonPart.length() + mFilePart.length() + mTailPart.length();
	}

	public void sendData(byte[] data) throws Exception {
		sendData(new ByteArrayInputStream(data), data.length);
	}

	public void sendData(InputStream is, long length) throws Exception {
		mOS.writeBytes(mJsonPart.toString());
		mOS.writeBytes(mFilePart.toString());
		mOS.flush();
		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		int maxBufferSize = 1024;
		// Each chunk is at most 1024 bytes and is limited by what the stream reports as available.
		bytesAvailable = is.available();
		bufferSize = Math.min(bytesAvailable, maxBufferSize);
		buffer = new byte[bufferSize];
		bytesRead = is.read(buffer, 0, bufferSize);
		if (VDEBUG) Log.d(TAG, String.format("writeFilePart:%d (%d)", bytesRead, bytesAvailable));
		int progressB = 0;
		// number of 1 KB chunks between progress echoes (about 20 echoes per upload)
		long step = length /1024 / 20;
		long counter = 0;
		while (bytesRead > 0) {
			mOS.write(buffer, 0, bytesRead);
			bytesAvailable = is.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			bytesRead = is.read(buffer, 0, bufferSize);
			if (VDEBUG) Log.d(TAG, String.format("writeFilePart:%d (%d)", bytesRead, bytesAvailable));
			mOS.flush();
			counter++;
			// Example: a 2,048,000-byte upload gives step 100, so an echo goes out every 100
			// chunks with progress 0, 5, 10 and so on; below 20480 bytes step is 0 and no echo is
			// sent.
			if (step > 0 && counter % step == 0) {
				Intents.sendEcho(mContext, Intents.UPLOAD_RUN, progressB);
				progressB += 5;
			}
		}
												
		// The closing boundary follows the file bytes, then closing the stream ends the request
		// body.
		mOS.writeBytes(mTailPart.toString());
		mOS.flush();
		mOS.close();
	}

	public Denet getDenet() throws Exception {
		return Denet.parse(mCON.getInputStream());
	}

	/**
	 * Reads the whole response body as text in 1 KB reads, then disconnects.
	 */
	public String getdResponse() throws Exception {
		InputStream is = mCON.getInputStream();
		byte[] b1 = new byte[1024];
		StringBuffer buffer = new StringBuffer();
		int n;
		while ((n = is.read(b1)) != -1)
			buffer.append(new String(b1, 0, n));
		mCON.disconnect();
		return buffer.toString();
	}
}
