/*
 * Account screen that switches between five display modes: sign-in choices, password login, logged
 * in, registration, and waiting for activation. Button clicks reach action methods that validate
 * the edit fields, test the network through mPMA and send a request through mVPS. The got… methods
 * take the results, choose the next mode from the returned state, save the account in Shared
 * storage, set the hash on mVPS and call refresh. refresh derives every view's visibility and
 * enabled flag from mCurMode alone. firstTouch restores the mode from saved values, and Google and
 * Facebook results must be passed in through gotIntent.
 */
package cz.pririra.wfx.pontexx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cz.pririra.wfx.outsign.OutSignInterface;
import cz.pririra.wfx.outsign.SignFacebook;
import cz.pririra.wfx.outsign.SignGoogle;
import cz.pririra.wfx.outsign.keepers.AccountKeeper;
import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.areas.AreaHeader;
import cz.pririra.wfx.pontexx.keepers.DeviceKeeper;
import cz.pririra.wfx.pontexx.valets.Device;
import cz.pririra.wfx.pontexx.valets.Formater;
import cz.pririra.wfx.pontexx.valets.Intents;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.EditCombo;

// @formatter:off

public class FragmentAccount extends FragmentDefault
                implements
                View.OnClickListener,
                OutSignInterface
{
        private static final boolean DEBUG = true;
        private static final boolean VDEBUG = true;
        private static final String TAG = FragmentAccount.class.getSimpleName();

        /**
         * Request code sent with the Google sign-in intent through runIFR.
         */
        public static final int RC_GSIGN = 150;

        // bottom buttons
        private Button mButGoogle, mButFacebook, mButPontexx;
        private Button mButLogin, mButLogout, mButCreate;
        private Button mButNewAcc, mButResend, mButRepass;

        // other elements
        private View mCourtOutsign;
        private View mFieldLogin, mFieldNames, mFieldPass1;
        private TextView mTextWait;

        // fields
        private EditCombo mEditLogin, mEditPass1, mEditPass2, mEditFname, mEditLname;

        /**
         * Values shown in the edit widgets; refresh pushes them into the widgets on every call, so
         * text typed but not copied here is replaced on the next refresh.
         */
        private String mDataLogin, mDataPass1, mDataPass2, mDataFname, mDataLname;

        /**
         * -1 means no saved account, 0 waiting for activation, 1 activated; mirrored in the Shared
         * key astate and returned by getState.
         */
        private int mDataState = -1;

        // outsign client
        SignFacebook mOSF;
        SignGoogle mOSG;

        // helper structs
        private Mode mCurMode = Mode.LOGED;

        /**
         * Each mode selects one set of shown views in refresh; back navigation steps NEWACC to
         * LOGPX to NOLOG.
         */
        private enum Mode
        {
                NOLOG, // outsign buttons
                LOGPX, // pontexx login form
                LOGED, // login and names with logout button
                NEWACC, // registration form
                WAIT, // wait for activation
        }

        public FragmentAccount()
        {
                if (VDEBUG) Log.i(TAG, "FragmentFrames - instance: [ " + this + " ]");
        }

        @Override
        public void setup(PontexxMainActivity pxxma, VegaPxxScout vegapx)
        {
                super.setup(pxxma, vegapx);

                if (VDEBUG) Log.i(TAG, "setup - instance: [ " + this + " ]");
                if (VDEBUG) Log.i(TAG, "setup - context: [ " + (mPMA == null ? "NO" : "YES") + " ]");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
        {
                if (VDEBUG) Log.i(TAG, "onCreateView - instance: [ " + this + " ]");

                // Inflated without attaching; the container adds the returned view itself.
                mRootView = inflater.inflate(R.layout.fragment_account, container, false);

                if (VDEBUG) Log.i(TAG, "onCreateView - context: [ " + (mPMA==null?"NO":"YES") + " ]");

                // init elements references
                mEditLogin = (EditCombo)mRootView.findViewById(R.id.pa_edit_login);
                mEditPass1 = (EditCombo)mRootView.findViewById(R.id.pa_edit_pass1);
                mEditPass2 = (EditCombo)mRootView.findViewById(R.id.pa_edit_pass2);
                mEditFname = (EditCombo)mRootView.findViewById(R.id.pa_edit_fname);
                mEditLname = (EditCombo)mRootView.findViewById(R.id.pa_edit_lname);
                mTextWait = (TextView)mRootView.findViewById(R.id.pa_info_wait);
                mButGoogle = (Button)mRootView.findViewById(R.id.pa_btn_google);
                mButFacebook = (Button)mRootView.findViewById(R.id.pa_btn_facebook);
                mButPontexx = (Button)mRootView.findViewById(R.id.pa_btn_pontexx);
                mButLogin = (Button)mRootView.findViewById(R.id.pa_btn_login);
                mButLogout = (Button)mRootView.findViewById(R.id.pa_btn_logout);
                mButCreate = (Button)mRootView.findViewById(R.id.pa_btn_create);

                mButNewAcc = (Button)mRootView.findViewById(R.id.pa_btn_newacc);
                mButResend = (Button)mRootView.findViewById(R.id.pa_btn_resend);
                mButRepass = (Button)mRootView.findViewById(R.id.pa_btn_repass);

                mCourtOutsign = mRootView.findViewById(R.id.pa_court_outsign);
                mFieldLogin = mRootView.findViewById(R.id.pa_field_login);
                mFieldPass1 = mRootView.findViewById(R.id.pa_field_pass);
                mFieldNames = mRootView.findViewById(R.id.pa_field_names);

                // stop here if the core instances are not ready
                if (!checkCoreInstance2(this,MainFragmentAdapter.PAGE_ACCOUNT)) return mRootView;

                // Listeners are attached only after the core check passes, so on failure the
                // buttons do nothing and refresh is not run here.
                mButGoogle.setOnClickListener(this);
                mButFacebook.setOnClickListener(this);
                mButPontexx.setOnClickListener(this);
                mButLogin.setOnClickListener(this);
                mButLogout.setOnClickListener(this);
                mButCreate.setOnClickListener(this);
                mButNewAcc.setOnClickListener(this);
                mButResend.setOnClickListener(this);
                mButRepass.setOnClickListener(this);

                // render all as depend on mode (internal enum)
                refresh();

                return mRootView;

        }// end of onCreateView

        @Override
        public void refresh()
        {
                // Guard for calls made before onCreateView has found the views, such as an early
                // response callback; every view field is null until then.
                if (mRootView == null) return;

                // Every element starts at VG or DI, and each case below overrides only what its
                // mode needs, so anything a case does not mention keeps the default.
                int outsign = VG;
                int fieldLogin = VG;
                int fieldPass1 = VG;
                int fieldNames = VG;
                int infoWait = VG;
                int butLogin = VG;
                int butLogout = VG;
                int butCreate = VG;

                int butNewAcc = VG;
                int butResend = VG;
                int butRepass = VG;

                boolean enLogin = DI;
                boolean enNames = DI;

                // fill holes depend on mode
                switch (mCurMode)
                {
                case NOLOG:
                        outsign = VV;
                        break;
                case LOGPX:
                        fieldLogin = VV;
                        fieldPass1 = VV;
                        butLogin = VV;

                        butNewAcc = VV;
                        butRepass = VV;

                        enLogin = EN;
                        break;
                case LOGED:
                        fieldLogin = VV;
                        fieldNames = VV;
                        butLogout = VV;

                        break;
                case WAIT:
                        fieldLogin = VV;
                        fieldNames = VV;
                        butLogout = VV;
                        butResend = VV;

                        infoWait = VV;
                        break;
                case NEWACC:
                        fieldLogin = VV;
                        fieldPass1 = VV;
                        fieldNames = VV;
                        butCreate = VV;

                        enLogin = EN;
                        enNames = EN;
                        break;
                default:
                        break;
                }

                // render optical
                mCourtOutsign.setVisibility(outsign);
                mFieldLogin.setVisibility(fieldLogin);
                mFieldNames.setVisibility(fieldNames);
                mFieldPass1.setVisibility(fieldPass1);
                mTextWait.setVisibility(infoWait);
                mButLogin.setVisibility(butLogin);
                mButLogout.setVisibility(butLogout);
                mButCreate.setVisibility(butCreate);

                mButNewAcc.setVisibility(butNewAcc);
                mButResend.setVisibility(butResend);
                mButRepass.setVisibility(butRepass);

                // render data
                mEditLogin.setEnable(enLogin);
                mEditFname.setEnable(enNames);
                mEditLname.setEnable(enNames);
                mEditLogin.setValue(mDataLogin);
                mEditPass1.setValue(mDataPass1);
                mEditPass2.setValue(mDataPass2);
                mEditFname.setValue(mDataFname);
                mEditLname.setValue(mDataLname);

                if (DEBUG) Log.d(TAG, "refresh - mDataLogin: " + mDataLogin);
                if (DEBUG) Log.d(TAG, "refresh - mDataFname: " + mDataFname);
                if (DEBUG) Log.d(TAG, "refresh - mDataLname: " + mDataLname);
                if (DEBUG) Log.d(TAG, "refresh - mEditLogin.getValue(): " + mEditLogin.getValue());
                if (DEBUG) Log.d(TAG, "refresh - mEditFname.getValue(): " + mEditFname.getValue());
                if (DEBUG) Log.d(TAG, "refresh - mEditLname.getValue(): " + mEditLname.getValue());


        }// end of refresh


        /**
         * Refreshes only in WAIT, to learn whether the account has been activated since; other
         * modes ignore the header reload.
         */
        @Override
        public void reload(AreaHeader.ReloadType type)
        {
                if (DEBUG) Log.i(TAG, "reload()");

                // interested only while waiting to approve
                if (mCurMode != Mode.WAIT) return;

                // ask for a fresh hash to see if the account got activated
                nextTouch();
        }


        /**
         * Restores the account from Shared storage and chooses the starting mode without rendering
         * it, so the caller must refresh afterwards. A missing astate reads as -1 and gives NOLOG,
         * 0 gives WAIT, and any other value (1, or even 2) gives LOGED and asks mVPS to check the
         * saved hash.
         */
        public void firstTouch()
        {
                String hash = Shared.readString(mPMA, "hash");
                mDataLogin = Shared.readString(mPMA, "login");
                mDataFname = Shared.readString(mPMA, "fname");
                mDataLname = Shared.readString(mPMA, "lname");

                mDataState = Shared.readInt(mPMA, "astate", -1);

                if (mDataState != -1)
                {
                        // restored state:
                        // has 0 (wait) or 1 (activated)

                        if (mDataState == 0)
                        {
                                // wait for activation
                                mCurMode = Mode.WAIT;
                        }
                        else
                        {
                                // activated, skip nologin layout
                                mCurMode = Mode.LOGED;
                                // The mode is already LOGED here, so when testNonet stops the hash
                                // check the logged-in layout still shows the cached names.
                                if (mPMA.testNonet(false)) return;

                                // check if hash is good confirmed
                                mVPS.callCheckHash(hash);
                        }
                }// end if have state
                else
                {
                        // no saved state, have to login
                        mCurMode = Mode.NOLOG;
                }
        }

        /**
         * Sends the saved login and password to get a new hash. It is called from reload in WAIT
         * mode, while the password is still saved; the pass key is wiped once state 1 arrives.
         */
        public void nextTouch()
        {
                // read saved credentials and ask for a new hash
                mDataLogin = Shared.readString(mPMA, "login");
                mDataPass1 = Shared.readString(mPMA, "pass");

                if (mPMA.testNonet(false)) return;

                mVPS.callGetHash(mDataLogin, mDataPass1);

                // send device information
                actionDeviceInfo();
        }


        // account delivered by the outsign client
        @Override
        public void gotAccount(AccountKeeper ak)
        {
                // A null keeper is ignored. Otherwise the account fields go to mVPS in one call;
                // the mode is not changed here, so refresh only redraws the current mode until
                // gotOutsignResponse sets a new one.
                if (ak == null)
                {
                        if (DEBUG) Log.w(TAG, "gotIntent - No keeper");
                        return;
                }

                if (DEBUG) Log.d(TAG, "gotIntent - Accountkeeper: " + ak.print());
                if (DEBUG) Log.d(TAG, "gotIntent - Token: >" + (ak.getToken() == null ? "none" : "present") + "<");

                mVPS.callOutsign(ak.getAgent(), ak.getEmail(), ak.getFname(), ak.getLname(), ak.getId(), ak.getToken());
                refresh();
        }



        /**
         * Checks only that both fields are non-empty, with no email check unlike actionCreate.
         * Both credentials are saved to Shared before the server answers, so nextTouch and
         * actionResend can reuse them later.
         */
        private void actionLogin()
        {
                if (DEBUG) Log.d(TAG, "[o] actionLogin()");

                if (mPMA.testNonet(true)) return;

                // validating
                String login = mEditLogin.getValue();
                String pass1 = mEditPass1.getValue();

                if (login.isEmpty()) { mPMA.getERH().handle(R.string.err_login_empty); return; }
                if (pass1.isEmpty()) { mPMA.getERH().handle(R.string.err_pass_empty); return; }

                mDataLogin = login;
                mDataPass1 = pass1;

                // save Shared without evaluate
                Shared.save(mPMA, "login", mDataLogin);
                Shared.save(mPMA, "pass", mDataPass1);

                // send request to get hash
                mVPS.callGetHash(login, pass1);
        }

        /**
         * Checks run in order and the first failure reports its error and stops. For example, a
         * valid email with matching passwords but an empty first name reports err_fname_empty.
         * Nothing is saved to Shared here; gotRegister saves it by calling actionLogin on success.
         */
        private void actionCreate()
        {
                if (DEBUG) Log.d(TAG, "[o] actionCreate()");

                if (mPMA.testNonet(true)) return;

                // validating
                String login = mEditLogin.getValue();
                String pass1 = mEditPass1.getValue();
                String pass2 = mEditPass2.getValue();
                String fname = mEditFname.getValue();
                String lname = mEditLname.getValue();

                if (login.isEmpty()) { mPMA.getERH().handle(R.string.err_login_empty); return; }
                if (!Formater.validateEmail(login)) { mPMA.getERH().handle(R.string.err_login_email); return; }
                if (pass1.isEmpty()) { mPMA.getERH().handle(R.string.err_pass_empty); return; }
                if (!pass1.equals(pass2)) { mPMA.getERH().handle(R.string.err_pass_differ); return; }
                if (fname.isEmpty()) { mPMA.getERH().handle(R.string.err_fname_empty); return; }
                if (lname.isEmpty()) { mPMA.getERH().handle(R.string.err_lname_empty); return; }

                mDataLogin = login;
                mDataPass1 = pass1;
                mDataFname = fname;
                mDataLname = lname;

                // send request for create
                mVPS.callRegister(login, pass1, fname, lname);
        }

        /**
         * Reads the credentials from Shared, not from the edits, because the password field is not
         * shown in WAIT mode.
         */
        private void actionResend()
        {
                if (DEBUG) Log.d(TAG, "[o] actionResend()");

                mDataLogin = Shared.readString(mPMA, "login");
                mDataPass1 = Shared.readString(mPMA, "pass");

                if (mPMA.testNonet(true)) return;

                mVPS.callReactivate(mDataLogin, mDataPass1);
        }

        /**
         * Unlike the other actions, the field is validated before the network test, so input
         * errors are reported even when offline.
         */
        private void actionRepass()
        {
                if (DEBUG) Log.d(TAG, "[o] actionRepass()");

                String login = mEditLogin.getValue();

                if (login.isEmpty()) { mPMA.getERH().handle(R.string.err_login_empty); return; }
                if (!Formater.validateEmail(login)) { mPMA.getERH().handle(R.string.err_login_email); return; }


                // test network availability
                if (mPMA.testNonet(true)) return;

                mVPS.callRepass(login);
        }

        /**
         * Collects the DeviceKeeper values and passes them in the order callDeviceInfo takes them:
         * OS, OS version, app version, manufacturer, model, device id, resolution.
         */
        private void actionDeviceInfo()
        {
                if (DEBUG) Log.d(TAG, "[o] actionDeviceInfo()");

                if (mPMA.testNonet(true)) return;
                if (mPMA.testLogout(false)) return;

                DeviceKeeper k = Device.getDeviceInfo(mPMA);

                String os = k.getOs();
                String osle = k.getOsVersion();
                String sof = k.getAppVersion();
                String manu = k.getManufacturer();
                String model = k.getModel();
                String uid = k.getDeviceId();
                String reso = k.getResolution();

                mVPS.callDeviceInfo(os, osle, sof, manu, model, uid, reso);
        }

        /**
         * Only switches to the registration form; nothing is sent until actionCreate.
         */
        private void actionNewAcc()
        {
                if (DEBUG) Log.d(TAG, "[o] actionNewAcc()");

                // registration needs network
                if (mPMA.testNonet(true)) return;

                mCurMode = Mode.NEWACC;
                refresh();
        }


        /**
         * Each click builds a fresh client that replaces any earlier one; its result comes back
         * through gotIntent, which hands the data to mOSG.startHandle.
         */
        private void actionGoogle()
        {
                // create outsign object with class instance
                // and client id for google

                mOSG = new SignGoogle(this,
                                "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com");

                // get intent
                Intent intent = mOSG.getIntent();

                // start sign-in intent for result
                getPMA().runIFR(intent, RC_GSIGN);
        }

        /**
         * Replaces any earlier Facebook client; activity results reach it through evalIntent in
         * gotIntent.
         */
        private void actionFacebook()
        {
                // create facebook client object with
                // current fragment
                mOSF = new SignFacebook(this);

                // sign in, gotAccount is called on success
                mOSF.askForIntent();
        }

        private void actionPontexx()
        {
                // change current mode
                mCurMode = Mode.LOGPX;

                // render it
                refresh();
        }

        // passes an activity result to the sign-in clients
        public void gotIntent(int requestCode, int resultCode, Intent data)
        {
                // Intents without data are dropped. Every client created so far receives the
                // intent: mOSG gets only the data, mOSF also the codes, and neither call is
                // filtered by RC_GSIGN here.
                if (data == null)
                {
                        if (DEBUG) Log.e(TAG, "gotIntent - intent is null");
                        return;
                }

                if (DEBUG) Log.d(TAG, "gotIntent - intent come: " + data.getAction());

                if (mOSG != null) mOSG.startHandle(data);
                if (mOSF != null) mOSF.evalIntent(requestCode, resultCode, data);
        }





        /**
         * State 0 gives WAIT, 1 gives LOGED, and anything else, such as -1, gives NOLOG. All five
         * values are saved whatever the state, and the password is wiped only on 1. After
         * rendering, the history fragment is reloaded and device info is sent. gotHashResponse
         * follows the same steps, so a change here usually belongs in both.
         */
        public void gotOutsignResponse(String hash, String login, String fname, String lname, int state, String agent)

        {
                if (DEBUG) Log.d(TAG, "[o] gotOutsignResponse()");

                if (DEBUG) Log.i(TAG, "gotOutsignResponse - hash: " + (hash == null || hash.isEmpty() ? "none" : "present"));
                if (DEBUG) Log.i(TAG, "gotOutsignResponse - login: " + login);
                if (DEBUG) Log.i(TAG, "gotOutsignResponse - fname: " + fname);
                if (DEBUG) Log.i(TAG, "gotOutsignResponse - lname: " + lname);
                if (DEBUG) Log.i(TAG, "gotOutsignResponse - state: " + state);
                if (DEBUG) Log.i(TAG, "gotOutsignResponse - agent: " + agent);

                switch (state)
                {
                case 0:
                        mCurMode = Mode.WAIT;
                        break;
                case 1:
                        mCurMode = Mode.LOGED;
                        break;
                default: mCurMode = Mode.NOLOG;
                }

                // do account saving
                Shared.save(mPMA, "astate", state);
                Shared.save(mPMA, "login", login);
                Shared.save(mPMA, "hash", hash);
                Shared.save(mPMA, "fname", fname);
                Shared.save(mPMA, "lname", lname);

                // wipe password once activated
                if (state == 1) Shared.save(mPMA, "pass", "");

                // save interface data
                mDataLogin = login;
                mDataFname = fname;
                mDataLname = lname;
                mDataState = state;

                // set mVPS hash
                mVPS.setHash(hash);

                // update view
                refresh();

                mPMA.testLogout(false);
                mPMA.getMFA().getFragmentHistory().reload(AreaHeader.ReloadType.RUNTIME); // this is for force data reload
                actionDeviceInfo();
        }


        /**
         * Same steps as gotOutsignResponse, applied to the answer of callGetHash from actionLogin
         * or nextTouch.
         */
        public void gotHashResponse(String hash, String login, String fname, String lname, int state, String agent)
        {
                if (DEBUG) Log.d(TAG, "[o] gotHashResponse()");

                if (DEBUG) Log.d(TAG, "gotHashResponse - hash: " + (hash == null || hash.isEmpty() ? "none" : "present"));
                if (DEBUG) Log.d(TAG, "gotHashResponse - login: " + login);
                if (DEBUG) Log.d(TAG, "gotHashResponse - fname: " + fname);
                if (DEBUG) Log.d(TAG, "gotHashResponse - lname: " + lname);
                if (DEBUG) Log.d(TAG, "gotHashResponse - state: " + state);
                if (DEBUG) Log.d(TAG, "gotHashResponse - agent: " + agent);

                switch (state)
                {
                case 0: mCurMode = Mode.WAIT; break;
                case 1: mCurMode = Mode.LOGED; break;
                default: mCurMode = Mode.NOLOG;
                }

                // do account saving
                Shared.save(mPMA, "astate", state);
                Shared.save(mPMA, "login", login);
                Shared.save(mPMA, "hash", hash);
                Shared.save(mPMA, "fname", fname);
                Shared.save(mPMA, "lname", lname);

                // wipe password once activated
                if (state == 1) Shared.save(mPMA, "pass", "");

                // save interface data
                mDataLogin = login;
                mDataFname = fname;
                mDataLname = lname;
                mDataState = state;

                // set mVPS hash
                mVPS.setHash(hash);

                // update view
                refresh();

                mPMA.testLogout(false);
                mPMA.getMFA().getFragmentHistory().reload(AreaHeader.ReloadType.RUNTIME); // this is for force data reload
                actionDeviceInfo();
        }


        /**
         * Results other than 1 leave the registration form as it is. On success, refresh writes
         * mDataLogin and mDataPass1, set by actionCreate, back into the edits, so actionLogin then
         * reads the registered credentials, saves them and requests a hash.
         */
        public void gotRegister(int result)
        {
                if (DEBUG) Log.d(TAG, "[o] gotRegister()");
                if (result != 1) return;

                // leave registration mode and log in
                mCurMode = Mode.NOLOG;
                refresh();
                actionLogin();
        }

        /**
         * Only result 1 shows the sent message; any other result is silent here.
         */
        public void gotReactivate(int result)
        {
                if (DEBUG) Log.d(TAG, "[o] gotReactivate()");

                // confirmation was sent
                if (result != 1) return;

                mPMA.getERH().show(R.string.run_email_send);
        }

        /**
         * As in gotReactivate, only result 1 shows a message.
         */
        public void gotRepass(int result)
        {
                if (DEBUG) Log.d(TAG, "[o] gotRepass()");

                // confirmation was sent
                if (result != 1) return;

                mPMA.getERH().show(R.string.run_repass_send);
        }

        /**
         * The result is only logged.
         */
        public void gotDeviceInfoResult(int result)
        {
                if (DEBUG) Log.d(TAG, "[o] gotDeviceInfo()");
        }


        /**
         * Clears every saved key and sets astate to -1, so the next firstTouch starts in NOLOG. It
         * also empties the mVPS hash, clears the in-memory values and empties the history and
         * frames fragments.
         */
        private void actionLogout()
        {
                if (DEBUG) Log.d(TAG, "[o] actionLogout()");

                // wipe saved account
                Shared.save(mPMA, "login", "");
                Shared.save(mPMA, "pass", "");
                Shared.save(mPMA, "hash", "");
                Shared.save(mPMA, "fname", "");
                Shared.save(mPMA, "lname", "");
                Shared.save(mPMA, "astate", -1);

                // clear hash
                mVPS.setHash("");

                // clear fragment data
                mDataFname = "";
                mDataLname = "";
                mDataLogin = "";
                mDataPass1 = "";
                mDataPass2 = "";
                mDataState = -1;

                // set next mode
                mCurMode = Mode.NOLOG;

                // render all
                refresh();

                mPMA.testLogout(false);

                mPMA.getMFA().getFragmentHistory().clear(); // clear fragment history items
                mPMA.getMFA().getFragmentFrames().clear(); // clear fragment frames album
        }

        /**
         * -1, 0 or 1 as described at mDataState.
         */
        public int getState()
        {
                return mDataState;
        }


        /**
         * Returns true when the back press was used to step out of a form: NEWACC goes to LOGPX
         * and LOGPX to NOLOG. Every other mode returns false and leaves the press to the caller.
         */
        @Override
        public boolean onBackPressed()
        {
                // step back from the registration and login forms

                if (mCurMode == Mode.NEWACC)
                {
                        mCurMode = Mode.LOGPX;
                        refresh();
                        return true;
                }
                else if (mCurMode == Mode.LOGPX)
                {
                        mCurMode = Mode.NOLOG;
                        refresh();
                        return true;
                }

                return false;

        }// end of test if back


        @Override
        public void onFocus()
        {
                // render current mode
                refresh();
        }

        //
        // @ click listener
        //

        @Override
        public void onClick(View v)
        {
                if (DEBUG) Log.d(TAG, "[o] onClick()");
                if (DEBUG) Log.d(TAG, "onClick - id: " + v.getId());

                // Dispatches by view id to one action per button; an id that is not listed does
                // nothing.
                int id = v.getId();
                switch (id)
                {

                case R.id.pa_btn_login: actionLogin(); break;

                case R.id.pa_btn_facebook: actionFacebook(); break;
                case R.id.pa_btn_google: actionGoogle(); break;
                case R.id.pa_btn_pontexx: actionPontexx(); break;

                case R.id.pa_btn_logout: actionLogout(); break;
                case R.id.pa_btn_create: actionCreate(); break;

                case R.id.pa_btn_resend: actionResend(); break;
                case R.id.pa_btn_repass: actionRepass(); break;
                case R.id.pa_btn_newacc: actionNewAcc(); break;
                }

        }// end of onClick

        @Override
        public void help()
        {
                Intents.showHelp(mPMA, "account");
        }

}// end of FragmentAccount
