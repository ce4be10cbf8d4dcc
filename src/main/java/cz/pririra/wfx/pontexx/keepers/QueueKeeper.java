package cz.pririra.wfx.pontexx.keepers;

import android.content.Context;
import android.net.Uri;

import cz.pririra.wfx.pontexx.data.Identity;

public class QueueKeeper {
    
    private Uri mFileUri = null;
    private String mName = null;
	Identity mIdentity = null;
    private long mSize = 0;	

	public QueueKeeper(Uri fileUri) {
		mFileUri = fileUri;
	}

	public QueueKeeper(Uri fileUri, String name, Identity identity, long size) {
		mFileUri = fileUri;
		mName = name;
		mIdentity = identity;
		mSize = size;
	}

	public Uri getFileUri() {
		return mFileUri;
	}

	public String getName() {
		return mName;
	}

	public Identity getIdentity() {
		return mIdentity;
	}

	public long getSize() {
		return mSize;
	}

	/**
	 * These four calls go to the identity, so on an object built with the one-argument constructor
	 * they throw NullPointerException.
	 */
	public Identity.Type getType() {
		return mIdentity.getType();
	}

	public String getSmime() {
		return mIdentity.getMime();
	}

	public String getStype() {
		return mIdentity.getStype();
	}

	public String getHtype(Context ctx) {
		return mIdentity.getHtype(ctx);
	}

}
