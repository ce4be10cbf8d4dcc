package cz.pririra.wfx.pontexx.keepers;

import android.widget.ImageView;

/**
 * Pairs a photo id with the ImageView its thumbnail is shown in.
 */
public class ThumbKeeper {

	private int mPhotoId = 0;
	private ImageView mViewThumb = null;

	public ThumbKeeper(int photoId, ImageView viewThumb) {
		mPhotoId = photoId;
		mViewThumb = viewThumb;
	}

	public int getPhotoId() {
		return mPhotoId;
	}

	public ImageView getViewThumb() {
		return mViewThumb;
	}
}
