package cz.pririra.wfx.pontexx.keepers;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Fields that a constructor does not take stay null. Rotation stays 0 unless the two-argument
 * constructor sets it.
 */
public class PhotoKeeper {

	private Uri mPhotoUri = null;
	private Uri mPreviewUri = null;
	private ImageView mViewPhoto = null;
	private int mRotation = 0;


	public PhotoKeeper(Uri photoUri) {
		mPhotoUri = photoUri;
	}

	public PhotoKeeper(Uri photoUri, int rotation) {
		mPhotoUri = photoUri;
		mRotation = rotation;
	}

	public PhotoKeeper(Uri photoUri, Uri previewUri, ImageView viewPhoto) {
		mPhotoUri = photoUri;
		mPreviewUri = previewUri;
		mViewPhoto = viewPhoto;
	}


	public Uri getPhotoUri() {
		return mPhotoUri;
	}

	public Uri getPreviewUri() {
		return mPreviewUri;
	}

	public ImageView getViewPhoto() {
		return mViewPhoto;
	}

	public int getRotation() {
		return mRotation;
	}
}
