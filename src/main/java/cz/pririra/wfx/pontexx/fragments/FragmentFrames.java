/*
 * Lists frames from a local content provider table and switches between a list mode and an add or
 * edit form. A server fetch through mVPS.callGetFrames is answered by gotFrames, which replaces
 * every row of that table and redraws. refresh re-queries the table through DataHandler.getFrames,
 * rebuilds the list adapter and shows or hides parts of the screen for the current Mode. Editing
 * reads one row by id into the form fields. Save, delete and reload go to mVPS. gotResult with
 * value 1 returns to the list and fetches again. mCurMode is the shared state that decides what
 * refresh shows, whether reload may call the server and how back is handled.
 */
package cz.pririra.wfx.pontexx.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.adapters.AdapterFrames;
import cz.pririra.wfx.pontexx.areas.AreaHeader;
import cz.pririra.wfx.pontexx.data.DataContract;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.valets.Intents;
import cz.pririra.wfx.pontexx.widgets.EditCombo;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;

import java.util.List;

/** ---------------------------- FragmentFrames Class --------------------------------- *
 * ------------------------------------------  FragmentFrames Class -------------------- */

public class FragmentFrames extends FragmentDefault implements View.OnClickListener {

    private static final String TAG = FragmentFrames.class.getSimpleName();
    private static final boolean DEBUG = true, VDEBUG = true;

    private View mCourtList, mCourtEdit;
    private ImageButton mActionAdd, mActionSave, mActionCancel;
    private ListView mListFrames;
    private EditCombo mEditName, mEditSkey;
    private Button mButDelete;
    private TextView mTextState;

    private Cursor mCursorFrames;

    /**
     * Starts in LIST; only actionAddFrame, actionEditFrame, actionCancelFrame, gotResult and
     * onBackPressed change it.
     */
    private Mode mCurMode = Mode.LIST;

    /**
     * Form values shown by refresh. mDataId is -1 in ADD mode and the stored row's id in EDIT
     * mode; it is the id sent by callEditFrame and callDeleteFrame.
     */
    private String mDataSkey = "", mDataName = "", mDataState = "";
    private int mDataId = -1;

    public FragmentFrames() {
        if (DEBUG) Log.i(TAG, "FragmentFrames - instance: [ "+ this +" ]");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void setup(PontexxMainActivity pma, VegaPxxScout vps) {
        super.setup(pma, vps);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        // Falls back to the activity's static accessor when setup has not supplied mPMA before the
        // view is created.
        if (mPMA == null) {
            if (DEBUG) Log.w(TAG, "onCreateView - mPMA missing - get instance");

            mPMA = PontexxMainActivity.getPMA();
        }

        mRootView = inflater.inflate(R.layout.fragment_frames, container, false);

        mCourtList  = mRootView.findViewById(R.id.pf_court_list);
        mCourtEdit  = mRootView.findViewById(R.id.pf_court_edit);
        mActionAdd  = (ImageButton) mRootView.findViewById(R.id.pf_action_add);
        mActionSave  = (ImageButton) mRootView.findViewById(R.id.pf_action_save);
        mActionCancel  = (ImageButton) mRootView.findViewById(R.id.pf_action_cancel);
        mButDelete = (Button) mRootView.findViewById(R.id.pf_btn_delete);
        mListFrames = (ListView) mRootView.findViewById(R.id.pf_list_frames);
        mEditName = (EditCombo) mRootView.findViewById(R.id.pf_edit_name);
        mEditSkey = (EditCombo) mRootView.findViewById(R.id.pf_edit_skey);
        mTextState = (TextView) mRootView.findViewById(R.id.pf_text_state);

        // On failure the view is returned with no adapter and no click listeners, so the screen
        // stays inert.
        if (!checkCoreInstance2(this, MainFragmentAdapter.PAGE_FRAMES)) {
            return mRootView;
        }

        setAdapter();

        mActionAdd.setOnClickListener(this);
        mActionSave.setOnClickListener(this);
        mActionCancel.setOnClickListener(this);
        mButDelete.setOnClickListener(this);

        return mRootView;
    }

    private void setAdapter(){
        // Closing the old cursor before replacing it keeps each refresh from leaving an open
        // cursor behind; onDestroy closes the last one.
        if (mCursorFrames != null) mCursorFrames.close();

        mCursorFrames = DataHandler.getFrames(mPMA);

        mListFrames.setAdapter(new AdapterFrames(mPMA, this, mCursorFrames));
    }

    @Override public void onDestroy() {
        if (mCursorFrames != null) mCursorFrames.close();
        super.onDestroy();
    }

    @Override public void onFocus() {
        if (DEBUG) Log.d(TAG, "[o] onFocus()");

        // Asks the server only when nothing has been loaded yet or the local table is empty, so
        // returning to a filled list does not fetch again.
        if (mCursorFrames == null || mCursorFrames.getCount() == 0) {
            reload(AreaHeader.ReloadType.RUNTIME);
        }
    }

    @Override
    public void onVanish() {
        if (DEBUG) Log.d(TAG, "[o] onVanish()");
    }

    @Override public void refresh() {
        if (mListFrames == null) {
            return;
        }

        setAdapter();

        if (mCourtList == null) {
            return;
        }

        // Every part starts as VG, and the mode switch turns on only what that mode needs: LIST
        // shows the list and add button, ADD and EDIT show the form with save and cancel, and only
        // EDIT adds delete.
        int courtList = VG, courtEdit = VG, butAdd = VG;
        int saveState = VG, cancelState = VG, deleteState = VG;
        boolean enableSkey = DI;

        switch (mCurMode){
            case LIST:
                courtList = VV;
                butAdd = VV;
                break;
            case ADD:
                courtEdit = VV;
                saveState = VV;
                cancelState = VV;
                // The key field is editable only when adding; in EDIT mode it stays DI and
                // actionSaveFrame sends just the id and name.
                enableSkey = EN;
                break;
            case EDIT:
                courtEdit = VV;
                saveState = VV;
                cancelState = VV;
                deleteState = VV;
                break;
        }

        mCourtList.setVisibility(courtList);
        mCourtEdit.setVisibility(courtEdit);

        mActionAdd.setVisibility(butAdd);
        mActionSave.setVisibility(saveState);
        mActionCancel.setVisibility(cancelState);
        mButDelete.setVisibility(deleteState);

        mEditSkey.setEnable(enableSkey);

        // The form is refilled from the fields on every refresh, so text typed into the form but
        // not yet saved is replaced by the stored values.
        mEditName.setValue(mDataName);
        mEditSkey.setValue(mDataSkey);
        mTextState.setText(mDataState);
    }

/** ------------------------------------------  Reload -------------------------------- */

    @Override public void reload(AreaHeader.ReloadType rt) {
        if (mPMA.testNonet(false)) return;
        if (mPMA.testLogout(false)) return;
        // The server fetch happens only in LIST mode, so an open add or edit form is never redrawn
        // by incoming frames.
        if (mCurMode != Mode.LIST) return;

        mVPS.callGetFrames();
    }

    @Override
    public void goBack() {
        if (DEBUG) Log.d(TAG, "[o] goBack()");

        onBackPressed();
    }

/** -------- GET -------- GET -------- GET -------- GET  -------- GET -------- GET  */

    public void gotFrames(List<FrameHolder> frameList) {
        if (DEBUG) Log.d(TAG, "[o] gotFrames()");

        // A failed delete is only printed and the inserts still run, so rows may then be added on
        // top of old ones.
        try {
            mPMA.getContentResolver().delete(DataContract.TF_CONTENT_URI,
                    null, null);
        } catch (Exception e){
            e.printStackTrace();
        }

        // An empty list leaves the table empty, and the refresh below then shows no frames.
        for (FrameHolder frame: frameList){

            ContentValues cv = new ContentValues();
            cv.put("id", frame.getId());
            cv.put("name", frame.getName());
            cv.put("skey", frame.getSkey());
            cv.put("date", frame.getDate());
            cv.put("state", frame.getState());
            cv.put("online", frame.getOnline());

            mPMA.getContentResolver().insert(DataContract.TF_CONTENT_URI, cv);
        }

        refresh();
    }

    public void gotResult(int addEdit) {
        if (DEBUG) Log.d(TAG, "[o] gotResult()");

        // Only the value 1 leaves the form; any other value keeps the current mode and form.
        if (addEdit == 1) {

            mCurMode = Mode.LIST;
            refresh();
            // The mode must be LIST before this call, because reload returns early in any other
            // mode.
            reload(AreaHeader.ReloadType.RUNTIME);
            mPMA.getARH().setToMenuIcon();
        }
    }

/** -------- ACTION -------------- ACTION -------------- ACTION ---------------- */

    private void actionAddFrame(){
        if (mPMA.testNonet(true)) return;
        if (mPMA.testLogout(true)) return;

        mDataSkey = "";
        mDataName = "";
        mDataState = "";
        mDataId = -1;
        mCurMode = Mode.ADD;

        refresh();
    }

    public void actionEditFrame(int frameId){
        if (mPMA.testNonet(true)) return;
        if (mPMA.testLogout(true)) return;

        // Reads from the same local table that gotFrames fills, matching the row by its id column.
        Cursor cursor = mPMA.getContentResolver().query(DataContract.TF_CONTENT_URI,
                DataContract.TF_PROJ,
                String.format("%s = ?", "id"),
                new String[]{String.valueOf(frameId)},
                null);

        FrameHolder frame;
        if (cursor.moveToFirst()) {
            frame = DataHandler.getFrameHolder(cursor);
        } else {
            // When no row matches, a blank holder with id 0 fills the form, so a later save or
            // delete uses id 0.
            frame = new FrameHolder(0, "", "", 0, "", false);
        }
        cursor.close();

        mDataSkey = frame.getSkey();
        mDataName = frame.getName();
        mDataId = frame.getId();
        // Example: state 0 gives the label followed by ": " and the state 0 text, state 1 clears
        // the text, state 2 gives the label with the state 2 text, and any other state shows only
        // the label.
        mDataState = mPMA.getString(R.string.pf_text_state);

        if (frame.getState() == 0) {
            mDataState += ": " + mPMA.getString(R.string.pf_text_state_0);
        }
        if (frame.getState() == 1) {
            mDataState = "";
        }
        if (frame.getState() == 2) {
            mDataState += ": " + mPMA.getString(R.string.pf_text_state_2);
        }

        mCurMode = Mode.EDIT;

        refresh();
        mPMA.getARH().setToBackIcon();
    }

    private void actionSaveFrame() {
        String name = mEditName.getValue();
        String skey = mEditSkey.getValue();

        // In LIST mode nothing is sent. The mode is not changed here; gotResult(1) is the shown
        // path back to the list.
        switch (mCurMode){
            case EDIT:
                mVPS.callEditFrame(mDataId, name);
                break;
            case ADD:
                mVPS.callAddFrame(skey, name);
                break;
        }
    }

    private void actionDeleteFrame(){
        // Clears only the state text; the mode stays EDIT and the id is sent as is.
        mDataState = "";

        mVPS.callDeleteFrame(mDataId);
    }

    private void actionCancelFrame(){
        mPMA.getARH().setToMenuIcon();
        mCurMode = Mode.LIST;

        refresh();
    }

    /**
     * Emptying the table and refreshing leaves an empty list, since refresh re-queries the table.
     */
    public void clear() {
        try {
            mPMA.getContentResolver().delete(DataContract.TF_CONTENT_URI,
                    null, null);
        } catch (Exception e){
            e.printStackTrace();
        }

        refresh();
    }

    @Override
    public boolean onBackPressed() {

        // Only EDIT mode consumes back. In ADD or LIST mode this returns false, leaving the back
        // press to the caller.
        if (mCurMode == Mode.EDIT){
            mPMA.getARH().setToMenuIcon();

            mCurMode = Mode.LIST;

            refresh();

            return true;
        } else {
            return false;
        }
    }

/** -------- LISTENER --------  LISTENER --------  LISTENER --------
 -------- LISTENER --------  LISTENER --------  LISTENER -------- */

    @Override public void onClick(View view) {
        if (DEBUG) Log.d(TAG, "[o] onClick()");
        if (DEBUG) Log.d(TAG, "onClick - id: "+view.getId());

        // Clicks from other views do nothing.
        switch (view.getId()){

            case R.id.pf_action_add:
                actionAddFrame();
                break;
            case R.id.pf_action_save:
                actionSaveFrame();
                break;
            case R.id.pf_action_cancel:
                actionCancelFrame();
                break;
            case R.id.pf_btn_delete:
                actionDeleteFrame();
                break;

        }
    }

    @Override public void help() { Intents.showHelp(mPMA, "frames"); }

/** ------------------------------------------  Enum Mode -------------------------------- */

    private enum Mode {
        LIST,
        EDIT,
        ADD
    }

}
