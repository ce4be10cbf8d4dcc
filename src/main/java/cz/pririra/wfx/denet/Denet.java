package cz.pririra.wfx.denet;

import android.util.Log;

import cz.pririra.wfx.denet.def.From;
import cz.pririra.wfx.denet.def.Type;
import cz.pririra.wfx.denet.err.ErrorHelper;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.denet.exe.ParseException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message is a head (name, type, from, hash, id, version) plus a data object, keyed by the
 * constants below in both build and parse.
 */
public class Denet {
	// Tag
	private static final String TAG = Denet.class.getSimpleName();
	
	// Debug switches
	private static final boolean DEBUG = DS.DEN;
	private static final boolean VDEBUG = DS.VDEN;
	
	public static final String HEAD = "head";
	public static final String DATA = "data";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String FROM = "from";
	public static final String HASH = "hash";
	public static final String ID = "id";
	public static final String VERSION = "version";
	
	private String mName;
	private Type mType;
	private From mFrom;
	private String mHash;
	private int mId;
	private int mVersion;
	private JSONObject mData;
	
	public Denet(String name, Type type, From from, String hash, int id, int version, JSONObject data) {
		mName = name;
		mType = type;
		mFrom = from;
		mHash = hash;
		mId = id;
		mVersion = version;
		mData = data;
	}
	
	public Denet(String name, Type type, From from, String hash, int id, JSONObject data) {
		mName = name;
		mType = type;
		mFrom = from;
		mHash = hash;
		mId = id;
		// Version defaults to 0, the same value parse uses when the head has no version.
		mVersion = 0;
		mData = data;
	}
	
	public JSONObject getHead() {
		JSONObject head = new JSONObject();
		// A null type or from throws NullPointerException here, outside the catch. A null name or
		// hash leaves that key out, since org.json drops keys put with null.
		try {
			head.put(NAME, mName);
			head.put(TYPE, mType.getLabel());
			head.put(FROM, mFrom.getLabel());
			head.put(HASH, mHash);
			head.put(VERSION, mVersion);
			head.put(ID, mId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return head;
	}
	
	/**
	 * Produces {"head": {...}, "data": {...}}, the shape parse(String) reads back. A null data
	 * object leaves out the data key, and parse then rejects the message.
	 */
	public JSONObject build() {
		JSONObject msg = new JSONObject();
		try {
			msg.put(HEAD, getHead());
			msg.put(DATA, mData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	public static Denet parse(InputStream in) throws ParseException {
		String readtext = "";
		StringBuffer input = new StringBuffer();
		try { 
			// Uses the platform default charset, while the HttpResponse overload forces UTF-8.
			// Lines are joined without their terminators.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));	
			for (; (readtext = reader.readLine()) != null;) {
			    input.append(readtext);
			}
		} catch (Exception e) {
			throw new ParseException(String.format("Reading data from part failed >%s<", e));
		}
		return parse(input.toString());
	}
	
	public static Denet parse(HttpResponse response) throws ParseException {
		Log.d(TAG, "[o] parse(res)");
		String readtext = "";
		StringBuffer input = new StringBuffer();
		try { 
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));	
			for (; (readtext = reader.readLine()) != null;) {
			    input.append(readtext);
			}
		} catch (Exception e) {
			Log.e(TAG, "parse - Exception: " + e.getMessage());
			e.printStackTrace();
			throw new ParseException(String.format("Reading data from request failed >%s<", e));
		}
		return parse(input.toString());
	}

	/**
	 * Every head field except version is required. The first one missing or unknown raises
	 * ParseException, so a later missing field is reported only after earlier ones pass.
	 */
	public static Denet parse(String jstring) throws ParseException {
		Log.d(TAG, "[o] parse(str)");
		JSONObject json = null;
		// General parsing
		JSONObject head, data;
		String name;
		Type type;
		From from;
		String hash;
		int id = 0, version = 0;
		
		try {
			json = new JSONObject(jstring);
		} catch (JSONException e) {
			throw new ParseException("Message is not JSON object");
		}
		
		// Head
		try {
			head = json.getJSONObject(HEAD);	
		} catch (JSONException e) {
			throw new ParseException("Missing head object >%s<", jstring);
		}
		
		// Data
		try {
			data = json.getJSONObject(DATA);	
		} catch (JSONException e) {
			throw new ParseException("Missing data object >%s<", jstring);
		}
		
		// Name
		try {
			name = head.getString(NAME);
		} catch (JSONException e) {
			throw new ParseException("Missing name object >%s<", jstring);
		}
		
		// Type
		try {
			// Unknown labels also land here, including "default", so a parsed message is only
			// call, response or error.
			type = Type.getType(head.getString(TYPE));
		} catch (JSONException | IllegalArgumentException e) {
			throw new ParseException("Missing type object >%s<", jstring);
		}
		
		// From
		try {
			from = From.getType(head.getString(FROM));
		} catch (JSONException | IllegalArgumentException e) {
			throw new ParseException("Missing from object >%s<", jstring);
		}
		
		// Hash
		try {
			hash = head.getString(HASH);
		} catch (JSONException e) {
			throw new ParseException("Missing hash object >%s<", jstring);
		}
		
		// Id
		try {
			id = head.getInt(ID);
		} catch (JSONException e) {
			throw new ParseException("Missing id object >%s<", jstring);
		}
		
		// Version
		try {
			// An absent or non-integer version leaves version at 0.
			version = head.getInt(VERSION);
		} catch (JSONException e) {
			// version is not obligatory, so dont throw exception
		}
		
		// The data object is stored by reference, so later changes to it show up in this message.
		return new Denet(name, type, from, hash, id, version, data);
	}
	
	/**
	 * Transform Denet to error type message and attach data to it.
	 */
	public static Denet error(Denet msg, JSONObject data) {
		// Error replies copy name, hash and id from the request, set from to CLIENT and reset
		// version to 0.
		return new Denet(msg.getName(), Type.ERROR, From.CLIENT, 
				msg.getHash(), msg.getId(), data);
	}
	
	/**
	 * Create error type denet with data
	 */
	public static Denet error(Denet msg, Terror errtype, JSONObject data) {
		// The ErrorHelper fields are written second, so they replace same-named keys in the
		// caller's data.
		JSONObject err = merge(data, ErrorHelper.get(errtype));
		return new Denet(msg.getName(), Type.ERROR, From.CLIENT, 
				msg.getHash(), msg.getId(), err);
	}
	
	/**
	 * Create error type denet with default data
	 */
	public static Denet error(Denet msg, Terror errtype) {
		return new Denet(msg.getName(), Type.ERROR, From.CLIENT, 
				msg.getHash(), msg.getId(), ErrorHelper.get(errtype));
	}
	
	/**
	 * Create error type denet with specified message in data section.
	 */
	public static Denet error(Denet msg, Terror errtype, String errmsg) {
		return new Denet(msg.getName(), Type.ERROR, From.CLIENT, 
				msg.getHash(), msg.getId(), ErrorHelper.get(errtype, errmsg));
	}
	
	public static Denet response(Denet msg, JSONObject data) {
		Log.d(TAG, "[o] makeResponse()");
		return new Denet(msg.getName(), Type.RESPONSE, From.CLIENT, 
				msg.getHash(), msg.getId(), data);
	}
	
	public static Denet response(Denet msg) {
		Log.d(TAG, "[o] makeResponse()");
		// Uses an empty object rather than null, so build still emits a data key.
		JSONObject data = new JSONObject();
		return new Denet(msg.getName(), Type.RESPONSE, From.CLIENT, 
				msg.getHash(), msg.getId(), data);
	}
	
	@SuppressWarnings("unchecked")
	private static JSONObject merge(JSONObject from, JSONObject upto) {
		JSONObject result = new JSONObject();
		try {
			Iterator<String> i1 = from.keys();
			Iterator<String> i2 = upto.keys();
			while(i1.hasNext()) {
				String key = i1.next();
				result.put(key, from.get(key));
			}
			while(i2.hasNext()) {
				String key = i2.next();
				result.put(key, upto.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getId() {
		return mId;
	}

	public int getVersion() {
		return mVersion;
	}

	public Type getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}

	public From getFrom() {
		return mFrom;
	}

	public String getHash() {
		return mHash;
	}

	public JSONObject getData() {
		return mData;
	}
}
