/*
 * Watches connectivity broadcasts and tells the header area when a connection comes up. activate
 * registers for connectivity and Wi-Fi state changes, and deactivate unregisters while ignoring
 * any exception. Each broadcast compares the current connection state with mConn and stores the
 * new state when it changes. It calls AreaHeader.onConnect only when the state changes to
 * connected, so losing the connection just updates mConn. The is* queries read the active network
 * and return false when there is none.
 */
package cz.pririra.wfx.pontexx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import cz.pririra.wfx.pontexx.areas.AreaHeader;

public class Networker extends BroadcastReceiver {

    private static final String TAG = Networker.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Last seen connection state. It starts false, so the first broadcast received while connected
     * counts as a change and triggers onConnect.
     */
    boolean mConn = false;
    private Context mContext;
    private AreaHeader mARH;
    private ConnectivityManager mConnManager;

    public Networker(Context context, AreaHeader header) {
        mContext = context;
        mARH = header;
        mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void activate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(this, intentFilter);
    }

    public void deactivate() {
        // Exceptions are swallowed, so calling this without a prior activate, or calling it twice,
        // is harmless.
        try { mContext.unregisterReceiver(this); } catch (Exception ignore) { }
    }

    public boolean isConnection() {
        if (DEBUG) Log.d(TAG, "[o] isConnection()");
        NetworkInfo neti = mConnManager.getActiveNetworkInfo();
        if (neti == null) return false;
        return neti.isConnected();
    }

    public boolean isWifi() {
        if (DEBUG) Log.d(TAG, "[o] isWifi()");
        NetworkInfo neti = mConnManager.getActiveNetworkInfo();
        if (neti == null) return false;
        // Only the active network's type is checked, so this is false when Wi-Fi is on but another
        // network is active.
        return (neti.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public boolean isLan() {
        if (DEBUG) Log.d(TAG, "[o] isLan()");
        NetworkInfo neti = mConnManager.getActiveNetworkInfo();
        if (neti == null) return false;
        return (neti.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    public boolean isApn() {
        if (DEBUG) Log.d(TAG, "[o] isApn()");
        NetworkInfo neti = mConnManager.getActiveNetworkInfo();
        if (neti == null) return false;
        return (neti.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An unchanged state returns early, so repeated broadcasts such as Wi-Fi state changes
        // cause no duplicate onConnect calls.
        if (mConn == isConnection()) return;
        mConn = isConnection();
        // mConn is already updated here, so state tracking continues even without a header.
        if (mARH == null) return;
        if (isConnection()) mARH.onConnect();
    }
}
