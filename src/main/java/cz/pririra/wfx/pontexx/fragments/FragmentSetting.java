package cz.pririra.wfx.pontexx.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.pririra.wfx.denet.def.UserOptions;
import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.valets.Intents;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.CheckCombo;
import cz.pririra.wfx.pontexx.widgets.InfoCombo;
import cz.pririra.wfx.pontexx.widgets.SetNumCombo;
import cz.pririra.wfx.pontexx.widgets.SetNumComboListener;

/**
 * Settings page. Each checkbox is stored in Shared under its own "set_*" key. The share option is
 * also sent to the server and read back from it.
 */
public class FragmentSetting extends FragmentDefault implements View.OnClickListener, SetNumComboListener {

    /*
     * trida FragmentSetting, ktera spravuje stranku nastaveni
     */

    private static final String TAG = FragmentSetting.class.getSimpleName();

    /* priznaky aktivace ladiciho vypisu */
    private static final boolean DEBUG = true;
    private static final boolean VDEBUG = true;

    /* struktura */
    private View mCourtDevel;

    /* widgety */
    private CheckCombo mCheckWifi;
    private CheckCombo mCheckResize;
    private CheckCombo mCheckShare;
    private CheckCombo mCheckShow;
    private CheckCombo mCheckLimit;
    private SetNumCombo mSetNumQueue;
    private InfoCombo mInfoVersion;
    private InfoCombo mInfoServer;

    /* popisky */
    private String mValueVersion = "";
    private String mValueServer = "?";

    private boolean mDevelMode = false;
    private int mClickCount = 0;

    /**
     * Runs before onCreateView, so the version and the development flag are ready for the first
     * refresh.
     */
    @Override
    public void setup(PontexxMainActivity pma, VegaPxxScout vps) {
        /*
         * metoda vykonna pred tim, nez mohou nastat prvni okamziky zivota
         * metoda nacte staticka data
         */
        super.setup(pma, vps);
        loadStatic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * metoda vykonna pri zalozeni stranky
         * metoda vytvori vzhled stranky a napoji widgety na promenne
         */
        mRootView = inflater.inflate(R.layout.fragment_setting, container, false);

        mCourtDevel = mRootView.findViewById(R.id.ps_court_devel);

        mCheckWifi = (CheckCombo) mRootView.findViewById(R.id.ps_check_wifi);
        mCheckResize = (CheckCombo) mRootView.findViewById(R.id.ps_check_resize);
        mCheckShare = (CheckCombo) mRootView.findViewById(R.id.ps_check_share);
        mCheckShow = (CheckCombo) mRootView.findViewById(R.id.ps_check_show);
        mCheckLimit = (CheckCombo) mRootView.findViewById(R.id.ps_check_limit);

        mSetNumQueue = (SetNumCombo) mRootView.findViewById(R.id.ps_edit_queue);

        mInfoVersion = (InfoCombo) mRootView.findViewById(R.id.ps_info_version);
        mInfoServer = (InfoCombo) mRootView.findViewById(R.id.ps_info_server);

        // When this check fails, the view is returned with no listeners and no stored values
        // loaded into the widgets.
        if (!checkCoreInstance2(this, MainFragmentAdapter.PAGE_SETTING)) {return mRootView;}

        /* pridej posluchace na widgety */
        mCheckWifi.setOnClickListener(FragmentSetting.this);
        mCheckResize.setOnClickListener(FragmentSetting.this);
        mCheckShare.setOnClickListener(FragmentSetting.this);
        mCheckShow.setOnClickListener(FragmentSetting.this);
        mCheckLimit.setOnClickListener(FragmentSetting.this);
        mSetNumQueue.setOnChangeListener(FragmentSetting.this);
        mInfoVersion.setOnClickListener(FragmentSetting.this);

        /* precti a uloz data */
        read();

        /* vyvolej zmenu promennych */
        refresh();

        /* presun zamereni na widget */
        mCheckWifi.requestFocus();

        return mRootView;
    }

    /**
     * Asks the server again each time the page is shown, so the share option and echo text are
     * never older than the last visit.
     */
    @Override
    public void onFocus() {
        Log.d(TAG, "[o] onFocus()");
        /*
         * metoda vykonna pri zobrazeni fragmentu na obrazovce
         */
        reload();
    }

    /**
     * Defaults when nothing is stored: wifi off, resize on, share on, show off, limit off, queue
     * 1. The share value is replaced later by the server reply in gotBooleanValue.
     */
    public void read() {
        /*
         * metoda precte ulozena nastaveni a priradi je do widgetu
         */
        mCheckWifi.setCheck(Shared.readBoolean(mPMA, "set_wifi", false));
        mCheckResize.setCheck(Shared.readBoolean(mPMA, "set_resize", true));
        mCheckShare.setCheck(Shared.readBoolean(mPMA, "set_share", true));
        mCheckShow.setCheck(Shared.readBoolean(mPMA, "set_show", false));
        mCheckLimit.setCheck(Shared.readBoolean(mPMA, "set_limit", false));
        mSetNumQueue.setValue(Shared.readInt(mPMA, "set_queue", 1));
    }

    /**
     * Does nothing when either test returns true; the share checkbox then also stays enabled.
     */
    public void reload() {
        /*
         * metoda provede stahnuti dat
         */
        if (mPMA.testNonet(false)) {return;}
        if (mPMA.testLogout(false)) {return;}

        // Stays disabled until gotBooleanValue receives the SHARE_THUMBS key. If no reply comes,
        // the box stays disabled.
        mCheckShare.setEnabled(false);

        /* echo */
        mVPS.callTestEcho();

        /* vola ziskani uzivatelske volby ze serveru */
        mVPS.callGetUserBoolean(UserOptions.SHARE_THUMBS.getKey());

        /* nema refresh, ceka na odpoved */
    }

    /**
     * Callbacks can arrive before the view exists, hence the null guard. Visibility depends on the
     * current check states, so call this after any of them changes.
     */
    @Override
    public void refresh() {
        Log.d(TAG, "[o] refresh()");
        /*
         * metoda nastavi viditelnost widgetu a zobrazi hodnoty
         */
        if (mRootView == null) return;

        // checkLimit becomes VV only when show is checked. setNumQueue becomes VV only when show
        // and limit are both checked.
        int checkLimit = VG, setNumQueue = VG;
        if (mCheckShow.getCheck())
            if (mCheckLimit.getCheck()) {
                checkLimit = VV;
                setNumQueue = VV;
            } else {
                checkLimit = VV;
            }

        int courtDevel = mDevelMode ? VV : VG;

        mCheckLimit.setVisibility(checkLimit);
        mSetNumQueue.setVisibility(setNumQueue);
        mCourtDevel.setVisibility(courtDevel);

        mInfoVersion.setValue(mValueVersion);
        mInfoServer.setValue(mValueServer);
    }

    /**
     * Replies for other keys are ignored. The server value is shown in the widget but is not
     * written to "set_share".
     */
    public void gotBooleanValue(String key, boolean data) {
        /*
         * metoda posleze prevezme data
         *  , nastavi je do widgetu a vyvola zmenu promennych
         */
        if (!key.equals(UserOptions.SHARE_THUMBS.getKey())) return;

        mCheckShare.setEnabled(true);
        mCheckShare.setCheck(data);
        refresh();
    }

    /**
     * The key, value and result are not used; this only redraws.
     */
    public void gotSetBooleanResult(String key, boolean data, int result) {
        /*
         * metoda posleze vyvola zmenu promennych
         */
        refresh();
    }

    /**
     * The echo text replaces the initial "?" shown in the server row.
     */
    public void gotEcho(String result) {
        mValueServer = result;
        refresh();
    }

    /*
     *  akce
     */

    private void actionCheckWifi() {
        Log.d(TAG, "[o] actionCheckWifi()");
        /*
         * metoda zpracuje akci na poli
         */
        boolean check = mCheckWifi.getCheck();
        Shared.save(mPMA, "set_wifi", check);
    }

    private void actionCheckResize() {
        Log.d(TAG, "[o] actionCheckResize()");
        /*
         * metoda zpracuje akci na poli
         */
        boolean check = mCheckResize.getCheck();
        Shared.save(mPMA, "set_resize", check);
    }

    /**
     * Saved locally first and then sent to the server. The redraw happens when gotSetBooleanResult
     * arrives.
     */
    private void actionCheckShare() {
        Log.d(TAG, "[o] actionCheckShare()");
        /*
         * metoda zpracuje akci na poli
         * metoda posila na server data
         */
        boolean check = mCheckShare.getCheck();
        Shared.save(mPMA, "set_share", check);

        /* volam odeslani dat */
        mVPS.callSetUserBoolean(UserOptions.SHARE_THUMBS.getKey(), check);
    }

    /**
     * Redraws because the limit checkbox is shown only when this one is checked.
     */
    private void actionCheckShow() {
        Log.d(TAG, "[o] actionCheckShow()");
        /*
         * metoda zpracuje akci na poli
         */
        boolean check = mCheckShow.getCheck();
        Shared.save(mPMA, "set_show", check);
        refresh();
    }

    /**
     * Redraws because the queue field is shown only when this one is also checked.
     */
    private void actionCheckLimit() {
        Log.d(TAG, "[o] actionCheckLimit()");
        /*
         * metoda zpracuje akci na poli
         */
        boolean check = mCheckLimit.getCheck();
        Shared.save(mPMA, "set_limit", check);
        refresh();
    }

    /**
     * The fifth click toggles the mode. switchMode resets the counter, so each further toggle
     * again needs five clicks.
     */
    private void actionVersion() {
        Log.d(TAG, "[o] actionVersion()");
        /*
         * metoda je vykonna pri kliku na verzi a zkouseni aktivace vyvojoveho modu
         */
        mClickCount++;
        if (mClickCount > 4)
            switchMode();
    }

    /**
     * The queue field is not handled here; its changes arrive through onSetNumComboChange.
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "[o] onClick()");
        Log.d(TAG, "onClick - id: " + view.getId());
        /*
         * metoda je vykonna pri kliku na widget a podle jeho id predchystava a spousti vykonani konkretni operace
         */
        switch (view.getId()) {
            case R.id.ps_check_wifi:
                actionCheckWifi();
                break;
            case R.id.ps_check_resize:
                actionCheckResize();
                break;
            case R.id.ps_check_share:
                actionCheckShare();
                break;
            case R.id.ps_check_show:
                actionCheckShow();
                break;
            case R.id.ps_check_limit:
                actionCheckLimit();
                break;
            case R.id.ps_info_version:
                actionVersion();
                break;
            default:
                break;
        }
    }

    /**
     * Only the new value is stored. No redraw is needed because visibility does not depend on it.
     */
    @Override
    public void onSetNumComboChange(int oldValue, int newValue) {
        Shared.save(mPMA, "set_queue", newValue);
    }

    /**
     * If getPackageInfo throws, the set_mode read is skipped. The version then stays "" and the
     * development mode stays off.
     */
    private void loadStatic() {
        Log.d(TAG, "[o] laodStatic()");
        /*
         * metoda nacte verzi aplikace a priznak vyvojoveho modu
         */
        try {
            mValueVersion = mPMA.getPackageManager().getPackageInfo(mPMA.getPackageName(), 0).versionName;
            mDevelMode = Shared.readBoolean(mPMA, "set_mode", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the stored value, not the field, and saves it back. The adapter reads set_mode only
     * in its constructor, so the development tab appears or disappears only after the adapter is
     * rebuilt.
     */
    private void switchMode() {
        Log.d(TAG, "[o] switchMode()");
        /*
         * metoda je vykonna pri zkoseni prepnuti aktivace vyvojoveho modu
         */
        mClickCount = 0;
        mDevelMode = !Shared.readBoolean(mPMA, "set_mode", false);
        Shared.save(mPMA, "set_mode", mDevelMode);
        refresh();
    }

    @Override
    public void help() {
        Intents.showHelp(mPMA, "setting");
    }
}
