/*
 * Main screen of the app: a ViewPager of fragments supplied by MainFragmentAdapter, with a header,
 * page dots, a slide-in drawer and a progress strip around it. onCreate builds these parts in
 * dependency order, restores the saved server, handles a launch intent that may carry shared
 * images or videos, and opens the first page. onStart starts a periodic clock and registers a
 * broadcast receiver that turns upload, snooper, download, reload and toast broadcasts into UI
 * updates. onStop saves the server and undoes that setup. Static getters publish the latest
 * activity, scout and thumb storage to other classes.
 */
package cz.pririra.wfx.pontexx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cz.pririra.wfx.pontexx.areas.AreaDots;
import cz.pririra.wfx.pontexx.areas.AreaHeader;
import cz.pririra.wfx.pontexx.fragments.FragmentDevel;
import cz.pririra.wfx.pontexx.fragments.MainFragmentAdapter;
import cz.pririra.wfx.pontexx.valets.Clock;
import cz.pririra.wfx.pontexx.valets.Sdk;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.vegacore.Servers;

public class PontexxMainActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private static final String TAG = PontexxMainActivity.class
            .getSimpleName();
    /**
     * Only logLine reads this; when false the separator lines are not logged.
     */
    private static final boolean DEBUG = true;
    private static final boolean VDEBUG = true;

    /**
     * Set in onCreate, so it is null before the first onCreate and each new instance replaces the
     * previous one.
     */
    private static PontexxMainActivity mPMA = null;    // Main Activity instance
    private static VegaPxxScout mVPS = null;
    private static ThumbStorage mTHS = null;           // Thumbs storage

    private ErrorHandler mERH;
    private MainFragmentAdapter mMFA;
    private ViewPager mViewPager;
    private AreaHeader mARH;
    private AreaDots mARD;

    /**
     * A new clock is built on every onStart and stopped in onStop, so it ticks only while the
     * activity is started.
     */
    private Clock mClockPing;

    private View mAreaDraw;
    private View mAreaProg;
    private TextView mProgNum;
    private ProgressBar mProgBar;

    /**
     * True only between showDrawer and hideDrawer; actionDrawer ignores drawer item clicks while
     * it is false.
     */
    private boolean mAreaDrawStart = false;
    /**
     * Current page index, -1 until the first switchPage or onPageSelected.
     */
    private int mPage = -1;
    /**
     * -1 means no page was requested; a shared file or queue sets it to PAGE_FILE so onCreate
     * opens that page instead of the account page.
     */
    private int mForcePage = -1;

    /**
     * Text of the last toast shown, used to drop an immediate repeat of the same message.
     */
    private String mLastToast = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // global static access
        mPMA = this;

        // access to thumbs
        mTHS = new ThumbStorage(this);

        // server from previous session
        Servers server = getServer();
        // The scout must exist before the adapter, which takes it in its constructor.
        mVPS = new VegaPxxScout(this, server);

        // init
        logLine();
        Log.i(TAG, "onCreate - instance: [ " + this + " ]");
        logLine();

        // The header and dots both take the adapter, so it is created first; setMFA then links the
        // scout back to it.
        mMFA = new MainFragmentAdapter(getSupportFragmentManager(), this, mVPS, mTHS);
        mARH = new AreaHeader(this, mMFA);
        mARD = new AreaDots(this, mMFA);
        mVPS.setMFA(mMFA);

        // messages
        mERH = new ErrorHandler(this);

        // ViewPager and its adapter
        mViewPager = (ViewPager) findViewById(R.id.ma_page);
        mViewPager.setAdapter(mMFA);
        // Page changes made by swiping arrive in onPageSelected.
        mViewPager.setOnPageChangeListener(this);

        // drawer
        mAreaDraw = findViewById(R.id.area_draw);

        // progress
        mAreaProg = findViewById(R.id.area_prog);
        mProgNum = (TextView) findViewById(R.id.ap_prog_num);
        mProgBar = (ProgressBar) findViewById(R.id.ap_prog_bar);

        // The saved "set_mode" flag reveals the developer entry in the drawer; without it that
        // entry keeps its layout visibility.
        if (Shared.readBoolean(this, "set_mode", false)) {
            View r = findViewById(R.id.ad_court_devel);
            r.setVisibility(View.VISIBLE);
        }

        // handle given intent
        Intent intent = getIntent();
        // Runs after the pager and adapter exist, because a share intent moves the pager and calls
        // the file fragment; it may also set mForcePage.
        onIntent(intent);

        // getting app permissions
        if (Sdk.shouldAskPerm()) {
            // The user's answers come back in onRequestPermissionsResult under NS.PERM_CODE.
            requestPermissions(NS.PERM_LIST, NS.PERM_CODE);
        }

        // first page
        if (mForcePage == -1) {
            mForcePage = MainFragmentAdapter.PAGE_ACCOUNT;
        }
        // Goes through switchPage so the header title and dots match the opened page, not just the
        // pager.
        switchPage(mForcePage);
    }





    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent - instance: [ " + this + " ]");
        // Reuses the launch handler; the first-page choice in onCreate does not run again, so
        // onReceiveFile and onReceiveQueue move the pager themselves.
        onIntent(intent);
    }





    @Override
    protected void onStart() {
        super.onStart();

        // clock periodically broadcasting a reload request
        mClockPing = new Clock(this, NS.DEF_PING_CLOCK_INTERVAL, new Intent("cz.pririra.wfx.pontexx.RUN_RELOAD"));
        // Each tick broadcasts RUN_RELOAD, which the receiver registered below turns into
        // actionClockReload.
        mClockPing.start();

        // Refreshes history on each start, tagged as a runtime reload.
        mMFA.getFragmentHistory().reload(AreaHeader.ReloadType.RUNTIME);
        mARH.activate();

        // register broadcast receiver
        IntentFilter f = new IntentFilter();
        // These actions must match the strings tested in mIntentReceiver.onReceive; an action
        // missing here never reaches it.
        f.addAction("cz.pririra.wfx.vegacore.UPLOAD_START");
        f.addAction("cz.pririra.wfx.vegacore.UPLOAD_STOP");
        f.addAction("cz.pririra.wfx.vegacore.UPLOAD_RUN");
        f.addAction("cz.pririra.wfx.vegacore.DOWNLOAD_MINI");
        f.addAction("cz.pririra.wfx.vegacore.DOWNLOAD_MIDI");
        f.addAction("cz.pririra.wfx.SNOOPER_START");
        f.addAction("cz.pririra.wfx.SNOOPER_STOP");
        f.addAction("cz.pririra.wfx.SNOOPER_RUN");
        f.addAction("cz.pririra.wfx.pontexx.RUN_RELOAD");
        f.addAction("cz.pririra.wfx.pontexx.SHOW_TOAST");

        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching this receiver.
        ContextCompat.registerReceiver(this, mIntentReceiver, f,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Runs on every start; onIntent calls it as well.
        mMFA.getFragmentAccount().firstTouch();

        // close progress bar if still displayed
        mAreaProg.setVisibility(View.GONE);
    }

    /**
     * Reads the server name that onStop saved; an empty name means no saved session and keeps
     * Servers.PUBLIC, any other name is resolved by Servers.getServer.
     */
    private Servers getServer() {
        Log.w(TAG, "[o] getServer()");

        Servers s;
        String server = Shared.readString(this, "server");
        s = Servers.PUBLIC; // set default to public server
        if (!server.isEmpty()) {
            s = Servers.getServer(server);
        }
        Log.w(TAG, "getServer - server: " + s);

        return s;
    }



    @Override
    protected void onStop() {
        super.onStop();

        // Stored under the same "server" key that getServer reads in the next onCreate.
        Shared.save(this, "server", mVPS.getServerName());

        mARH.deactivate();

        // disconnect intent receiver
        if (mIntentReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the exception is ignored here.
            try {
                unregisterReceiver(mIntentReceiver);
            } catch (IllegalArgumentException e) {

            }
        }

        if (mClockPing != null) {
            mClockPing.stop();
        }
    }





    // #############################################################################################
    // Drawer actions
    // #############################################################################################

    public void reload() {
        // The drawer closes before the reload, so a reload picked from it does not leave it open.
        Log.d(TAG, "[o] reload()");

        if (isDrawerUp()) {
            hideDrawer();
        }

        mMFA.reload(AreaHeader.ReloadType.MANUAL);
    }

    public void help() {
        Log.d(TAG, "[o] help()");

        if (isDrawerUp()) {
            hideDrawer();
        }

        mMFA.help();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "[o] onBackPressed()");

        // The adapter is asked first; only when it returns false does the default back handling
        // run.
        if (!mMFA.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void goBack() {
        Log.d(TAG, "[o] goBack()");

        mMFA.goBack();
    }

    /*
        activity can be started by intent with data - eg. share data with app
        intents:
            SEND - receiving data from foreign app
            SEND_MULTIPLE
     */

    private void onIntent(Intent intent) {
        Log.i(TAG, "[o] onIntent()");

        String action = intent.getAction();
        String type = intent.getType();

        Log.d(TAG, "handleIntent - intent: " + intent);
        Log.d(TAG, "handleIntent - action: " + action);
        Log.d(TAG, "handleIntent - type: " + type);

        // Called before the action is checked, so every intent, shared or not, triggers it.
        mMFA.getFragmentAccount().firstTouch();

        // ACTION_SEND is handled only for image/ or video/ types; any other type, including none,
        // returns after a warning.
        if (Intent.ACTION_SEND.equals(action)) {
            // this intent is for single image or video only
            if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
                onReceiveFile(intent);
            } else {
                Log.w(TAG, "handleIntent - No data in intent to handling");
                return;
            }
        }

        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // This intent is for queue
            // Data can be images and videos only.

            if (type != null &&
                    (type.startsWith("*/") ||
                            type.startsWith("image/") ||
                            type.startsWith("video/")
                    )) {
                onReceiveQueue(intent);
            } else {
                Log.w(TAG, "handleIntent - No data in intent to handling");
            }
        }
    }

    /**
     * The single shared item arrives as a Uri under EXTRA_STREAM; the file fragment gets it and is
     * reloaded.
     */
    private void onReceiveFile(Intent intent) {
        // receive single file URI to the file fragment
        Uri file = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        mViewPager.setCurrentItem(MainFragmentAdapter.PAGE_FILE);
        mMFA.getFragmentFile().receiveFile(file);
        mMFA.getFragmentFile().reload();
        // Makes onCreate's first-page switch keep the file page when this runs from launch.
        mForcePage = MainFragmentAdapter.PAGE_FILE;
    }

    /**
     * The whole intent goes to the file fragment, which reads the list of items itself.
     */
    private void onReceiveQueue(Intent intent) {
        mViewPager.setCurrentItem(MainFragmentAdapter.PAGE_FILE);
        mMFA.getFragmentFile().receiveQueue(intent);
        mMFA.getFragmentFile().reload();
        mForcePage = MainFragmentAdapter.PAGE_FILE;
    }

    private void actionDrawer(int id) {
        // A click that arrives after hideDrawer has started is dropped by the mAreaDrawStart check
        // below.
        Log.d(TAG, "[o] actionactionDrawer()");

        // ignore unless the drawer was opened
        if (!mAreaDrawStart) {
            Log.d(TAG, "actionactionDrawer - blocked");
            return;
        }

        switchPage(id);
        hideDrawer();
    }

    private void actionCloseDw() {
        Log.d(TAG, "[o] actionCloseDw()");
        hideDrawer();
    }

    public void switchPage(int id) {
        Log.i(TAG, "[o] switchPage(" + id + ")");

        // Header and dots are updated directly here; when the pager actually moves to a different
        // item it also calls onPageSelected, which updates them again and notifies the adapter.
        mPage = id;
        mViewPager.setCurrentItem(id);
        mARH.setTitleData(id);
        mARD.setDots(id);
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "[o] onPageSelected()");

        // Unlike switchPage, this path also tells the adapter through pageChange.
        mPage = position;

        mMFA.pageChange(mPage);
        mARH.setTitleData(position);
        mARD.setDots(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not defined
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not defined
    }

    public void showDrawer() {
        Log.d(TAG, "[o] showDrawer()");
        mAreaDrawStart = true;

        // Slides in from 500 px to the left; setFillAfter keeps the view at its end position after
        // the animation.
        Animation a = new TranslateAnimation(-500, 0, 0, 0);
        a.setDuration(NS.ANIMATION);
        a.setFillAfter(true);
        mAreaDraw.startAnimation(a);
        mAreaDraw.setVisibility(View.VISIBLE);
    }

    private void hideDrawer() {
        // Cleared at once so clicks during the slide-out are ignored, while visibility stays
        // VISIBLE until the animation ends, so isDrawerUp still returns true meanwhile.
        mAreaDrawStart = false; // stop blocker
        Animation a = new TranslateAnimation(0, -500, 0, 0);
        a.setDuration(NS.ANIMATION);
        a.setFillAfter(true);
        a.setAnimationListener(end);
        mAreaDraw.startAnimation(a);
    }

    private boolean isDrawerUp() {
        return (mAreaDraw.getVisibility() == View.VISIBLE);
    }

    Animation.AnimationListener end = new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) { }
        @Override public void onAnimationRepeat(Animation animation) { }
        @Override
        public void onAnimationEnd(Animation animation) {
            mAreaDraw.setVisibility(View.GONE);
            // Removes the kept end transform so the next showDrawer starts from a clean view.
            mAreaDraw.clearAnimation();
        }
    };

    // #################################################################################
    // ++++++++++++++++++++++++++++++++++  PHOTO / CAMERA  +++++++++++++++++++++++++++++
    // #################################################################################
    private void action_picture(Intent data) {
        // The picked picture comes back as the result intent's data Uri; switchPage then moves the
        // pager, header and dots to the file page.
        Log.d(TAG, "[o] action_picture()");

        Uri file = data.getData();

        mMFA.getFragmentFile().receiveFile(file);

        switchPage(MainFragmentAdapter.PAGE_FILE);
    }

    // received back from camera / other app
    private void action_intent(int request, int status, Intent data) {
        Log.d(TAG, "[o] action_intent()");

        // The account fragment gets the raw request code, result code and data and decides what to
        // do with them.
        mMFA.getFragmentAccount().gotIntent(request, status, data);
    }

    // #################################################################################
    // ++++++++++++++++++++++++++++++++  Bridge through fragments  ++++++++++++++++++++++
    // #################################################################################

    public boolean testLogout(boolean act) {
        // Bridges that let fragments query the header's logout, no-network and Wi-Fi state through
        // the activity.
        return mARH.testLogout(act);
    }

    public boolean testNonet(boolean act) {
        return mARH.testNonet(act);
    }

    public boolean isWifi() {
        return mARH.isWifi();
    }

    // #################################################################################
    // ++++++++++++++++++++++++++++++++++++  GUI handler  ++++++++++++++++++++++++++++++
    // #################################################################################
    public void runIFR(Intent data, int requestCode) { // Intent for Result
        // The result returns to onActivityResult with the same requestCode.
        this.startActivityForResult(data, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "[o] onActivityResult()");

        // A null result intent stops here, so even RESULT_OK without data is ignored.
        if (data == null) {
            Log.w(TAG, "onActivityResult - Empty intent - action was probably canceled." );
            return;
        }

        // A non-OK result is only logged; the data is still dispatched below.
        if (resultCode != Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult- requestCode: " + requestCode + " returned without OK");
        }

        // RC_PICTURE goes to action_picture; RC_GSIGN and every other code go to the account
        // fragment in the same way.
        switch (requestCode) {
            case NS.RC_PICTURE:
                action_picture(data);
                break;

            case FragmentDevel.RC_GSIGN: {
                action_intent(requestCode, resultCode, data);
                break;
            }

            default: {
                action_intent(requestCode, resultCode, data);
                break;
            }
        }
    }








    /*
        Receiver of intents
     */

    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.d(TAG, "[o] onReceive()");
            Log.d(TAG, "onReceive - action: " + action);

            // Progress actions share one progress strip, so upload and snooper broadcasts drive
            // the same bar.
            if (action.equals("cz.pririra.wfx.vegacore.UPLOAD_START")) {
                actionProgressStart();

            } else if (action.equals("cz.pririra.wfx.vegacore.UPLOAD_STOP")) {
                actionProgressStop();

            } else if (action.equals("cz.pririra.wfx.vegacore.UPLOAD_RUN")) {
                // A RUN broadcast without its extra is ignored rather than shown as 0%.
                if (!intent.hasExtra("upload_prog")) {
                    return;
                }
                int prog = intent.getIntExtra("upload_prog", 0);
                actionProgressRun(prog);

            } else if (action.equals("cz.pririra.wfx.SNOOPER_START")) {
                actionProgressStart();

            } else if (action.equals("cz.pririra.wfx.SNOOPER_STOP")) {
                actionProgressStop();

            } else if (action.equals("cz.pririra.wfx.SNOOPER_RUN")) {
                // Snooper progress is read from the same "upload_prog" key as uploads.
                if (!intent.hasExtra("upload_prog")) {
                    return;
                }
                int prog = intent.getIntExtra("upload_prog", 0);
                actionProgressRun(prog);

            } else if (action.equals("cz.pririra.wfx.vegacore.DOWNLOAD_MINI")) {
                // Both download actions need "download_file_id"; without it nothing is asked of
                // the history fragment.
                if (!intent.hasExtra("download_file_id")) {
                    return;
                }
                int fileID = intent.getIntExtra("download_file_id", 0);
                actionAskForMini(fileID);

            } else if (action.equals("cz.pririra.wfx.vegacore.DOWNLOAD_MIDI")) {
                if (!intent.hasExtra("download_file_id")) {
                    return;
                }
                int fileID = intent.getIntExtra("download_file_id", 0);
                actionAskForMidi(fileID);

            } else if (action.equals("cz.pririra.wfx.pontexx.RUN_RELOAD")) {
                actionClockReload();

            } else if (action.equals("cz.pririra.wfx.pontexx.SHOW_TOAST")) {
                actionShowToast(intent);
            }
        }
    };






    private void actionProgressStart() {
        mAreaProg.setVisibility(View.VISIBLE);
    }

    private void actionProgressRun(int prog) {
        // A RUN that arrives without a START still shows the strip.
        if (mAreaProg.getVisibility() != View.VISIBLE) {
            mAreaProg.setVisibility(View.VISIBLE);
        }

        // With prog 42 the label reads "42%" and the bar is set to 42.
        mProgNum.setText(prog+"%");
        mProgBar.setProgress(prog);
    }

    /**
     * Also resets label and bar, so the next upload does not flash the old value.
     */
    private void actionProgressStop() {
        mAreaProg.setVisibility(View.GONE);
        mProgNum.setText("");
        mProgBar.setProgress(0);
    }

    private void actionClockReload() {
        Log.d(TAG, "[o] actionClockReload()");
        // Tagged CLOCK, separate from the MANUAL reload from the drawer and the RUNTIME history
        // reload in onStart.
        mMFA.reload(AreaHeader.ReloadType.CLOCK);
    }

    private void actionAskForMini(int fileID) {
        mMFA.getFragmentHistory().askForMini(fileID);
    }

    private void actionAskForMidi(int fileID) {
        mMFA.getFragmentHistory().askForMidi(fileID);
    }

    private void actionShowToast(Intent intent) {
        Log.d(TAG, "[o] actionShowToast()");

        // Used when the broadcast has no "show_text" extra.
        String text = "No data";
        if (intent.hasExtra("show_text")) {
            text = intent.getStringExtra("show_text");
        }

        // Only consecutive repeats are dropped: "A" then "A" shows once, while "A", "B", "A" shows
        // all three.
        if (!mLastToast.equals(text)) {
            getERH().show(text);
            mLastToast = text;
        } else {
            Log.w(TAG, "actionShowToast - ignore due repeating");
        }
    }

    /**
     * Resets the repeat check so the next toast is shown even if it equals the last one.
     */
    public void clearToastCache() {
        mLastToast = "";
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "[o] onClick()");

        Log.d(TAG, "onClick - id: " + v.getId());
        // Drawer entries go through actionDrawer, which ignores them unless the drawer was opened;
        // the curtain closes the drawer; other ids do nothing.
        switch (v.getId()) {
            case R.id.ad_frames:
                actionDrawer(MainFragmentAdapter.PAGE_FRAMES);
                break;

            case R.id.ad_photo:
                actionDrawer(MainFragmentAdapter.PAGE_FILE);
                break;

            case R.id.ad_history:
                actionDrawer(MainFragmentAdapter.PAGE_HISTORY);
                break;

            case R.id.ad_account:
                actionDrawer(MainFragmentAdapter.PAGE_ACCOUNT);
                break;

            case R.id.ad_setting:
                actionDrawer(MainFragmentAdapter.PAGE_SETTING);
                break;

            case R.id.ad_console:
                actionDrawer(MainFragmentAdapter.PAGE_CONSOLE);
                break;

            case R.id.ad_devel:
                actionDrawer(MainFragmentAdapter.PAGE_DEVEL);
                break;

            case R.id.ad_part_curtain:
                actionCloseDw();
                break;

            default:
                break;
        }
    }


    // #################################################################################
    // ++++++++++++++++++++++++++++++++++++  Statics  +++++++++++++++++++++++++++++++++++
    // #################################################################################
    public static PontexxMainActivity getPMA() { return mPMA; }
    /**
     * These return null until the first onCreate has run.
     */
    public static VegaPxxScout getVPS() {return mVPS; }
    public static ThumbStorage getTHS() {return mTHS; }


    // #################################################################################
    // ++++++++++++++++++++++++++++++++++++  Getters  ++++++++++++++++++++++++++++++++++
    // #################################################################################
    public ErrorHandler getERH() {
        return mERH;
    }

    public MainFragmentAdapter getMFA() {
        return mMFA;
    }

    public AreaHeader getARH() {
        return mARH;
    }

    /**
     * Returns -1 before any page has been switched or selected.
     */
    public int getPageNumber() {
        return mPage;
    }







    /*
    Got user answer on permission request dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {

        // Only NS.PERM_CODE is handled, and then each result is just logged; nothing changes when
        // a permission is denied.
        if (requestCode != NS.PERM_CODE) {
            return;
        }

        for (int i = 0; i < grantResults.length; i++) {
            boolean isOK = grantResults[i] == PackageManager.PERMISSION_GRANTED;

            Log.d(TAG, "onRequestPermissionsResult - perm: "+ permissions[i]);
            Log.d(TAG, "onRequestPermissionsResult - result: "+ isOK);
        }
    }

    public Context getContext() {
        // Lets callers that hold the activity get it as a plain Context.
        return this;
    }

    private void logLine() {
        if (DEBUG) Log.i(TAG, "=====================================================================");
    }
}
