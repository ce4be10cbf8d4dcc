package cz.pririra.wfx.pontexx.valets;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formater {

	private static final String TAG = Formater.class.getSimpleName();
	private static final boolean VDEBUG = false;
	

	// Super fail safe string format!
	public static String safeFormat(String source, String what) {
	
		String output = source;
	
		try {
	
			// Any formatting failure, such as a bad conversion in source, leaves source unchanged
			// as the result.
			output = String.format(source, what);
	
		} catch (Exception ex) {
			Log.e(TAG, "Exception: " + ex.getMessage());
		}
	
		return output;
	}

	// Trim note on empty chars and add appendix.
	public static String trimNote(String note, int appendId) {
	
		String finalNote = "";
		int size = note.lastIndexOf(' ');
	
		// Drops the last space and everything after it. A note with no space, or whose only last
		// space is at index 0, is kept whole.
		finalNote = (!note.isEmpty() && (size > 0)) ? note.substring(0, size) : note;
	
		// Example: "my short note" with 3 gives "my short (3)".
		return finalNote + " (" + appendId + ")";
	}

	// Trim note on empty chars.
	public static String trimNote(String note) {
	
		String finalNote = "";
		int size = note.lastIndexOf(' ');
	
		// Same rule as above, without the appendix.
		finalNote = (!note.isEmpty() && (size > 0)) ? note.substring(0, size) : note;
	
		return finalNote;
	}

	// Get datum string format form epoche.
	public static String getDatumFromEpoch(String epochTime, SimpleDateFormat format) {

		String retString = epochTime;
		Date date = new Date();

		try {

			// epochTime is in milliseconds. A non-numeric value is returned unchanged.
			date.setTime(Long.parseLong(epochTime));
			retString = format.format(date);

		} catch (NumberFormatException ex) {
		}

		return retString;
	}
	
	
	// Validate typed email address.
	public static boolean validateEmail(String address) {
	
		final String USER_NAME = "[a-zA-Z0-9._-]+";
		final String DOMAIN_NAME = "([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
		String email_pattern = USER_NAME + "@" + DOMAIN_NAME; 
	
	if (VDEBUG) Log.v(TAG, "Email validation [name]: " + USER_NAME);	
	if (VDEBUG) Log.v(TAG, "Email validation [domain]: " + DOMAIN_NAME);	
	if (VDEBUG) Log.v(TAG, "Email validation [pattern]: " + email_pattern);	
	
		if (address.matches(email_pattern)) {
			
	if (VDEBUG) Log.v(TAG, "Email validation [result]: TRUE");
			return true;

		} else {
			
	if (VDEBUG) Log.v(TAG, "Email validation [result]: FALSE");
			return false;
		}
	}
	
	// Get file size in readable format eg. 12345 [bytes] -> 12,1 kB
	public static String readableFileSize(long size) { 
		
		// Zero and negative sizes print "0" with no unit, which also keeps log10 away from
		// non-positive values.
		if(size <= 0) return "0"; 
		final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" }; 
		// Unit index in steps of 1024. For 12345 the log ratio is about 1.36, so kB is used and
		// 12.06 is shown as 12.1, with the decimal separator of the default locale.
		int digitGroups = (int) (Math.log10(size)/Math.log10(1024)); 
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups]; 
	}
}
