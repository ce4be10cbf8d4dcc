package cz.pririra.wfx.vegacore;

import android.content.Context;

import cz.pririra.wfx.denet.Denet;

public interface DownloadInterface {
	public Context getContext();
	public void gotMessage(Denet denet);
}
