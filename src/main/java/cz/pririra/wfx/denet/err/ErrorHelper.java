/*
 * Builds error JSON objects from Terror values and reads those fields back from a Denet's data
 * object. get writes error_number, error_name and error_message. The getters and isError read the
 * same keys through the shared constants, so renaming a constant changes both sides. When a key
 * cannot be read, the readers log a warning and fall back to -1, "undef" or false.
 */
package cz.pririra.wfx.denet.err;

import android.util.Log;

import cz.pririra.wfx.denet.Denet;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHelper {
	
	private static final String TAG = ErrorHelper.class.getSimpleName();
	
	public static final String ERROR_CODE = "error_number";
	public static final String ERROR_NAME = "error_name";
	public static final String ERROR_DESC = "error_message";
	
	public static JSONObject get(final Terror aError, final String aAddendum){
		JSONObject obj = new JSONObject();
		String addendum = aAddendum.isEmpty()?"":" - ";
		try {
			obj.put(ERROR_CODE, aError.getCode());
			obj.put(ERROR_NAME, aError.getName());
			obj.put(ERROR_DESC, aError.getDesc()+addendum+aAddendum);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	public static JSONObject get(final Terror aError){
		return get(aError,"");
	}
	
	public static int getErrorCode(Denet aDenet){
		try{
			JSONObject data = aDenet.getData();
			// getInt throws JSONException if the field is missing or not numeric. The catch then
			// returns -1, which no Terror uses as a code.
			return data.getInt(ErrorHelper.ERROR_CODE);
		} catch(JSONException je){
			Log.w(TAG,"getErrorNumber - parameter "+ErrorHelper.ERROR_CODE+" not found!");
			return -1;
		}
	}
	
	public static String getErrorName(Denet aDenet){
		try{
			JSONObject data = aDenet.getData();
			return data.getString(ErrorHelper.ERROR_NAME);
		} catch(JSONException je){
			Log.w(TAG,"getErrorNumber - parameter "+ErrorHelper.ERROR_NAME+" not found!");
			return "undef";
		}
	}
	
	public static String getErrorDesc(Denet aDenet){
		try{
			JSONObject data = aDenet.getData();
			return data.getString(ErrorHelper.ERROR_DESC);
		} catch(JSONException je){
			Log.w(TAG,"getErrorNumber - parameter "+ErrorHelper.ERROR_DESC+" not found!");
			return "undef";
		}
	}
	
	public static boolean isError(Denet aDenet, Terror aError){
		try{
			JSONObject data = aDenet.getData();
			return data.getInt(ERROR_CODE) == aError.getCode();
		} catch(JSONException je){
			Log.w(TAG,"isError - parameter "+ErrorHelper.ERROR_CODE+" not found!");
			// A missing or non-numeric code yields false, the same as a code that differs.
			return false;
		}
	}

}
