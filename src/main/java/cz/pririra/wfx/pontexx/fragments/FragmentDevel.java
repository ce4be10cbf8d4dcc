/*
 * Provides a developer screen that shows an outgoing and an incoming message text and lets the
 * user pick one of four servers by radio button. Its buttons trigger a test echo call or
 * Gatto.storeLog. Tapping the incoming text toggles how many lines it shows. fillOutMessage and
 * fillInMessage store text in fields, and refresh copies those fields into the views and checks
 * the radio button for the server that mVPS currently names. Choosing another radio button calls
 * mVPS.switchServer.
 */
package cz.pririra.wfx.pontexx.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cz.pririra.wfx.outsign.SignFacebook;
import cz.pririra.wfx.outsign.SignGoogle;
import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.ThumbStorage;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.valets.Gatto;
import cz.pririra.wfx.vegacore.Servers;

public class FragmentDevel extends FragmentDefault
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = FragmentDevel.class.getSimpleName();
    /**
     * Both flags are constant true, so the log lines in onClick run on every click.
     */
    private static final boolean DEBUG = true, VDEBUG = true;

    /**
     * The texts live in fields rather than only in the views so that refresh can reapply them at
     * any time, including before the view exists, when only the field changes.
     */
    private String mDataOut = "", mDataIn = "";

    private TextView mTextDataOut, mTextDataIn;
    private RadioGroup mRadioServer;
    private RadioButton mRadioPublic, mRadioDevel, mRadioWork, mRadioMicro;

    SignGoogle mOSG = null;
    SignFacebook mOSF = null;

    public static final int RC_GSIGN = 3326;

    /**
     * True while the incoming text is in its short form; actionHideRest flips it on each tap.
     */
    private boolean mShortMess = true;

    @Override
    public void setup(PontexxMainActivity pma, VegaPxxScout vps, ThumbStorage ths) {
        super.setup(pma, vps, ths);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The widget fields below are set only from here on, which is why refresh returns early
        // while mRootView is still null.
        mRootView = inflater.inflate(R.layout.fragment_devel, container, false);

        mTextDataOut = (TextView) mRootView.findViewById(R.id.pd_data_out);
        mTextDataIn = (TextView) mRootView.findViewById(R.id.pd_data_in);
        mRadioServer = (RadioGroup) mRootView.findViewById(R.id.pd_radio_server);
        mRadioPublic = (RadioButton) mRootView.findViewById(R.id.pd_radio_server_public);
        mRadioDevel = (RadioButton) mRootView.findViewById(R.id.pd_radio_server_devel);
        mRadioWork = (RadioButton) mRootView.findViewById(R.id.pd_radio_server_work);
        mRadioMicro = (RadioButton) mRootView.findViewById(R.id.pd_radio_server_micro);

        mRootView.findViewById(R.id.pd_btn_send_gatto).setOnClickListener(this);
        mRootView.findViewById(R.id.pd_btn_test_echo).setOnClickListener(this);

        // When checkCoreInstance2 fails, the view is returned with only the two buttons wired: the
        // server group gets no listener, the incoming text is not tappable and no refresh runs.
        if (!checkCoreInstance2(this, MainFragmentAdapter.PAGE_DEVEL)) {
            return mRootView;
        }

        // The listener is registered before refresh, so setChecked in refresh can fire
        // onCheckedChanged when it changes the checked button, passing the server just read from
        // mVPS back to switchServer.
        mRadioServer.setOnCheckedChangeListener(this);
        mTextDataIn.setOnClickListener(this);

        refresh();

        return mRootView;
    }

    @Override
    public void refresh() {
        if (mRootView == null) {
            return;
        }

        mTextDataOut.setText(mDataOut);
        mTextDataIn.setText(mDataIn);

        // The server name held by mVPS decides which radio shows as checked; a value outside the
        // four cases leaves the group's selection unchanged.
        Servers server = Servers.getServer(mVPS.getServerName());

        switch (server) {
            case PUBLIC:
                mRadioPublic.setChecked(true);
                break;
            case DEVEL:
                mRadioDevel.setChecked(true);
                break;
            case WORK:
                mRadioWork.setChecked(true);
                break;
            case MICRO:
                mRadioMicro.setChecked(true);
                break;
        }
    }

    /**
     * Replaces the previous text rather than appending, and redraws at once if the view exists.
     */
    public void fillOutMessage(String message){
        mDataOut = message;

        refresh();
    }

    public void fillInMessage(String message){
        mDataIn = message;

        refresh();
    }

/** -------- ACTION --------  ACTION --------  ACTION --------
 -------- ACTION --------  ACTION --------  ACTION -------- */

    private void actionCallTest(){
        mVPS.callTestEcho();
    }

    private void actionSendGatto() {
        Gatto.storeLog(mPMA);
    }

    private void actionHideRest() {
        // Example: the first tap finds mShortMess true and sets 20 lines, then the flag becomes
        // false; the second tap sets 5 lines and the flag returns to true.
        if (mShortMess) {
            mTextDataIn.setMaxLines(20);
        } else {
            mTextDataIn.setMaxLines(5);
        }

        mShortMess = !mShortMess;
    }

    private void actionSwitchServer(Servers sm) {
        mVPS.switchServer(sm);
    }

/** -------- LISTENER --------  LISTENER --------  LISTENER --------
 -------- LISTENER --------  LISTENER --------  LISTENER -------- */

    @Override
    public void onClick(View view) {
        if (VDEBUG) Log.d(TAG, "[o] onClick()");
        if (DEBUG) Log.d(TAG, "onClick - id: "+ view.getId());

        // Ids other than these three do nothing.
        switch (view.getId()){

            case R.id.pd_btn_test_echo:
                actionCallTest();
                break;

            case R.id.pd_btn_send_gatto:
                actionSendGatto();
                break;

            case R.id.pd_data_in:
                actionHideRest();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Each radio id maps to one Servers value, which is passed straight to mVPS.switchServer.
        switch (id){
            // any other id, public included, selects the public server
            default:
                actionSwitchServer(Servers.PUBLIC);
                break;

            case R.id.pd_radio_server_devel:
                actionSwitchServer(Servers.DEVEL);
                break;

            case R.id.pd_radio_server_work:
                actionSwitchServer(Servers.WORK);
                break;

            case R.id.pd_radio_server_micro:
                actionSwitchServer(Servers.MICRO);
                break;
        }
    }

}
