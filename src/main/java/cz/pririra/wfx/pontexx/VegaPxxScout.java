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
    
    private VegaPxx mVPX;
    private MainFragmentAdapter mMFA;
    private PontexxMainActivity mPMA;
    
    public VegaPxxScout(PontexxMainActivity mainActivity, Servers server) {
    	mPMA = mainActivity;
    	mVPX = new VegaPxx(this, server);
    	setHash(readSharedHash());    	    	
    }
    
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
    
    public void callRegister(String login, String hash, String locale, String timestamp) {
        mVPX.callRegister(login, hash, locale, timestamp);
    }

    @Override
    public void vpxRegister(int result) {
        mMFA.getFragmentAccount().gotRegister(result);
    }
    
    public void callReactivate(String login, String timestamp) {
    	mVPX.callReactivate(login, timestamp);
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
	
	public void callGetHash(String login, String password) {
		mVPX.callGetHash(login, password);
	}
    
    @Override
    public void vpxGetHash(String hash, String email, String phone, String wfx, int success, String eventId) {
        mMFA.getFragmentAccount().gotHashResponse(hash, email, phone, wfx, success, eventId);
    }
    
    public void callCheckHash(String hash) {
    	mVPX.callCheckHash(hash);
    }

	@Override
	public void vpxCheckHash(String hash, String user, String email, String phone, int level, String alive) {
		mMFA.getFragmentAccount().gotHashResponse(hash, user, email, phone, level, alive);		
	}
	
	public void callOutsign(String login, String password, String buffer, String hash, String locale, String timestamp) {
		mVPX.callOutsign(login, password, buffer, hash, locale, timestamp);
	}

	@Override
	public void vpxOutsign(String hash, String email, String phone, String wfx, int success, String message) {
		mMFA.getFragmentAccount().gotOutsignResponse(hash, email, phone, wfx, success, message);
		
	}

    @Override
    public void vpxGetHistory(List<HistoryHolder> posts) {
        mMFA.getFragmentHistory().gotHistory(posts);
    }
    
    public void callGetHeaps(int dataId) {
        mVPX.callGetHeaps(dataId);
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

    @Override
    public void vpxGetFrames(List<FrameHolder> frames) {        
		mMFA.getFragmentFile().gotFrames(frames);
		mMFA.getFragmentFrames().gotFrames(frames);               
    }
    
    public void callAddFrame(String name, String code) {
    	mVPX.callAddFrame(name, code);
    }

	@Override
	public void vpxAddFrame(int result) {
		mMFA.getFragmentFrames().gotResult(result);		
	}
	
	public void callEditFrame(int frameId, String name) {
		mVPX.callEditFrame(frameId, name);
	}
	
	public void callEditFile(int fileId, String name) {
		mVPX.callEditFile(fileId, name);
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
	
	public void callDeleteHeap(int heapId, String account) {
		mVPX.callDeleteHeap(heapId, account);
	}

	@Override
	public void vpxDeleteHeap(int result) {
		mMFA.getFragmentHistory().gotDeleteResult(result);		
	}
	
	public void callDeviceInfo(String login, String hash, String model, String sdk, 
	        String os, String gcm, String locale) {
		mVPX.callDeviceInfo(login, hash, model, sdk, os, gcm, locale);
	}

	@Override
	public void vpxDeviceInfo(int result) {
		mMFA.getFragmentAccount().gotDeviceInfoResult(result);		
	}    	

	public void callUploadPhoto(String timestamp, String[] paths, String frames, String code, String note, int degrees) {
    	mVPX.callUploadPhoto(timestamp, paths, frames, code, note, degrees);
    }

    @Override
    public void vpxUploadPhoto(String fileName, int dataId, int size) {
    	mMFA.getFragmentFile().gotUploadResult(fileName, dataId, size);
    }

    public void callUploadVideo(String timestamp, String videoPath, String[] thumbPaths, String frames, String code, String note, int degrees) {
    	mVPX.callUploadVideo(timestamp, videoPath, thumbPaths, frames, code, note, degrees);
    }   
    
    @Override
    public void vpxUploadVideo(String fileName, int dataId, int size) {
    	mMFA.getFragmentFile().gotUploadResult(fileName, dataId, size);
    }
    
    public void callDownloadMini(int dataId, String imgSize, String imgCode) {
        mVPX.callDownloadMini(dataId, imgSize, imgCode);
    }
    
    @Override
    public void vpxDownloadMini(int dataId, String clientPath, boolean saved) {
        mMFA.getFragmentHistory().gotAskForMini(dataId, clientPath, saved);
    }
    
    public void callDownloadMidi(int dataId, String imgSize, String imgCode) {
        mVPX.callDownloadMidi(dataId, imgSize, imgCode);
    }
    
    @Override
    public void vpxDownloadMidi(int dataId, String clientPath, boolean saved) {
        mMFA.getFragmentHistory().gotAskForMidi(dataId, clientPath, saved);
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

	@Override
	public void vpxResponse(String message) {
		try {
			if (mMFA.getFragmentDevel() == null) return;
			mMFA.getFragmentDevel().fillInMessage(message);
		} catch (ClassNotFoundException e) {
			if (DEBUG) Log.d(TAG, "vpxResponse - No bind to fragment jak převést timestamp postgres to millisecondsDevel");
		}
	}	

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
	
	@Override
	public Context getContext() {
		return mPMA;
	}
	
	// Vega Interface Bridge ///////////////////////////////////////////////////////////////////////
	
	public void setHash(String hash) {
		mVPX.setHash(hash);
	}
	
	public String readSharedHash() {
		return Shared.readString(mPMA, "hash");
	}	
	
}
