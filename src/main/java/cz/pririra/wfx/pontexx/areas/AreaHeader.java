package cz.pririra.wfx.pontexx.areas;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.Networker;
import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.fragments.MainFragmentAdapter;
import cz.pririra.wfx.pontexx.keepers.InfoKeeper;
import cz.pririra.wfx.pontexx.valets.Shared;

/**
 * Header bar with title, info line, menu/back icon and status icons. All icon visibility is
 * rebuilt from the state flags in refresh().
 */
public class AreaHeader implements View.OnClickListener {

    private static final boolean DEBUG   = true;
    private static final boolean VDEBUG  = false;
    private static final String  TAG     = AreaHeader.class.getSimpleName();

    /* ========================================
       = definition                           =
       ======================================== */

    public enum       IconMode   {MENU, BACK}
    public enum       ReloadType {MANUAL, SCROLL, RUNTIME, CLOCK}

    /* ========================================
       = data                                 =
       ======================================== */

    private int          visibleValue        = View.VISIBLE;
    private int          goneValue           = View.GONE;

    private String       mDataTitle          = "";
    private InfoKeeper   mDataInfo           = InfoKeeper.getEmptyKeeper();
    private int          mDataIcon           =  0;

    private boolean      mStateLogout        = false;
    private boolean      mStateWait          = false;
    private boolean      mStateNonet         = false;
    /**
     * Reload starts allowed until setTitleData reads the page's own support.
     */
    private boolean      mStateReload        = true;

    /* ========================================
       = android back                         =
       ======================================== */

    private IconMode mCurIconMode = IconMode.MENU;

    /* ========================================
       = interface                            =
       ======================================== */

    private PontexxMainActivity        mPMA;
    private MainFragmentAdapter        mMFA;

    private Networker                  mNET; 

    private TextView                   mHeadTitle;
    private TextView                   mHeadInfo;
    private ImageButton                mHeadIcon;
    private ImageButton                mIconNonet;
    private ImageButton                mIconLogout;
    private ImageButton                mIconWait;
    private ImageButton                mIconReload;
    private ImageButton                mIconHelp;

    /* ========================================
       = lifecycle                            =
       ======================================== */

    public AreaHeader(PontexxMainActivity pma, MainFragmentAdapter ma) {
        mPMA = pma;
        mMFA = ma;

        mNET        = new Networker(mPMA, this);

        mHeadTitle  = (TextView)    mPMA.findViewById(R.id.ah_head_title);
        mHeadInfo   = (TextView)    mPMA.findViewById(R.id.ah_head_info);
        mHeadIcon   = (ImageButton) mPMA.findViewById(R.id.ah_head_icon);
        mIconNonet  = (ImageButton) mPMA.findViewById(R.id.ah_icon_nonet);
        mIconLogout = (ImageButton) mPMA.findViewById(R.id.ah_icon_logout);
        mIconWait   = (ImageButton) mPMA.findViewById(R.id.ah_icon_wait);
        mIconReload = (ImageButton) mPMA.findViewById(R.id.ah_icon_reload);
        mIconHelp   = (ImageButton) mPMA.findViewById(R.id.ah_icon_help);

        mIconNonet.setOnClickListener (this);
        mIconLogout.setOnClickListener(this);
        mIconWait.setOnClickListener  (this);
        mIconReload.setOnClickListener(this);
        mIconHelp.setOnClickListener  (this);

        mHeadIcon.setOnClickListener  (this);
        mHeadTitle.setOnClickListener (this);

        // Runs last, after the views and Networker exist. With act false the no-network icon gets
        // its start state without showing a message.
        testNonet(false);
    }

    /* ========================================
       = net                                  =
       ======================================== */

    public void activate() {
        mNET.activate();
    }

    public void deactivate() {
        mNET.deactivate();
    }

    public void onConnect() {
        mPMA.reload();
    }

    public boolean isWifi() {
        return mNET.isWifi();
    }



    /* ========================================
       = state                                =
       ======================================== */
    
    public void refresh() {
        int nonetState   = mStateNonet                               ? visibleValue : goneValue;
        int logoutState  = mStateLogout                              ? visibleValue : goneValue;
        int waitState    = mStateWait                                ? visibleValue : goneValue;
        // Reload shows only when no status icon is visible and the page supports reload. The
        // status icons may show together.
        int reloadState  = !mStateLogout && !mStateWait && !mStateNonet && mStateReload ? visibleValue : goneValue;

        mIconNonet.setVisibility(nonetState);
        mIconLogout.setVisibility(logoutState);
        mIconWait.setVisibility(waitState);
        mIconReload.setVisibility(reloadState);

        // An empty title or a zero icon keeps what is already displayed.
        if (!mDataTitle.isEmpty()) mHeadTitle.setText(mDataTitle);

        if (mDataIcon != 0) mHeadIcon.setBackgroundResource(mDataIcon);

        mHeadInfo.setText(mDataInfo.getInfo());
        mHeadInfo.setTextColor(mDataInfo.getColor());
    }

    public boolean testLogout(boolean act) {
        // State -1 sets logout, 0 sets wait, and any other value clears both, so the two flags are
        // never set together.
        int   fragState = mMFA.getFragmentAccount().getState();

        switch (fragState) {
            case -1:
                mStateLogout = true;
                mStateWait   = false;
                break;
            case 0: 
                mStateLogout = false;
                mStateWait   = true;
                break;
            default:
                mStateLogout = false;
                mStateWait   = false;
                break;
        }

        // Only one of these can fire, since logout and wait exclude each other.
        if (act && mStateLogout) actionLogout();
        if (act && mStateWait  ) actionWait();

        refresh();
        // True when the account state blocks, by logout or by wait.
        return (mStateLogout || mStateWait);
    }

    public boolean testNonet(boolean act) {
        boolean wifiOnly = Shared.readBoolean(mPMA, "set_wifi", false);
        // with wifi required, a mobile (APN) connection counts as no network
        if (wifiOnly) {
            mStateNonet = !mNET.isConnection() || mNET.isApn();
        } else {
            mStateNonet = !mNET.isConnection();
        }

        // With act, the message depends on the wifi-only setting, and only one of the two is
        // shown.
        if (act && mStateNonet && wifiOnly ) actionNowifi();
        if (act && mStateNonet && !wifiOnly) actionNonet();

        refresh();
        return mStateNonet;
    }

    /* ========================================
       = interactions                         =
       ======================================== */
    
    public void setTitleData(int page) {
        // Title, reload support and info are all taken from the page, then the header is redrawn
        // at once.
        mDataTitle  = mMFA.getPageTitle(page);
        mStateReload= mMFA.getReloadSupport(page);
        mDataInfo   = mMFA.getPageInfo(page);
        refresh();
    }

    public void setToMenuIcon() {
        mCurIconMode = IconMode.MENU;
        mHeadIcon.setBackgroundResource(R.drawable.icon_menu);
        mHeadIcon.setContentDescription(mPMA.getString(R.string.word_menu));
    }

    public void setToBackIcon() {
        mCurIconMode = IconMode.BACK;
        mHeadIcon.setBackgroundResource(R.drawable.icon_back);
        mHeadIcon.setContentDescription(mPMA.getString(R.string.word_back));
    }

    /* ========================================
       = actions                              =
       ======================================== */
    
    public void actionReload() {
        mPMA.reload();
    }

    public void actionHelp() {
        mPMA.help();
    }

    public void actionNonet() {
        // A tap on an icon whose state has since cleared shows nothing.
        if (!mStateNonet) return;
        mPMA.getERH().show(R.string.run_icon_nonet);
    }

    public void actionNowifi() {
        mPMA.getERH().show(R.string.run_icon_nowifi);
    }

    public void actionLogout() {
        if (!mStateLogout) return;
        mPMA.getERH().show(R.string.run_icon_logout);
    }

    public void actionWait() {
        if (!mStateWait) return;
        // nextTouch runs before the wait message is shown.
        mMFA.getFragmentAccount().nextTouch();
        mPMA.getERH().show(R.string.run_icon_wait);
    }

    private void actionTitle() {
        if (DEBUG) Log.d(TAG, "[o] actionTitle()");
        if (mCurIconMode == IconMode.BACK) mPMA.goBack();
        else                               mPMA.showDrawer();
    }

    /* ========================================
       = listeners                            =
       ======================================== */

    @Override
    public void onClick(View v) {
        if (DEBUG) Log.d(TAG, "[o] onClick()");
        if (DEBUG) Log.d(TAG, "onClick - id: " + v.getId());
        // The head icon and the title share one action.
        switch (v.getId()) {
            case R.id.ah_icon_nonet:  actionNonet();		  break;
            case R.id.ah_icon_logout: actionLogout();		  break;
            case R.id.ah_icon_wait:   actionWait();			  break;
            case R.id.ah_icon_reload: actionReload();		  break;
            case R.id.ah_icon_help:   actionHelp();			  break;
            case R.id.ah_head_icon:
            case R.id.ah_head_title:  actionTitle();		  break;

            default: break;
        }
    }

}
