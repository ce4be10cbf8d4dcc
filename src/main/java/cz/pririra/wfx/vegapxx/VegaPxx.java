/*
 * Acts as the client side of a JSON request and reply protocol. Each public call method packs its
 * arguments into a JSONObject and wraps it in a Denet message that carries the next request id and
 * a hash. It reports the text to the listener, then hands the message to a helper that sends it to
 * one of three server addresses fixed at construction. Replies come back through gotMessage, which
 * finds the call by message name and routes it to the matching private response method; that
 * method reads the fields, turns table payloads into holder lists and passes the result to the
 * listener. Session calls read mHash, so setHash must run before them.
 */
package cz.pririra.wfx.vegapxx;

import android.content.Context;
import android.util.Log;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.Tabit;
import cz.pririra.wfx.denet.def.From;
import cz.pririra.wfx.denet.def.Type;
import cz.pririra.wfx.denet.err.ErrorHelper;
import cz.pririra.wfx.denet.exe.TabitException;
import cz.pririra.wfx.denet.par.AddFrame;
import cz.pririra.wfx.denet.par.AddFrameResponse;
import cz.pririra.wfx.denet.par.CheckHash;
import cz.pririra.wfx.denet.par.CheckHashResponse;
import cz.pririra.wfx.denet.par.DeleteFrame;
import cz.pririra.wfx.denet.par.DeleteFrameResponse;
import cz.pririra.wfx.denet.par.DeleteHeap;
import cz.pririra.wfx.denet.par.DeleteHeapResponse;
import cz.pririra.wfx.denet.par.DeviceInfo;
import cz.pririra.wfx.denet.par.DeviceInfoResponse;
import cz.pririra.wfx.denet.par.DownloadMidi;
import cz.pririra.wfx.denet.par.DownloadMidiResponse;
import cz.pririra.wfx.denet.par.DownloadMini;
import cz.pririra.wfx.denet.par.DownloadMiniResponse;
import cz.pririra.wfx.denet.par.EditFile;
import cz.pririra.wfx.denet.par.EditFileResponse;
import cz.pririra.wfx.denet.par.EditFrame;
import cz.pririra.wfx.denet.par.EditFrameResponse;
import cz.pririra.wfx.denet.par.FakeUser;
import cz.pririra.wfx.denet.par.GetDetail;
import cz.pririra.wfx.denet.par.GetDetailResponse;
import cz.pririra.wfx.denet.par.GetFramesResponse;
import cz.pririra.wfx.denet.par.GetHash;
import cz.pririra.wfx.denet.par.GetHashResponse;
import cz.pririra.wfx.denet.par.GetHeaps;
import cz.pririra.wfx.denet.par.GetHeapsResponse;
import cz.pririra.wfx.denet.par.GetHistory;
import cz.pririra.wfx.denet.par.GetHistoryResponse;
import cz.pririra.wfx.denet.par.GetUserBoolean;
import cz.pririra.wfx.denet.par.GetUserBooleanResponse;
import cz.pririra.wfx.denet.par.Outsign;
import cz.pririra.wfx.denet.par.OutsignResponse;
import cz.pririra.wfx.denet.par.Reactivate;
import cz.pririra.wfx.denet.par.ReactivateResponse;
import cz.pririra.wfx.denet.par.Register;
import cz.pririra.wfx.denet.par.RegisterResponse;
import cz.pririra.wfx.denet.par.Repass;
import cz.pririra.wfx.denet.par.RepassResponse;
import cz.pririra.wfx.denet.par.SetUserBoolean;
import cz.pririra.wfx.denet.par.SetUserBooleanResponse;
import cz.pririra.wfx.denet.par.TestEcho;
import cz.pririra.wfx.denet.par.TestEchoResponse;
import cz.pririra.wfx.denet.par.UploadPhoto;
import cz.pririra.wfx.denet.par.UploadPhotoResponse;
import cz.pririra.wfx.denet.par.UploadVideo;
import cz.pririra.wfx.denet.par.UploadVideoResponse;
import cz.pririra.wfx.vegacore.DownloadInterface;
import cz.pririra.wfx.vegacore.DownloadThumbHelper;
import cz.pririra.wfx.vegacore.JsonHelper;
import cz.pririra.wfx.vegacore.JsonInterface;
import cz.pririra.wfx.vegacore.Servers;
import cz.pririra.wfx.vegacore.UploadInterface;
import cz.pririra.wfx.vegacore.UploadPhotoHelper;
import cz.pririra.wfx.vegacore.UploadVideoHelper;
import cz.pririra.wfx.vegapxx.containers.DetailHolder;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;
import cz.pririra.wfx.vegapxx.containers.HeapHolder;
import cz.pririra.wfx.vegapxx.containers.HistoryHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the helper callback interfaces so that this instance can be passed as `this` to
 * JsonHelper, UploadPhotoHelper, UploadVideoHelper and DownloadThumbHelper. gotMessage and
 * getContext are the overridden members. One instance holds one request counter and one hash, and
 * both are shared by every call made through it.
 */
public class VegaPxx implements JsonInterface, UploadInterface, DownloadInterface
{
	/**
	 * The simple class name, used as the Android log tag for every Log call in this class.
	 */
	private static final String TAG = VegaPxx.class.getSimpleName();
	/**
	 * Besides the debug log lines, this flag decides three things. It decides whether message_out
	 * and message_in pass the full message JSON or an empty string to the listener, and whether
	 * gotMessage calls vpxError for error replies.
	 */
	private static final boolean DEBUG = true;

	/**
	 * The session hash that the From.CLIENT, PHONE, user boolean and device info calls send. It
	 * stays the empty string until setHash is called. The account calls (register, reactivate,
	 * repass, get hash, check hash, outsign, test echo) never read it.
	 */
	private String mHash = "";
	/**
	 * Every request and reply path calls into this listener, including message_out, message_in and
	 * getContext. It must therefore be non-null before any call method runs.
	 */
	private VegaPxxListener mVPXL;
	
	/**
	 * The default is replaced by the constructor argument. getServerAddress and getServerName read
	 * this value.
	 */
	private Servers mServers = Servers.PUBLIC;
	/**
	 * The three addresses are resolved once from mServers in the constructor, and no method
	 * changes them afterwards. mMSVR takes all JSON calls, mUSVR the photo and video uploads, and
	 * mTSVR the mini and midi downloads.
	 */
	private String mMSVR = "";
	private String mUSVR = "";
	private String mTSVR = "";
	
	/**
	 * The request id counter, pre-incremented by each call method, so the first request of an
	 * instance carries id 1 and the next id 2. It advances only after the payload has been built
	 * without a JSONException, so a failed build uses up no id.
	 */
	private int mId = 0;

	
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	
	public VegaPxx(VegaPxxListener vpxl, Servers servers)
	{
		// Stores the listener and server choice, then derives the three endpoint addresses from
		// that choice. This is why the addresses cannot follow a later change of server.
		mVPXL = vpxl;
		mServers = servers;
		
		// Each Servers helper maps the same server choice to a different endpoint: main calls,
		// uploads and thumbnails.
		mMSVR = Servers.getVegaPxxServer(mServers);
		mUSVR = Servers.getUploadServer(mServers);
		mTSVR = Servers.getThumbnailServer(mServers);
	}

	public VegaPxx(VegaPxxListener vpxl)
	{
		// Delegates to the main constructor with Servers.PUBLIC, so the endpoints are derived in
		// one place only.
		this(vpxl, Servers.PUBLIC);
	}
	
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	
	public void setHash(String hash)
	{
		// The value is stored without checks, and only messages built after this call use it. A
		// request already handed to a helper keeps the hash it was built with. Passing null makes
		// later session Denets carry null as their hash.
		mHash = hash;
	}
	
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	REQUEST & RESPONSE METHODS
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	
	//	=============================================================================================
	//  register REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callRegister(String login, String passw, String fname, String lname)
	{
		if (DEBUG) { Log.d(TAG, "[o] callRegister()"); }
		try
		{
			// The language code of the device's default locale, for example "en" or "cs", is sent
			// as the local field of the registration.
			String local = Locale.getDefault().getLanguage();
			
			JSONObject jobj = new JSONObject();
			// With org.json, put with a null value removes the key, so a null argument is left out
			// of the payload rather than sent as JSON null.
			jobj.put(Register.login.toString(), login);
			jobj.put(Register.pass.toString(), passw);
			jobj.put(Register.fname.toString(), fname);
			jobj.put(Register.lname.toString(), lname);
			jobj.put(Register.local.toString(), local);

			// Registration carries a fixed hash string in place of mHash, so it works before any
			// setHash call. From.FRAME marks it like the other account calls, and ++mId gives it
			// the next request id.
			Denet d = new Denet(VegaPxxCalls.REGISTER.getMethodName(), Type.CALL, From.FRAME, "APP_HASH_PLACEHOLDER", ++mId, jobj);
			// The order matters to the listener. It first gets the outgoing text, then an empty
			// response string that clears the previous reply, and only then is the message sent to
			// the main server; the reply is handled by gotMessage.
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
			
			
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callRegister - JSON error"); }
			// Any put failure jumps here before the Denet is built. Nothing is sent, mId is not
			// advanced, and the listener gets no callback for this request.
			e.printStackTrace();
		}
	}	
	
	private void response_Register(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_Register()"); }
		try
		{
			// getInt throws JSONException when the key is missing or the value is not numeric, and
			// the catch then skips the listener call. org.json coerces a numeric string, so
			// {"result":"1"} still yields 1.
			int result = d.getData().getInt(RegisterResponse.result.toString());
			
			mVPXL.vpxRegister(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_Register - JSON error"); }
			e.printStackTrace();
		}
	}
	
	//	=============================================================================================
	//  reactivate REQUEST & RESPONSE
	//	=============================================================================================

	public void callReactivate(String login, String pass)
	{
		if (DEBUG) { Log.d(TAG, "[o] callReactivate()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			jobj.put(Reactivate.login.toString(), login);
			jobj.put(Reactivate.pass.toString(), pass);

			// Like registration, this uses the fixed hash string and From.FRAME, so no session is
			// needed.
			Denet d = new Denet(VegaPxxCalls.REACTIVATE.getMethodName(), Type.CALL, From.FRAME, "APP_HASH_PLACEHOLDER", ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callReactivate - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_Reactivate(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_Reactivate()"); }
		try
		{
			int result = d.getData().getInt(ReactivateResponse.result.toString());
			
			mVPXL.vpxReactivate(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_Reactivate - JSON error"); }
			e.printStackTrace();
		}
	}
	
	//	=============================================================================================
	//  repass REQUEST & RESPONSE
	//	=============================================================================================

	public void callRepass(String login)
	{
		if (DEBUG) { Log.d(TAG, "[o] callRepass()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// Only the login is sent; the reply carries just a result code.
			jobj.put(Repass.login.toString(), login);
			
			Denet d = new Denet(VegaPxxCalls.REPASS.getMethodName(), Type.CALL, From.FRAME, "APP_HASH_PLACEHOLDER", ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callRepass - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_Repass(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_Repass()"); }
		try
		{
			// A missing or non-numeric result skips vpxRepass entirely, so the listener gets no
			// signal for this request.
			int result = d.getData().getInt(RepassResponse.result.toString());
			
			mVPXL.vpxRepass(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_Repass - JSON error"); }
			e.printStackTrace();
		}
	}
	
	//	=============================================================================================
	//  get_hash REQUEST & RESPONSE
	//	=============================================================================================

	public void callGetHash(String login, String pass)
	{
		if (DEBUG) { Log.d(TAG, "[o] callGetHash()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			jobj.put(GetHash.login.toString(), login);
			jobj.put(GetHash.pass.toString(), pass);
			
			// Exchanges login and password for a hash. This class does not store the returned
			// hash: mHash changes only through setHash.
			Denet d = new Denet(VegaPxxCalls.GET_HASH.getMethodName(), Type.CALL, From.FRAME, "APP_HASH_PLACEHOLDER", ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callGetHash - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_GetHash(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_GetHash()"); }
		try
		{
			// All six fields are required. If any getString or getInt throws, vpxGetHash is never
			// called, even when the other fields were present.
			String hash  = d.getData().getString(GetHashResponse.hash.toString());
			String login = d.getData().getString(GetHashResponse.login.toString());
			String fname = d.getData().getString(GetHashResponse.fname.toString());
			String lname = d.getData().getString(GetHashResponse.lname.toString());
			int state    = d.getData().getInt(GetHashResponse.state.toString());
			String agent = d.getData().getString(GetHashResponse.agent.toString());

			mVPXL.vpxGetHash(hash, login, fname, lname, state, agent);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetHash - JSON error"); }
			e.printStackTrace();
		}		
	}

	//	=============================================================================================
	//  check_hash REQUEST & RESPONSE
	//	=============================================================================================

	public void callCheckHash(String hash)
	{
		if (DEBUG) { Log.d(TAG, "[o] callCheckHash()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// The hash to be checked travels in the payload, while the message's own hash slot
			// holds the fixed string and not mHash.
			jobj.put(CheckHash.hash.toString(), hash);
			
			Denet d = new Denet(VegaPxxCalls.CHECK_HASH.getMethodName(), Type.CALL, From.FRAME, "APP_HASH_PLACEHOLDER", ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callCheckHash - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_CheckHash(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_CheckHash()"); }
		try
		{
			// The reply has the same six-field shape as the get hash reply. The values go to
			// vpxCheckHash without touching mHash.
			String hash  = d.getData().getString(CheckHashResponse.hash.toString());
			String login = d.getData().getString(CheckHashResponse.login.toString());
			String fname = d.getData().getString(CheckHashResponse.fname.toString());
			String lname = d.getData().getString(CheckHashResponse.lname.toString());
			int state    = d.getData().getInt(CheckHashResponse.state.toString());
			String agent = d.getData().getString(CheckHashResponse.agent.toString());

			mVPXL.vpxCheckHash(hash, login, fname, lname, state, agent);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_CheckHash - JSON error"); }
			e.printStackTrace();
		}
		
	}
	
	//	=============================================================================================
	//  outsign REQUEST & RESPONSE
	//	=============================================================================================

	public void callOutsign(String agent, String email, String fname, String lname, String client_id, String token)
	{
		if (DEBUG) { Log.d(TAG, "[o] callOutsign()"); }
		try
		{
			// Like registration, the sign-in also sends the default locale language code as the
			// local field.
			String local = Locale.getDefault().getLanguage();
			
			JSONObject jobj = new JSONObject();
			jobj.put(Outsign.agent.toString(), agent);
			jobj.put(Outsign.email.toString(), email);
			jobj.put(Outsign.fname.toString(), fname);
			jobj.put(Outsign.lname.toString(), lname);
			jobj.put(Outsign.client_id.toString(), client_id);
			jobj.put(Outsign.token.toString(), token);
			// Together with the six argument values this makes seven keys. A null argument drops
			// its key, as with any org.json put.
			jobj.put(Outsign.local.toString(), local);
			
			Denet d = new Denet(VegaPxxCalls.OUTSIGN.getMethodName(), Type.CALL, From.FRAME, "APP_HASH_PLACEHOLDER", ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callOutsign - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_Outsign(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] outsign_Register()"); }
		try
		{
			// The reply has the same hash, login, name, state and agent shape as get hash, and
			// here it is routed to vpxOutsign.
			String hash  = d.getData().getString(OutsignResponse.hash.toString());
			String login = d.getData().getString(OutsignResponse.login.toString());
			String fname = d.getData().getString(OutsignResponse.fname.toString());
			String lname = d.getData().getString(OutsignResponse.lname.toString());
			int state    = d.getData().getInt(OutsignResponse.state.toString());
			String agent = d.getData().getString(OutsignResponse.agent.toString());

			mVPXL.vpxOutsign(hash, login, fname, lname, state, agent);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "outsign_Register - JSON error"); }
			e.printStackTrace();
		}
	}

	//	=============================================================================================
	//  get_history REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callGetHistory(int rows)
	{
		if (DEBUG) { Log.d(TAG, "[o] callGetHistory()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// The row count is sent as given, with no range check on this side.
			jobj.put(GetHistory.rows.toString(), rows);
			
			// This is a session call: From.CLIENT with mHash. Before setHash it carries the empty
			// string.
			Denet d = new Denet(VegaPxxCalls.GET_HISTORY.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callGetHistory - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_GetHistory(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_GetHistory()"); }
		try
		{
			// A new list is built for every reply. An empty table gives an empty list, and the
			// listener still receives it.
			List<HistoryHolder> hhs = new ArrayList<HistoryHolder>();
			
			JSONObject json_history = d.getData().getJSONObject(GetHistoryResponse.history.toString());
			// The history object is converted into a Tabit table. A conversion failure raises
			// TabitException, which skips the listener call.
			Tabit tab_history = Tabit.JsonToTabit(json_history);
			
			for (Tabit.DataHolder h : tab_history.getData())
			{
				// The row layout is 0 id, 1 note, 2 date, 3 to 6 s0 to s3, 7 type, 8 mime, 9
				// targets and 11 s4; column 10 is not read. The id uses a plain parseInt, so a
				// non-numeric id throws NumberFormatException, which neither catch here handles.
				int id = Integer.parseInt(h.getData(0));
				String note = h.getData(1);
				String date = h.getData(2);
				
				// s9 is always 0 for history rows; it fills a constructor slot that this reply
				// does not supply.
				int s9 = 0;
				// The numeric columns fall back to 0 when unparseable. For example, a column 3
				// value of "" or "n/a" gives s0 = 0, while "7" gives 7.
				int s0 = tryParseInt(h.getData(3),0);
				int s1 = tryParseInt(h.getData(4),0); 
				int s2 = tryParseInt(h.getData(5),0); 
				int s3 = tryParseInt(h.getData(6),0);
				// s4 comes from column 11, past the text columns, not from column 7.
				int s4 = tryParseInt(h.getData(11),0);
				
				String type = h.getData(7);
				String mime = h.getData(8);
				String targets = h.getData(9);
				
				// The constructor order is id, note, date, s9, s0 to s4, then type, mime and
				// targets. s9 comes before s0 even though it has no column.
				hhs.add(new HistoryHolder(
						id, note, date, s9, s0, s1, s2, s3, s4, type, mime, targets));
			}
			
			mVPXL.vpxGetHistory(hhs);
			
		}
		catch (TabitException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetHistory - TABIT error"); }
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetHistory - JSON error"); }
			e.printStackTrace();
		}		
	}

	//	=============================================================================================
	//  get_heaps REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callGetHeaps(int rows)
	{
		if (DEBUG) { Log.d(TAG, "[o] callGetHeaps()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			jobj.put(GetHeaps.rows.toString(), rows);
			
			// This is a session call with the same shape as get history. It reads a different
			// table from the reply.
			Denet d = new Denet(VegaPxxCalls.GET_HEAPS.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callGetHeaps - JSON error"); }
			e.printStackTrace();
		}
	}
	
	private void response_GetHeaps(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_GetHeaps()"); }
		try
		{
			List<HeapHolder> hhs = new ArrayList<HeapHolder>();
			
			// The heaps object is converted the same way as history, and a conversion failure
			// skips vpxGetHeaps.
			JSONObject json_heaps = d.getData().getJSONObject(GetHeapsResponse.heaps.toString());
			Tabit tab_heaps = Tabit.JsonToTabit(json_heaps);
			
			for (Tabit.DataHolder h : tab_heaps.getData())
			{
				// The row layout is 0 id, 1 note, 2 date, 3 to 7 s0 to s4, 8 type, 9 smime, 10
				// targets, 11 source, 12 heaped and 13 s5. As with history, only the id is parsed
				// strictly.
				int id = Integer.parseInt(h.getData(0));
				String note = h.getData(1);
				String date = h.getData(2);
				
				int s0 = tryParseInt(h.getData(3),0);
				int s1 = tryParseInt(h.getData(4),0); 
				int s2 = tryParseInt(h.getData(5),0); 
				int s3 = tryParseInt(h.getData(6),0);
				int s4 = tryParseInt(h.getData(7),0);
				// s5 sits in the last column, 13, after the text and heaped columns.
				int s5 = tryParseInt(h.getData(13),0);				
				
				String type = h.getData(8);
				String smime = h.getData(9);
				String targets = h.getData(10);
				String source = h.getData(11);
				// heaped also falls back to 0, so a blank or non-numeric flag reads as 0.
				int heaped = tryParseInt(h.getData(12),0);
				
				// The arguments follow the holder's order, not the column order: s5 comes before
				// type, and source and heaped come last.
				hhs.add(new HeapHolder(
						id, note, date, s0, s1, s2, s3, s4, s5, type, smime, targets, source, heaped));
			}
			
			mVPXL.vpxGetHeaps(hhs);
			
		}
		catch (TabitException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetHeaps - TABIT error"); }
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetHeaps - JSON error"); }
			e.printStackTrace();
		}		
	}
	
	/**
	 * Parses txt as a decimal int and returns def on any NumberFormatException. That covers null,
	 * "", "abc" and values beyond int range. For example "42" gives 42, while "4.2" or
	 * "99999999999" gives def.
	 */
	private int tryParseInt(String txt, int def)
	{
		try
		{
			return Integer.parseInt(txt);
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}
	
	//	=============================================================================================
	//  get_detail REQUEST & RESPONSE
	//	=============================================================================================

	public void callGetDetail(int photo_id)
	{
		if (DEBUG) { Log.d(TAG, "[o] callGetDetail()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// A single id is sent under the photo_id key.
			jobj.put(GetDetail.photo_id.toString(), photo_id);
			
			Denet d = new Denet(VegaPxxCalls.GET_DETAIL.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callGetDetail - JSON error"); }
			e.printStackTrace();
		}
	}
	
	private void response_GetDetail(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_GetDetail()"); }
		try
		{
			List<DetailHolder> dhs = new ArrayList<DetailHolder>();
			
			JSONObject json_detail = d.getData().getJSONObject(GetDetailResponse.details.toString());
			// The details table is converted like the other lists, and a conversion failure skips
			// vpxGetDetail.
			Tabit tab_detail = Tabit.JsonToTabit(json_detail);
			
			// The row variable is named d_ so that it does not shadow the parameter d.
			for (Tabit.DataHolder d_ : tab_detail.getData())
			{
				// The row layout is 0 id, 1 skey, 2 name, 3 date and 4 state. Both id and state
				// are parsed strictly, with no fallback.
				int id = Integer.parseInt(d_.getData().get(0));
				String skey = d_.getData().get(1);
				String name = d_.getData().get(2);
				String date = d_.getData().get(3);
				int state = Integer.parseInt(d_.getData().get(4));
				
				// The constructor order here matches the column order.
				dhs.add(new DetailHolder(id, skey, name, date, state));
			}
			
			mVPXL.vpxGetDetail(dhs);
			
		}
		catch (TabitException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetDetail - TABIT error"); }
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetDetail - JSON error"); }
			e.printStackTrace();
		}		
	}
	
	
	//	=============================================================================================
	//  get_frames REQUEST & RESPONSE
	//	=============================================================================================

	public void callGetFrames()
	{
		if (DEBUG) { Log.d(TAG, "[o] callGetFrames()"); }
		// No fields are put, so no JSONException can arise and the method needs no try block. The
		// payload is an empty object.
		JSONObject jobj = new JSONObject();
		
		Denet d = new Denet(VegaPxxCalls.GET_FRAMES.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
		message_out(d);
		message_in(null);
		new JsonHelper(this).makeHandle(mMSVR, d);
	}	
	
	private void response_GetFrames(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_GetFrames()"); }
		try
		{
			List<FrameHolder> fhs = new ArrayList<FrameHolder>();
			
			// The frames object becomes a table, and each row yields one FrameHolder in row order.
			JSONObject json_frame = d.getData().getJSONObject(GetFramesResponse.frames.toString());
			Tabit tab_frame = Tabit.JsonToTabit(json_frame);

			for (Tabit.DataHolder f_ : tab_frame.getData())
			{
				// The row layout is 0 friend_id, 1 skey, 2 name, 3 date, 4 state and 5 online. All
				// three int columns are parsed strictly.
				int friend_id = Integer.parseInt(f_.getData().get(0));
				String skey = f_.getData().get(1);
				String name = f_.getData().get(2);
				String date = f_.getData().get(3);
				int state = Integer.parseInt(f_.getData().get(4));
				int online = Integer.parseInt(f_.getData().get(5)); 
				
				// These Log.i lines run whatever DEBUG is set to.
				Log.i(TAG, "AAA - online: " + online);
				
				// The constructor order differs from the column order: name comes before skey, and
				// state comes before date.
				FrameHolder fh = new FrameHolder(friend_id, name, skey, state, date, online);
				
				Log.i(TAG, "response_GetFrames - online: " + online);
				Log.i(TAG, "response_GetFrames - getOnline: " + fh.getOnline());
				
				
				fhs.add(fh);
			}
			
			mVPXL.vpxGetFrames(fhs);
			
		}
		catch (TabitException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetFrames - TABIT error"); }
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetFrames - JSON error"); }
			e.printStackTrace();
		}		
	}

	//	=============================================================================================
	//  delete_heap REQUEST & RESPONSE
	//	=============================================================================================

	public void callDeleteHeap(int heap_id, String target)
	{
		if (DEBUG) { Log.d(TAG, "[o] callDeleteHeap()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// The heap id and the target string are both sent. The reply carries only a result
			// code.
			jobj.put(DeleteHeap.heap_id.toString(), heap_id);
			jobj.put(DeleteHeap.target.toString(), target);
			
			Denet d = new Denet(VegaPxxCalls.DELETE_HEAP.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			// Like the other session calls, this goes through JsonHelper to the main server mMSVR.
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callDeleteHeap - JSON error"); }
			e.printStackTrace();
		}
	}	
	
	private void response_DeleteHeap(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_DeleteHeap()"); }
		try
		{
			int result = d.getData().getInt(DeleteHeapResponse.result.toString());
			
			mVPXL.vpxDeleteHeap(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_DeleteHeap - JSON error"); }
			e.printStackTrace();
		}
	}

	//	=============================================================================================
	//  getUserBoolean REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callGetUserBoolean(String key)
	{
		if (DEBUG) { Log.d(TAG, "[o] callGetUserBoolean()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			jobj.put(GetUserBoolean.key.toString(), key);
			
			// Unlike the account calls, this From.FRAME call carries mHash, so it depends on
			// setHash having been called.
			Denet d = new Denet(VegaPxxCalls.GET_USER_BOOLEAN.getMethodName(), Type.CALL, From.FRAME, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callGetUserBoolean - JSON error"); }
			e.printStackTrace();
		}
	}	
			
	private void response_GetUserBoolean(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_GetUserBoolean()"); }
		try
		{
			String key = d.getData().getString(GetUserBooleanResponse.key.toString());
			// org.json getBoolean also accepts the strings "true" and "false". Any other value
			// throws, and the callback is skipped.
			boolean value = d.getData().getBoolean(GetUserBooleanResponse.value.toString());
		
			mVPXL.vpxGetUserBoolean(key, value);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_GetUserBoolean - JSON error"); }
			e.printStackTrace();
		}
	}

	//	=============================================================================================
	//  setUserBoolean REQUEST & RESPONSE
	//	=============================================================================================

	public void callSetUserBoolean(String key, boolean value)
	{
		if (DEBUG) { Log.d(TAG, "[o] callSetUserBoolean()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			jobj.put(SetUserBoolean.key.toString(), key);
			// The boolean is stored as a JSON boolean, not as a string.
			jobj.put(SetUserBoolean.value.toString(), value);
			
			Denet d = new Denet(VegaPxxCalls.SET_USER_BOOLEAN.getMethodName(), Type.CALL, From.FRAME, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callSetUserBoolean - JSON error"); }
			e.printStackTrace();
		}
	}	
			
	private void response_SetUserBoolean(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_SetUserBoolean()"); }
		try
		{
			// The reply echoes the key and value along with a result code. All three must be
			// present for vpxSetUserBoolean to be called.
			String key    = d.getData().getString(SetUserBooleanResponse.key.toString());
			boolean value = d.getData().getBoolean(SetUserBooleanResponse.value.toString());
			int result    = d.getData().getInt(SetUserBooleanResponse.result.toString());
		
			mVPXL.vpxSetUserBoolean(key, value, result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_SetUserBoolean - JSON error"); }
			e.printStackTrace();
		}
	}
	
	//	=============================================================================================
	//  testEcho REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callTestEcho()
	{
		if (DEBUG) { Log.d(TAG, "[o] callTestEcho()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// The sentence is always this fixed text. The reply's sentence is passed to the
			// listener unchanged.
			jobj.put(TestEcho.sentence.toString(), "Hello server");

			Denet d = new Denet(VegaPxxCalls.TEST_ECHO.getMethodName(), Type.CALL, From.FRAME, "APP_HASH_PLACEHOLDER", ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callTestEcho - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_TestEcho(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_TestEcho()"); }
		try
		{
			// The echoed sentence is read without any comparison to the text that was sent.
			String sentence = d.getData().getString(TestEchoResponse.sentence.toString());
			
			mVPXL.vpxTestEcho(sentence);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_TestEcho - JSON error"); }
			e.printStackTrace();
		}
	}	
	
	//	=============================================================================================
	//  fakeUser REQUEST
	//	=============================================================================================
	
	public void callFakeUser(String target)
	{
		if (DEBUG) { Log.d(TAG, "[o] callFakeUser()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			jobj.put(FakeUser.target.toString(), target);
			
			// The call name is the literal "fake_user" rather than a VegaPxxCalls value, and no
			// response method here reads its reply. Its reply text still reaches the listener
			// through message_in in gotMessage.
			Denet d = new Denet("fake_user", Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callFakeUser - JSON error"); }
			e.printStackTrace();
		}
	}	

	//	=============================================================================================
	//  addFrame REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callAddFrame(String short_key, String nickname)
	{
		if (DEBUG) { Log.d(TAG, "[o] callAddFrame()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// A short key and a nickname are sent for the new frame. The reply carries only a
			// result code.
			jobj.put(AddFrame.short_key.toString(), short_key);
			jobj.put(AddFrame.nickname.toString(), nickname);
			
			Denet d = new Denet(VegaPxxCalls.ADD_FRAME.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callAddFrame - JSON error"); }
			e.printStackTrace();
		}
	}	
	
	private void response_AddFrame(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_AddFrame()"); }
		try
		{
			int result    = d.getData().getInt(AddFrameResponse.result.toString());
			
			mVPXL.vpxAddFrame(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_AddFrame - JSON error"); }
			e.printStackTrace();
		}
	}
	
	//	=============================================================================================
	//  editFrame REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callEditFrame(int friend_id, String nickname)
	{
		if (DEBUG) { Log.d(TAG, "[o] callEditFrame()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// An existing frame is addressed by friend_id, and only its nickname is sent.
			jobj.put(EditFrame.friend_id.toString(), friend_id);
			jobj.put(EditFrame.nickname.toString(), nickname);
			
			Denet d = new Denet(VegaPxxCalls.EDIT_FRAME.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callEditFrame - JSON error"); }
			e.printStackTrace();
		}
	}	
	
	private void response_EditFrame(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_EditFrame()"); }
		try
		{
			// The result is read with getInt, so a missing value skips vpxEditFrame.
			int result = d.getData().getInt(EditFrameResponse.result.toString());
			
			mVPXL.vpxEditFrame(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_EditFrame - JSON error"); }
			e.printStackTrace();
		}
	}	

	//	=============================================================================================
	//  editFile REQUEST & RESPONSE
	//	=============================================================================================

	public void callEditFile(int file_id, String commentary)
	{
		if (DEBUG) { Log.d(TAG, "[o] callEditFile()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// A file is addressed by file_id, with the new commentary text.
			jobj.put(EditFile.file_id.toString(), file_id);
			jobj.put(EditFile.commentary.toString(), commentary);
			
			Denet d = new Denet(VegaPxxCalls.EDIT_FILE.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callEditFile - JSON error"); }
			e.printStackTrace();
		}		
	}

	private void response_EditFile(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_EditFile()"); }
		try
		{
			int result = d.getData().getInt(EditFileResponse.result.toString());
			
			mVPXL.vpxEditFile(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_EditFile - JSON error"); }
			e.printStackTrace();
		}
	}

	//	=============================================================================================
	//  deleteFrame REQUEST & RESPONSE
	//	=============================================================================================

	public void callDeleteFrame(int friend_id)
	{
		if (DEBUG) { Log.d(TAG, "[o] callDeleteFrame()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// Only the friend id is sent. The reply's result goes to vpxDeleteFrame.
			jobj.put(DeleteFrame.friend_id.toString(), friend_id);
			
			Denet d = new Denet(VegaPxxCalls.DELETE_FRAME.getMethodName(), Type.CALL, From.CLIENT, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callDeleteFrame - JSON error"); }
			e.printStackTrace();
		}		
	}
	
	private void response_DeleteFrame(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_DeleteFrame()"); }
		try
		{
			int result = d.getData().getInt(DeleteFrameResponse.result.toString());
			
			mVPXL.vpxDeleteFrame(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_DeleteFrame - JSON error"); }
			e.printStackTrace();
		}
	}

	//	=============================================================================================
	//  deviceInfo REQUEST & RESPONSE
	//	=============================================================================================

	public void callDeviceInfo(String os, String os_version, String app_version, String manufacturer, String model, String device_id, String resolution)
	{
		if (DEBUG) { Log.d(TAG, "[o] callDeviceInfo()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// All seven values are sent as strings, including the versions and the resolution,
			// exactly as the caller formats them.
			jobj.put(DeviceInfo.os.toString(), os);
			jobj.put(DeviceInfo.os_version.toString(), os_version);
			jobj.put(DeviceInfo.app_version.toString(), app_version);
			jobj.put(DeviceInfo.manufacturer.toString(), manufacturer);
			jobj.put(DeviceInfo.model.toString(), model);
			jobj.put(DeviceInfo.device_id.toString(), device_id);
			jobj.put(DeviceInfo.resolution.toString(), resolution);
			
			// This uses From.FRAME with mHash, like the user boolean calls.
			Denet d = new Denet(VegaPxxCalls.DEVICE_INFO.getMethodName(), Type.CALL, From.FRAME, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new JsonHelper(this).makeHandle(mMSVR, d);			
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callDeviceInfo - JSON error"); }
			e.printStackTrace();
		}
	}
	
	private void response_DeviceInfo(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_DeviceInfo()"); }
		try
		{
			// The reply carries only a result code for the device info sent.
			int result = d.getData().getInt(DeviceInfoResponse.result.toString());
			
			mVPXL.vpxDeviceInfo(result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_DeviceInfo - JSON error"); }
			e.printStackTrace();
		}
	}
	
	//	=============================================================================================
	//  uploadPhoto REQUEST & RESPONSE
	//	=============================================================================================
	
	public void callUploadPhoto(String photo_uri, String[] targets, String commentary, String mime, String origin, int show)
	{
		if (DEBUG) { Log.d(TAG, "[o] callUploadPhoto()"); }
		try
		{
			// this call needs manual JSON array building
			
			JSONArray jarr = new JSONArray();			
            // The targets are copied into the JSON array in order: {"a","b"} becomes ["a","b"],
            // and an empty array gives []. A null array throws NullPointerException here, which
            // the JSONException catch does not handle.
            for (String target : targets)
            {
                jarr.put(target);
            }
			
			JSONObject jobj = new JSONObject();
			jobj.put(UploadPhoto.photo_uri.toString(), photo_uri);
			jobj.put(UploadPhoto.commentary.toString(), commentary);
			// The array goes in as a nested JSON value, not as a joined string.
			jobj.put(UploadPhoto.targets.toString(), jarr);
			jobj.put(UploadPhoto.mime.toString(), mime);
			jobj.put(UploadPhoto.origin.toString(), origin);
			jobj.put(UploadPhoto.show.toString(), show);
			
			// From.PHONE and mHash are used. UploadPhotoHelper sends the message to the upload
			// server mUSVR, not the main server.
			Denet d = new Denet(VegaPxxCalls.UPLOAD_PHOTO.getMethodName(), Type.CALL, From.PHONE, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new UploadPhotoHelper(this).makeUpload(mUSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callUploadPhoto - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_UploadPhoto(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_UploadPhoto()"); }
		try
		{
			// The reply returns the photo_uri sent, so the listener can match the result to its
			// request, along with the new photo id and a result code.
			String photo_uri = d.getData().getString(UploadPhotoResponse.photo_uri.toString());
			int photo_id = d.getData().getInt(UploadPhotoResponse.photo_id.toString());
			int result = d.getData().getInt(UploadPhotoResponse.result.toString());
			
			mVPXL.vpxUploadPhoto(photo_uri, photo_id, result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_UploadPhoto - JSON error"); }
			e.printStackTrace();
		}
	}
	
	
	//	=============================================================================================
	//  uploadVideo REQUEST & RESPONSE
	//	=============================================================================================

	public void callUploadVideo(String local_uri, String video_uri, String[] targets, String commentary, String mime, String origin, int show)
	{
		if (DEBUG) { Log.d(TAG, "[o] callUploadVideo()"); }
		try
		{
			// this call needs manual JSON array building
			
			JSONArray jarr = new JSONArray();			
            // The target copy is the same as in callUploadPhoto: order is kept, and a null array
            // throws outside the catch.
            for (String target : targets)
            {
                jarr.put(target);
            }
			
			JSONObject jobj = new JSONObject();
			// Both the remote video_uri and the local_uri go into the payload. Unlike the photo
			// call, this call has two URIs.
			jobj.put(UploadVideo.video_uri.toString(), video_uri);
			jobj.put(UploadVideo.local_uri.toString(), local_uri);
			jobj.put(UploadVideo.commentary.toString(), commentary);
			jobj.put(UploadVideo.targets.toString(), jarr);			
			jobj.put(UploadVideo.mime.toString(), mime);
			jobj.put(UploadVideo.origin.toString(), origin);
			jobj.put(UploadVideo.show.toString(), show);
			
			Denet d = new Denet(VegaPxxCalls.UPLOAD_VIDEO.getMethodName(), Type.CALL, From.PHONE, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			// Upload goes through UploadVideoHelper to mUSVR.
			new UploadVideoHelper(this).makeUpload(mUSVR, d);			
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callUploadVideo - JSON error"); }
			e.printStackTrace();
		}
	}

	private void response_UploadVideo(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_UploadVideo()"); }
		try
		{
			// The reply carries the video_uri, the new video id and a result code. All three are
			// required.
			String video_uri = d.getData().getString(UploadVideoResponse.video_uri.toString());
			int video_id = d.getData().getInt(UploadVideoResponse.video_id.toString());
			int result = d.getData().getInt(UploadVideoResponse.result.toString());
			
			mVPXL.vpxUploadVideo(video_uri, video_id, result);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_UploadVideo - JSON error"); }
			e.printStackTrace();
		}
	}

	//	=============================================================================================
	//  downloadMini REQUEST & RESPONSE
	//	=============================================================================================

	public void callDownloadMini(int file_id, String mime, String thumb_uri)
	{
		if (DEBUG) { Log.d(TAG, "[o] callDownloadMini()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			// Only file_id and thumb_uri go into the payload.
			jobj.put(DownloadMini.file_id.toString(), file_id);
			jobj.put(DownloadMini.thumb_uri.toString(), thumb_uri);
			
			Denet d = new Denet(VegaPxxCalls.DOWNLOAD_MINI.getMethodName(), Type.CALL, From.PHONE, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			// DownloadThumbHelper sends this to the thumbnail server mTSVR.
			new DownloadThumbHelper(this).makeDownload(mTSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callDownloadMini - JSON error"); }
			e.printStackTrace();
		}
	}	
	
	private void response_DownloadMini(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_DownloadMini()"); }
		try
		{
			int file_id     = d.getData().getInt(DownloadMiniResponse.file_id.toString());
			String thumb_uri   = d.getData().getString(DownloadMiniResponse.thumb_uri.toString());
			// found is read with getBoolean. The file id and uri let the listener match the reply
			// to its request.
			boolean found = d.getData().getBoolean(DownloadMiniResponse.found.toString());
			
			mVPXL.vpxDownloadMini(file_id, thumb_uri, found);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_DownloadMini - JSON error"); }
			e.printStackTrace();
		}
	}		
	
	//	=============================================================================================
	//  downloadMidi REQUEST & RESPONSE
	//	=============================================================================================

	public void callDownloadMidi(int file_id, String mime, String thumb_uri)
	{
		if (DEBUG) { Log.d(TAG, "[o] callDownloadMidi()"); }
		try
		{
			JSONObject jobj = new JSONObject();
			jobj.put(DownloadMidi.file_id.toString(), file_id);
			jobj.put(DownloadMidi.thumb_uri.toString(), thumb_uri);
			
			// This has the same payload and thumbnail server as callDownloadMini and differs only
			// in the call name, which decides the response method.
			Denet d = new Denet(VegaPxxCalls.DOWNLOAD_MIDI.getMethodName(), Type.CALL, From.PHONE, mHash, ++mId, jobj);
			message_out(d);
			message_in(null);
			new DownloadThumbHelper(this).makeDownload(mTSVR, d);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "callDownloadMidi - JSON error"); }
			e.printStackTrace();
		}
	}	
	
	private void response_DownloadMidi(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] response_DownloadMidi()"); }
		try
		{
			// The reply has the same three fields as the mini reply, and here they are routed to
			// vpxDownloadMidi.
			int file_id     = d.getData().getInt(DownloadMidiResponse.file_id.toString());
			String thumb_uri   = d.getData().getString(DownloadMidiResponse.thumb_uri.toString());
			boolean found = d.getData().getBoolean(DownloadMidiResponse.found.toString());
			
			mVPXL.vpxDownloadMidi(file_id, thumb_uri, found);
		}
		catch (JSONException e)
		{
			if (DEBUG) { Log.d(TAG, "response_DownloadMidi - JSON error"); }
			e.printStackTrace();
		}
	}		
	
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	DENET MESSAGE MAIN HANDLE 
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================

	@Override
	public void gotMessage(Denet d)
	{
		if (DEBUG) { Log.d(TAG, "[o] gotMessage()"); }

		// The message name is the only key used to choose the response method. The request id is
		// not checked.
		String name = d.getName();
		VegaPxxCalls vpxc = VegaPxxCalls.findMethod(name);
		
		if (DEBUG) { Log.d(TAG, "gotMessage - name: " + name); }
		
		// The listener's error callback runs only when DEBUG is on. It receives the code, name,
		// description and the whole message as JSON text.
		if (d.getType() == Type.ERROR && DEBUG)
		{
			int error_code = ErrorHelper.getErrorCode(d);
			String error_name = ErrorHelper.getErrorName(d);
			String error_desc = ErrorHelper.getErrorDesc(d);
			String error_json = d.build().toString();
			
			mVPXL.vpxError(error_code, error_name, error_desc, error_json);
		}
		
		// This runs before the error check, so the listener's response text is updated for every
		// incoming message, whether an error or a result.
		message_in(d);
		
		// An error message stops here, so no response method tries to read result fields from an
		// error payload.
		if (d.getType() == Type.ERROR)
			return;
		
		// Each listed call routes to its parser. Any VegaPxxCalls value without a case falls to
		// default and produces no result callback.
		switch (vpxc)
		{
		case TEST_ECHO:				response_TestEcho(d);				break;
			
		case REGISTER:				response_Register(d);				break;
		case REACTIVATE:			response_Reactivate(d);				break;
		case REPASS:				response_Repass(d);					break;
		case GET_HASH:				response_GetHash(d);				break;
		case CHECK_HASH:			response_CheckHash(d);				break;
		case OUTSIGN:				response_Outsign(d);				break;
		case GET_HISTORY:			response_GetHistory(d);				break;
		case GET_HEAPS:				response_GetHeaps(d);				break;
		case GET_DETAIL:			response_GetDetail(d);				break;
		case GET_FRAMES:			response_GetFrames(d);				break;
		case ADD_FRAME:		 		response_AddFrame(d);				break;
		case EDIT_FRAME:			response_EditFrame(d);				break;
		case EDIT_FILE:				response_EditFile(d);				break;
		case DELETE_FRAME:			response_DeleteFrame(d);			break;
		case DELETE_HEAP:			response_DeleteHeap(d);				break;
		case UPLOAD_PHOTO:			response_UploadPhoto(d);			break;
		case UPLOAD_VIDEO:			response_UploadVideo(d);			break;
		case DEVICE_INFO:			response_DeviceInfo(d);				break;
		case SET_USER_BOOLEAN:		response_SetUserBoolean(d);			break;
		case GET_USER_BOOLEAN:		response_GetUserBoolean(d);			break;
		case DOWNLOAD_MINI:			response_DownloadMini(d);			break;
		case DOWNLOAD_MIDI:			response_DownloadMidi(d);			break;
		default:															break;
		}

		
	}
	
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	LOGGING MESSAGES
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================

	private void message_out(Denet d)
	{
		// The text sent is the built JSON only when DEBUG is on and d is non-null; otherwise it is
		// "". vpxCall is invoked in every case, so the listener must accept an empty string.
		String denet = "";
		
		if (DEBUG)
		{
			if (d != null)
				denet = d.build().toString();
		}		
		
		mVPXL.vpxCall(denet);
	}
	
	
	/**
	 * Call methods pass null here right before sending, so the listener sees "" between a request
	 * and its reply. gotMessage passes the real reply.
	 */
	private void message_in(Denet d)
	{
		String denet = "";
		
		if (DEBUG)
		{
			if (d != null)
				denet = d.build().toString();
		}		
		
		mVPXL.vpxResponse(denet);
	}
	
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	
	public String getServerAddress()
	{
		// These read the server choice fixed at construction, so they always agree with the
		// endpoints in use.
		return mServers.getAddress();
	}
	
	public String getServerName()
	{
		return mServers.getName();
	}
	
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================
	//	=============================================================================================

	@Override
	public Context getContext()
	{
		// Delegates to the listener, so any Context that the helpers need comes from there.
		return mVPXL.getContext();
	}
	
}
