/*
 * Links the UI to the VegaPxx client. Each call* method forwards a request to the current VegaPxx
 * instance, and each overridden vpx* callback routes the answer to a fragment fetched from the
 * MainFragmentAdapter. The constructor and switchServer build a VegaPxx bound to this listener and
 * apply the hash kept in shared preferences under "hash". setMFA has to run before answers arrive,
 * because most callbacks use mMFA without a null check. Errors also go to the activity's error
 * handler.
 */
package cz.pririra.wfx.pontexx;

import android.content.Context;
import android.util.Log;

import cz.pririra.wfx.pontexx.fragments.MainFragmentAdapter;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.vegacore.Servers;
import cz.pririra.wfx.vegapxx.VegaPxx;
import cz.pririra.wfx.vegapxx.VegaPxxListener;
import cz.pririra.wfx.vegapxx.containers.DetailHolder;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;
import cz.pririra.wfx.vegapxx.containers.HeapHolder;
import cz.pririra.wfx.vegapxx.containers.HistoryHolder;

import java.util.List;

public class VegaPxxScout implements VegaPxxListener {
        
    private final static String TAG = VegaPxxScout.class.getSimpleName();    
    private final static boolean DEBUG = true;    
    
    /**
     * Replaced on each switchServer, so new requests always go to the server chosen last.
     */
    private VegaPxx mVPX;
    /**
     * Set only through setMFA and null until then.
     */
    private MainFragmentAdapter mMFA;
    private PontexxMainActivity mPMA;
    
    /**
     * readSharedHash reads preferences through mPMA, so mPMA must be assigned before setHash runs.
     */
    public VegaPxxScout(PontexxMainActivity mainActivity, Servers server) {
    	mPMA = mainActivity;
    	mVPX = new VegaPxx(this, server);
    	setHash(readSharedHash());    	    	
    }
    
    /**
     * Builds a fresh VegaPxx for server and applies the stored hash again, so the new instance
     * carries the same hash as the old one.
     */
    public void switchServer(Servers server) {    	
    	mVPX = new VegaPxx(this, server);
    	setHash(readSharedHash());
    }
    
    public String getServerName() {
    	return mVPX.getServerName();
    }

    public void setMFA(MainFragmentAdapter adapter) {
    	mMFA = adapter;
    }
    
    public void callRegister(String login, String pass, String fname, String lname) {
        mVPX.callRegister(login, pass, fname, lname);
    }

    @Override
    public void vpxRegister(int result) {
        mMFA.getFragmentAccount().gotRegister(result);
    }
    
    public void callReactivate(String login, String pass) {
    	mVPX.callReactivate(login, pass);
    }

	@Override
	public void vpxReactivate(int result) {
		mMFA.getFragmentAccount().gotReactivate(result);
	}
	
	public void callRepass(String login) {
    	mVPX.callRepass(login);
    }

	@Override
	public void vpxRepass(int result) {
		mMFA.getFragmentAccount().gotRepass(result);
	}
	
	public void callGetHash(String login, String pass) {
		mVPX.callGetHash(login, pass);
	}
    
    /**
     * vpxGetHash and vpxCheckHash deliver the same fields, so both end in gotHashResponse of the
     * account fragment.
     */
    @Override
    public void vpxGetHash(String hash, String login, String fname, String lname, int state, String agent) {
        mMFA.getFragmentAccount().gotHashResponse(hash, login, fname, lname, state, agent);
    }
    
    public void callCheckHash(String hash) {
    	mVPX.callCheckHash(hash);
    }

	@Override
	public void vpxCheckHash(String hash, String login, String fname, String lname, int state, String agent) {
		mMFA.getFragmentAccount().gotHashResponse(hash, login, fname, lname, state, agent);		
	}
	
	public void callOutsign(String agent, String email, String fname, String lname, String clientId, String token) {
		mVPX.callOutsign(agent, email, fname, lname, clientId, token);
	}

	@Override
	public void vpxOutsign(String hash, String login, String fname, String lname, int state, String agent) {
		mMFA.getFragmentAccount().gotOutsignResponse(hash, login, fname, lname, state, agent);
		
	}

    @Override
    public void vpxGetHistory(List<HistoryHolder> posts) {
        mMFA.getFragmentHistory().gotHistory(posts);
    }
    
    public void callGetHeaps(int rows) {
        mVPX.callGetHeaps(rows);
    }

    @Override
    public void vpxGetHeaps(List<HeapHolder> heaps) {
        mMFA.getFragmentHistory().gotHeaps(heaps);
    }
    
    public void callGetDetail(int heapId) {
        mVPX.callGetDetail(heapId);
    }

    @Override
    public void vpxGetDetail(List<DetailHolder> details) {
        mMFA.getFragmentHistory().gotDetails(details);
    }    

    public void callGetFrames() {
    	mVPX.callGetFrames();
    }

    /**
     * One frame list feeds two fragments, the file fragment first and then the frames fragment.
     */
    @Override
    public void vpxGetFrames(List<FrameHolder> frames) {        
		mMFA.getFragmentFile().gotFrames(frames);
		mMFA.getFragmentFrames().gotFrames(frames);               
    }
    
    public void callAddFrame(String skey, String name) {
    	mVPX.callAddFrame(skey, name);
    }

	/**
	 * Adding, editing and deleting a frame all report through the same gotResult of the frames
	 * fragment. Editing a file reports to the history fragment instead.
	 */
	@Override
	public void vpxAddFrame(int result) {
		mMFA.getFragmentFrames().gotResult(result);		
	}
	
	public void callEditFrame(int frameId, String name) {
		mVPX.callEditFrame(frameId, name);
	}
	
	public void callEditFile(int fileId, String note) {
		mVPX.callEditFile(fileId, note);
	}

	@Override
	public void vpxEditFrame(int result) {
		mMFA.getFragmentFrames().gotResult(result);		
	}
	
	@Override
	public void vpxEditFile(int result) {
		mMFA.getFragmentHistory().gotResult(result);		
	}
	
	public void callDeleteFrame(int frameId) {
		mVPX.callDeleteFrame(frameId);
	}

	@Override
	public void vpxDeleteFrame(int result) {
		mMFA.getFragmentFrames().gotResult(result);		
	}
	
	public void callDeleteHeap(int heapId, String target) {
		mVPX.callDeleteHeap(heapId, target);
	}

	@Override
	public void vpxDeleteHeap(int result) {
		mMFA.getFragmentHistory().gotDeleteResult(result);		
	}
	
	public void callDeviceInfo(String os, String osVersion, String appVersion, String manufacturer, 
	        String model, String deviceId, String resolution) {
		mVPX.callDeviceInfo(os, osVersion, appVersion, manufacturer, model, deviceId, resolution);
	}

	@Override
	public void vpxDeviceInfo(int result) {
		mMFA.getFragmentAccount().gotDeviceInfoResult(result);		
	}    	

	public void callUploadPhoto(String photoUri, String[] targets, String note, String mime, String origin, int show) {
    	mVPX.callUploadPhoto(photoUri, targets, note, mime, origin, show);
    }

    /**
     * Photo and video uploads both end in gotUploadResult, with the uri and the server id of the
     * uploaded item.
     */
    @Override
    public void vpxUploadPhoto(String photoUri, int photoId, int result) {
    	mMFA.getFragmentFile().gotUploadResult(photoUri, photoId, result);
    }

    public void callUploadVideo(String localUri, String videoUri, String[] targets, String note, String mime, String origin, int show) {
    	mVPX.callUploadVideo(localUri, videoUri, targets, note, mime, origin, show);
    }   
    
    @Override
    public void vpxUploadVideo(String videoUri, int videoId, int result) {
    	mMFA.getFragmentFile().gotUploadResult(videoUri, videoId, result);
    }
    
    public void callDownloadMini(int fileId, String mime, String thumbUri) {
        mVPX.callDownloadMini(fileId, mime, thumbUri);
    }
    
    /**
     * found is handed on unchanged to the history fragment, together with the file id and the
     * thumbnail uri.
     */
    @Override
    public void vpxDownloadMini(int fileId, String thumbUri, boolean found) {
        mMFA.getFragmentHistory().gotAskForMini(fileId, thumbUri, found);
    }
    
    public void callDownloadMidi(int fileId, String mime, String thumbUri) {
        mVPX.callDownloadMidi(fileId, mime, thumbUri);
    }
    
    @Override
    public void vpxDownloadMidi(int fileId, String thumbUri, boolean found) {
        mMFA.getFragmentHistory().gotAskForMidi(fileId, thumbUri, found);
    }
    
	public void callGetUserBoolean(String attribute) {
		mVPX.callGetUserBoolean(attribute);		
	}

	@Override
	public void vpxGetUserBoolean(String attribute, boolean value) {
		mMFA.getFragmentSetting().gotBooleanValue(attribute, value);
	}
	
	public void callSetUserBoolean(String attribute, boolean value) {
		mVPX.callSetUserBoolean(attribute, value);		
		
	}

	@Override
	public void vpxSetUserBoolean(String attribute, boolean value, int success) {
		mMFA.getFragmentSetting().gotSetBooleanResult(attribute, value, success);
	}
    
    public void callTestEcho() {
        mVPX.callTestEcho();
    }

    @Override
    public void vpxTestEcho(String message) {
        mMFA.getFragmentSetting().gotEcho(message);
    }

	/**
	 * Sends the message to fillOutMessage of the Devel fragment. Returns quietly when the adapter
	 * or that fragment is absent, and a ClassNotFoundException from getFragmentDevel is only
	 * logged.
	 */
	@Override
	public void vpxCall(String message) {
		try {
			if (mMFA == null) return;
			if (mMFA.getFragmentDevel() == null) return;
			mMFA.getFragmentDevel().fillOutMessage(message);
		} catch (ClassNotFoundException e) {
			if (DEBUG) Log.d(TAG, "vpxCall - No bind to fragment Devel");
		}
	}

	/**
	 * Sends the message to fillInMessage of the Devel fragment. Returns when getFragmentDevel
	 * gives null, and only logs a ClassNotFoundException.
	 */
	@Override
	public void vpxResponse(String message) {
		try {
			if (mMFA.getFragmentDevel() == null) return;
			mMFA.getFragmentDevel().fillInMessage(message);
		} catch (ClassNotFoundException e) {
			if (DEBUG) Log.d(TAG, "vpxResponse - No bind to fragment jak převést timestamp postgres to millisecondsDevel");
		}
	}	

	/**
	 * Code, status and text go to the activity's error handler first, so they are handled even
	 * when no Devel fragment exists. The raw message then goes to fillInMessage.
	 */
	@Override
	public void vpxError(int errorCode, String errorStatus, String errorMessage, String message) {
		mPMA.getERH().handle(errorCode, errorStatus, errorMessage);		
		try {
			if (mMFA.getFragmentDevel() == null) return;
			mMFA.getFragmentDevel().fillInMessage(message);
		} catch (ClassNotFoundException e) {
			if (DEBUG) Log.d(TAG, "vpxError - No bind to fragment Devel");
		}
	}
	
	/**
	 * The activity serves as the Context that VegaPxx asks for.
	 */
	@Override
	public Context getContext() {
		return mPMA;
	}
	
	// Vega Interface Bridge ///////////////////////////////////////////////////////////////////////
	
	public void setHash(String hash) {
		mVPX.setHash(hash);
	}
	
	/**
	 * Reads the value stored under "hash" in shared preferences, using the activity as context.
	 */
	public String readSharedHash() {
		return Shared.readString(mPMA, "hash");
	}	
	
}
