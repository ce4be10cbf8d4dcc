package cz.pririra.wfx.pontexx.valets;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dumps the current logcat buffer into a timestamped file under external storage.
 */
public class Gatto {

	private static final String EXT = ".log";

	private static final String STORAGE = "logcat";


	// Store log!
	public static void storeLog(Context ctx) {

		File file = null;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		Process process = null;
		BufferedReader bufferedReader = null;

		try {

			file = getGattoFile();
			// false overwrites any file with the same name.
			fos = new FileOutputStream(file, false);
			osw = new OutputStreamWriter(fos);
			// -d dumps the buffer and exits, so readLine reaches the end. -v time prefixes each
			// line with its date and time.
			process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4 * 1024);
			String line = null;
			String ls = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null) {
				osw.append(line);
				osw.append(ls);
			}
			osw.flush();


			Intents.sendToast(ctx, "New logcat file was stored in \n " + file.getAbsolutePath());

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(osw);
			closeQuietly(bufferedReader);
			if (process != null) process.destroy();
		}

	}

	// Create filename with datum time.
	private static File getGattoFile() {

		File dir = getGattoStorage();
		// Minute resolution, so two dumps within one minute share a file name.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm");
		String filename = df.format(new Date());

		return new File(dir, filename + EXT);

	}


	// Take back path to logcat storage and create if not exists!
	private static File getGattoStorage() {

		File storage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + STORAGE);
		if (!storage.exists()) {
			// Creates only the last directory level.
			storage.mkdir();
		}

		return storage;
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
}
