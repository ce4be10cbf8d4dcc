package cz.pririra.wfx.pontexx.keepers;

import cz.pririra.wfx.pontexx.R;

public class InfoKeeper {

	private int mIcon = 0;
	private int mTitleId = 0;
	private String mInfo = "";
	private int mColor = 0;

	/**
	 * Without an explicit colour, R.color.titan is used.
	 */
	public InfoKeeper(int icon, int titleId, String info) {
		mIcon = icon;
		mTitleId = titleId;
		mInfo = info;
		mColor = R.color.titan;
	}

	public InfoKeeper(int icon, int titleId, String info, int color) {
		mIcon = icon;
		mTitleId = titleId;
		mInfo = info;
		mColor = color;
	}

	/**
	 * Placeholder entry with the file icon, the file page title and empty info text.
	 */
	public static InfoKeeper getEmptyKeeper() {
		return new InfoKeeper(R.drawable.btn_file, R.string.page_file, "");
	}

	public int getIcon() {
		return mIcon;
	}

	public int getTitleId() {
		return mTitleId;
	}

	public String getInfo() {
		return mInfo;
	}

	public int getColor() {
		return mColor;
	}
}
