/*
 * Shows a list of heaps kept in a local content-provider table, a detail view for one heap, and an
 * in-place note editor. reload asks the scout for a number of rows. gotHeaps replaces the table
 * contents, and createAdapter then requeries it into the list adapter. showInfo reads one row,
 * switches to INFO mode and requests its details, which arrive in gotDetails. refresh redraws the
 * panels for the current mode. Scrolling to the list end raises the requested row count, and
 * thumbnail download callbacks record failed downloads in the thumb table.
 */
package cz.pririra.wfx.pontexx.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.ThumbStorage;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.adapters.AdapterDetail;
import cz.pririra.wfx.pontexx.adapters.AdapterHeaps;
import cz.pririra.wfx.pontexx.adapters.DialogConfirm;
import cz.pririra.wfx.pontexx.adapters.DialogConfirmInterface;
import cz.pririra.wfx.pontexx.adapters.DialogSelect;
import cz.pririra.wfx.pontexx.areas.AreaHeader;
import cz.pririra.wfx.pontexx.data.DataContract;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.valets.Formater;
import cz.pririra.wfx.pontexx.valets.Intents;
import cz.pririra.wfx.pontexx.widgets.EditCombo;
import cz.pririra.wfx.pontexx.widgets.ListOverView;
import cz.pririra.wfx.pontexx.widgets.TextCombo;
import cz.pririra.wfx.vegapxx.containers.DetailHolder;
import cz.pririra.wfx.vegapxx.containers.HeapHolder;
import cz.pririra.wfx.vegapxx.containers.HistoryHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for button clicks, list scrolling, delete confirmation and the
 * list's over-scroll pull, so those callbacks all feed back into the mode and reload logic below.
 */
public class FragmentHistory extends FragmentDefault implements
    View.OnClickListener,
    AbsListView.OnScrollListener,
    DialogConfirmInterface,
    ListOverView.OnOverListener {

    private final static String TAG = FragmentHistory.class.getSimpleName();
    private final static boolean DEBUG = true; // Be verbose in the Logcat...
    private final static boolean VDEBUG = true; // ... show details or very details.
    private final static boolean UDEBUG = false;
    /**
     * Page size: the first request asks for this many rows, each end-of-list scroll adds this
     * many, and lists shorter than this never trigger paging.
     */
    private final static int LINES = 50;


    private ListOverView mListHistory;
    private ImageButton mActionAdd, mActionEdit, mActionCancel, mActionSave;
    private ImageView mImagePhoto, mImageType;
    private TextCombo mTextNote;
    private View mHead, mCourtList, mCourtInfo, mCoverForm, mCoverEdit;

    private ListView mListDetail;
    private List<DetailHolder> mDetails;
    private AdapterDetail mAdapterDetail;

    private EditCombo mEditNote;

    private Cursor mCursorHeaps;
    private AdapterHeaps mAdapterHeaps;

    /**
     * Set by showInfo and passed to every AdapterDetail that refresh builds.
     */
    private int mHeapId = 0;                    // heap Id
    private String mSmime = "";

    private enum Mode {
        LIST,
        INFO,
        EDIT
    }
    /**
     * Decides which panels refresh shows; onBackPressed steps EDIT to INFO and INFO to LIST.
     */
    private Mode mCurMode = Mode.LIST;

    private int mDataPhotoId = 0;
    private String mDataNote = "";
    private String mDataType = "";
    private String mDataSource = "";

    /**
     * Total row count sent with each callGetHeaps; it only grows, by LINES per end-of-list scroll.
     */
    private int mLinesWanted = LINES;
    /**
     * Row count actually received, copied from mNewWanted in gotHeaps; while it differs from
     * mNewWanted a paging request is still pending and further end-of-list scrolls are ignored. It
     * starts at 0, so paging stays blocked until the first gotHeaps.
     */
    private int mActWanted = 0;
    private int mNewWanted = LINES;
    private int mLastPosition = 0;
    /**
     * Set by a manual reload or toFirst and consumed by createAdapter, which then jumps to row 0
     * instead of restoring mLastPosition.
     */
    private boolean mToFirst = false;
    /**
     * Set when onCreateView finishes; the first onFocus clears it and builds the adapter with a
     * delay, and later onFocus calls only notify the existing adapter.
     */
    private boolean mCreated = false;

    private boolean mEditDone = false;



    @Override
    public void setup(PontexxMainActivity pma, VegaPxxScout vps, ThumbStorage ths) {
        super.setup(pma, vps, ths);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.w(TAG, "[o]onCreateView()");

        // When setup has not supplied the activity, the static instance is used so that the
        // inflation below has a context.
        if ( mPMA == null ) {
            Log.w(TAG, "onCreateView - mPMA missing - get instance");
            mPMA = PontexxMainActivity.getPMA();
        }

        mRootView = inflater.inflate(R.layout.fragment_history, container, false);
        // The head view is inflated separately because it is only attached to the list while an
        // over-scroll reload runs (onOverList adds it, onOverFinish removes it).
        mHead = View.inflate(mPMA, R.layout.item_history_head, null);

        mCourtList = mRootView.findViewById(R.id.ph_court_list);
        mCourtInfo = mRootView.findViewById(R.id.ph_court_info);
        mCoverForm = mRootView.findViewById(R.id.ph_cover_form);
        mCoverEdit = mRootView.findViewById(R.id.ph_cover_edit);
        mListHistory = (ListOverView)mRootView.findViewById(R.id.ph_list_history);
        mListDetail = (ListView)mRootView.findViewById(R.id.ph_list_details);
        mActionAdd = (ImageButton)mRootView.findViewById(R.id.ph_action_add);
        mActionEdit = (ImageButton)mRootView.findViewById(R.id.ph_btn_edit);
        mActionCancel = (ImageButton)mRootView.findViewById(R.id.ph_action_cancel);
        mActionSave = (ImageButton)mRootView.findViewById(R.id.ph_action_save);
        mImagePhoto = (ImageView)mRootView.findViewById(R.id.ph_image_photo);
        mImageType = (ImageView)mRootView.findViewById(R.id.ph_image_type);
        mTextNote = (TextCombo)mRootView.findViewById(R.id.ph_text_note);
        mEditNote = (EditCombo)mRootView.findViewById(R.id.ph_edit_note);

        // If the core check fails, the inflated view is returned without listeners or adapters and
        // mCreated stays false.
        if ( !checkCoreInstance3(this, MainFragmentAdapter.PAGE_HISTORY) ) {
            return mRootView;
        }

        mListHistory.setOnScrollListener(this);
        mListHistory.setOnOverListener(this);

        // detail part - if details came before it is ready...
        mDetails = new ArrayList<DetailHolder>();
        // Starts with an empty detail list; refresh replaces this adapter each time so later
        // mDetails and mHeapId values are shown.
        mAdapterDetail = new AdapterDetail(mPMA, R.layout.item_detail, mDetails, mHeapId);
        mListDetail.setAdapter(mAdapterDetail);

        mActionEdit.setOnClickListener(this);
        mActionCancel.setOnClickListener(this);
        mActionSave.setOnClickListener(this);

        mCreated = true;
        return mRootView;
    }


    /**
     * Rebuilds the heap list from the TH table. It must run after gotHeaps has rewritten the
     * table, and it closes the previous cursor before querying again.
     */
    private void createAdapter() {
        // Late for onCreateView() - mListHistory already set
        if ( mListHistory == null ) { return; }

        if ( mCursorHeaps != null ) { mCursorHeaps.close(); }

        if (DEBUG) Log.w(TAG, "[o] createAdapter ################################################## ");

        mCursorHeaps = mPMA.getContentResolver().query(
            DataContract.TH_CONTENT_URI,
            DataContract.TH_PROJ, "", null, null);

        mAdapterHeaps = new AdapterHeaps(mPMA, mCursorHeaps, mTHS);
        mListHistory.setAdapter(mAdapterHeaps);

        // position after normal add - just keep actual screen position
        if ( mToFirst ) {
            Log.i(TAG, "createAdapter - force to first position.");
            mListHistory.setSelection(0);
            mLastPosition = 0;
            mToFirst = false;
        } else {
            Log.i(TAG, "createAdapter - force to position: " + mLastPosition);
            mListHistory.setSelection(mLastPosition);
        }
    }


    private void refreshAdapter() {
        Log.w(TAG, "[o] refreshAdapter ---------------------------------------------- ");
        // Assumes createAdapter has already built mAdapterHeaps.
        mAdapterHeaps.notifyDataSetChanged();
    }


    @Override
    public void onFocus() {
        Log.d(TAG, "[o] onFocus()");
        if (mCreated) {
            mCreated = false;
            // Builds the adapter 300 ms after the first focus rather than immediately.
            postCreateAdapter(300);
        } else {
            refreshAdapter();
        }
    }

    @Override
    public void refresh() {

        // Without the list view nothing is inflated yet, so nothing is drawn.
        if(mListHistory == null) return;

        // refresh basic list
        refreshAdapter();

        if(mListDetail == null) return;
        // A new adapter is built because gotDetails replaces the mDetails reference rather than
        // filling the old list.
        mAdapterDetail = new AdapterDetail(mPMA, R.layout.item_detail, mDetails, mHeapId);
        mListDetail.setAdapter(mAdapterDetail);

        // tool row
        int listVis = VG;
        int infoVis = VG;
        int formVis = VG;
        int editVis = VG;
        int addVis = VG;
        int acVis = VG;
        int aeVis = VG;
        switch(mCurMode) {
            case LIST:
                listVis = VV;
                break;
            case INFO:
                infoVis = VV;
                formVis = VV;
                break;
            case EDIT:
                infoVis = VV;
                editVis = VV;
                acVis = VV;
                aeVis = VV;
                break;
        }

        mActionAdd.setVisibility(addVis);
        mActionSave.setVisibility(acVis);
        mActionCancel.setVisibility(acVis);
        mCourtList.setVisibility(listVis);
        mCourtInfo.setVisibility(infoVis);
        mCoverForm.setVisibility(formVis);
        mCoverEdit.setVisibility(editVis);

        // info form
        String show = mDataSource + "\n" + mDataNote;
        mTextNote.setValue(show);
        mEditNote.setValue(mDataNote);

        // image part
        ThumbStorage.ThumbKeeper tk = null;
        int typeIcon = R.drawable.icon_type_mini_undef;

        // For "vid" heaps the video fallback image is used, and the video type icon is set only
        // when a stored thumb was found. For other types the fallback depends on smime ("ppt",
        // "pdf", otherwise the photo one), and the type icon stays undefined.
        if ( mDataType.equals("vid") ) {
            tk = mTHS.getMidi(mDataPhotoId, R.drawable.video_absent);
            if ( tk.mFound ) { typeIcon = R.drawable.icon_type_midi_video; }
        } else {
            int absentImage = R.drawable.photo_absent;
            if ( mSmime.equals("ppt") ) { absentImage =  R.drawable.ppt_absent; }
            if ( mSmime.equals("pdf") ) { absentImage =  R.drawable.pdf_absent; }
            tk = mTHS.getMidi(mDataPhotoId, absentImage);
        }

        mImageType.setImageResource(typeIcon);               // details type picture
        mImagePhoto.setImageDrawable(tk.mDraw);              // big photo
    } // refresh()


    /**
     * Loads one heap row by id into the info fields, switches to INFO mode and requests the
     * details from the server.
     */
    public void showInfo(int pid) { // heaps.id
        Log.d(TAG, "[o] showInfo()");
        if (DEBUG) Log.d(TAG, "showInfo - id: " + pid);

        mHeapId = pid;

        // request for heap data
        Uri uri = DataContract.TH_CONTENT_URI;
        String[] proj = DataContract.TH_PROJ;
        String sel = String.format("%s = ?", "id");
        String[] args = new String[] { String.valueOf(pid) };

        Cursor cu = mPMA.getContentResolver().query(uri, proj, sel, args, null);

        // request answer
        HeapHolder hh;
        // The id selection yields one row or none; with none, the empty holder leaves id 0 and
        // empty strings, so refresh shows fallback images.
        if ( cu.moveToFirst() ) { // one or nothing
            hh = DataHandler.getHeapHolder(cu);
        } else {
            hh = new HeapHolder(0, "", "", 0, 0, 0, 0, 0, 0, "", "", "", "", 0); // empty holder
        }
        cu.close();

        // prepare basic info
        mDataNote = hh.getNote();
        mDataType = hh.getType();
        mDataPhotoId = hh.getId(); // only local heap id is picture id
        mDataSource = hh.getSource();
        mSmime = hh.getSmime();

        // Notes of heaps with a positive heaped value are trimmed before being shown or edited.
        if ( hh.getHeaped() > 0 ) {
            mDataNote = Formater.trimNote(mDataNote);
        }

        String extra = "photo_id";
        if ( hh.getType().equals("vid") ) {
            extra = "heap_id";
        }

        // Details are requested before the first refresh; gotDetails arrives later and triggers
        // another refresh with the detail list.
        mVPS.callGetDetail(mDataPhotoId); // ask for details asap
        mCurMode = Mode.INFO;
        refresh(); // to get basic data urgently
        mPMA.getARH().setToBackIcon(); // Navigation icon to Up/No/Back
    } // showInfo()


    /**
     * Returns to the list: it first requests the current row count again, then switches the panels
     * to LIST.
     */
    public void showList() {

        Log.d(TAG, "[o] showList()");

        // test actual length
        reload(AreaHeader.ReloadType.RUNTIME);

        // set modus
        mEditDone = false;
        mCurMode = Mode.LIST;
        refresh();
    } // showList()


    /**
     * Sends a heap request for mLinesWanted rows, except on clock ticks or when the activity
     * reports no network or logout; a MANUAL reload also makes the next createAdapter jump to the
     * top.
     */
    @Override
    public void reload(AreaHeader.ReloadType rt) {

        // timer don't check - goes all the time
        if ( rt == AreaHeader.ReloadType.CLOCK ) { return; }

        // stop reload in non-connected state
        if ( mPMA.testNonet(false) ) { return; }

        // get out asap
        if ( mPMA.testLogout(false) ) { return; }

        Log.i(TAG, "reload - rt: " + rt);

        // send question for first data
        if ( rt == AreaHeader.ReloadType.MANUAL ) {
            mToFirst = true;
        }

        mVPS.callGetHeaps(mLinesWanted);
    } // reload


    @Override
    public void goBack() {
        Log.d(TAG, "[o] goBack()");
        onBackPressed();
    }


    /**
     * Opens a confirmation dialog that carries the heap id and the detail's skey; on Yes they come
     * back to dciActionYes.
     */
    public void deletePhoto(int hd, DetailHolder dh) {

        // test early
        if ( mPMA.testNonet(true) ) { return; }

        // get out asap
        if ( mPMA.testLogout(false) ) { return; }

        new DialogConfirm(this, hd, dh.getSkey()).build();
    }


    @Override
    public void dciActionYes(int hd, String skey) {
        // The server's answer comes back through gotDeleteResult.
        mVPS.callDeleteHeap(hd, skey);
    }


    @Override
    public void dciActionNo() {
        // nothing to do
    }


    /**
     * Whatever the result code is, the details of the currently shown photo are requested again.
     */
    public void gotResult(int res) {
        Log.d(TAG, "[o] gotResult()");

        // just for photo details
        mVPS.callGetDetail(mDataPhotoId);
    }


    public void gotHistory(List<HistoryHolder> cl) { /* not ready yet */ }


    /**
     * Replaces the whole TH table with the received heaps: all rows are deleted first, then each
     * holder is inserted column by column, and the insert results are ignored.
     */
    public void gotHeaps(List<HeapHolder> chl) {

        // for integrity - if not created from scratch
        try {
            mPMA.getContentResolver().delete(DataContract.TH_CONTENT_URI, null, null);
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }

        // fill with new
        for (HeapHolder hp : chl) {
            ContentValues cv = new ContentValues();
            cv.put("id", hp.getId());
            cv.put("note", hp.getNote());
            cv.put("date", hp.getDate());
            cv.put("s0", hp.getS0());
            cv.put("s1", hp.getS1());
            cv.put("s2", hp.getS2());
            cv.put("s3", hp.getS3());
            cv.put("s4", hp.getS4());
            cv.put("s5", hp.getS5());
            cv.put("type", hp.getType());
            cv.put("smime", hp.getSmime());
            cv.put("targets", hp.getTargets());
            cv.put("source", hp.getSource());
            cv.put("heaped", hp.getHeaped());
            mPMA.getContentResolver().insert(DataContract.TH_CONTENT_URI, cv); // success or not...
        }

        // Ends a pending over-scroll reload by resetting the list and removing the head view.
        if ( mListHistory != null ) { onOverFinish(); }

        // stop no-results
        mActWanted = mNewWanted;

        // after new data get
        createAdapter();
        refresh();
    }


    /**
     * The received list replaces mDetails; refresh wraps it in a new AdapterDetail.
     */
    public void gotDetails(List<DetailHolder> cdh) {
        mDetails = cdh; // complete data holder is simply photo details
        refresh();
    }


    /**
     * Requests a small thumbnail download unless DataHandler already reports one for this id; the
     * URI comes from the server folder name for the id, and the result arrives in gotAskForMini.
     */
    public void askForMini(int pid) {

        boolean hasMini = DataHandler.checkMini(mPMA, pid);
        if ( hasMini ) return;

        // constant folder
        String folder = mTHS.getServerName(pid);

        // get uri
        String uri = mTHS.getMiniUri(folder).toString();
        Log.d(TAG, "uri: " + uri);

        mVPS.callDownloadMini(pid, "img", uri);
    }


    /**
     * On success the new thumb is appended to the list adapter. On failure the thumb row is
     * created with both flags 0 if absent, then mini is set to 1 so the id is recorded for this
     * failure.
     */
    public void gotAskForMini(int pic, String uri,  boolean success) {

        if (success) {
            mAdapterHeaps.appendThumb(pic);
        } else {
            // make sure the thumb record exists
            if ( !DataHandler.isThumbRecord(mPMA, pic) ) {
                ContentValues cv = new ContentValues();
                cv.put("id", pic);
                cv.put("mini", 0);
                cv.put("midi", 0);
                mPMA.getContentResolver().insert(DataContract.TT_CONTENT_URI, cv);
            }

            // mark mini as handled
            ContentValues vals = new ContentValues();
            vals.put("mini", 1);
            String sel = String.format("%s = ?", "id");
            String[] args = new String[] { String.valueOf(pic) };

            mPMA.getContentResolver().update(DataContract.TT_CONTENT_URI, vals, sel, args);
        }
    }


    /**
     * Same path as askForMini for the medium thumbnail, answered by gotAskForMidi.
     */
    public void askForMidi(int pid) {

        boolean hasMidi = DataHandler.checkMidi(mPMA, pid);
        if ( hasMidi ) return;

        // constant folder
        String folder = mTHS.getServerName(pid);

        // get uri
        String uri = mTHS.getMidiUri(folder).toString();
        Log.d(TAG, "uri: " + uri);

        mVPS.callDownloadMidi(pid, "img", uri);
    }


    /**
     * On success the whole view is refreshed, because the big photo in refresh comes from getMidi;
     * failure marks midi the same way as gotAskForMini marks mini.
     */
    public void gotAskForMidi(int pic, String uri,  boolean success) {

        if (success) {
            refresh();
        } else {
            // make sure the thumb record exists
            if ( !DataHandler.isThumbRecord(mPMA, pic) ) {
                ContentValues cv = new ContentValues();
                cv.put("id", pic);
                cv.put("mini", 0);
                cv.put("midi", 0);
                mPMA.getContentResolver().insert(DataContract.TT_CONTENT_URI, cv);
            }

            // mark midi as handled
            ContentValues vals = new ContentValues();
            vals.put("midi", 1);
            String sel = String.format("%s = ?", "id");
            String[] args = new String[] { String.valueOf(pic) };

            mPMA.getContentResolver().update(DataContract.TT_CONTENT_URI, vals, sel, args);
        }
    }


    /**
     * Only a result of 1 or more triggers a new detail request; 0 or negative leaves the view as
     * it is.
     */
    public void gotDeleteResult(int res) {

        if (res < 1) {
            return;
        }

        // reload details without switching to list mode
        mVPS.callGetDetail(mDataPhotoId);
    }


    private void actionPickPhoto() {
        new DialogSelect(mPMA).build();
    }


    private void actionEditNote() {
        Log.d(TAG, "actionEditNote");
        mCurMode = Mode.EDIT;
        refresh();
    }


    /**
     * The edited note is read before the server call and kept locally, so INFO mode shows the new
     * note at once without waiting for a reply.
     */
    private void actionSave() {
        Log.d(TAG, "actionSave");

        mDataNote = mEditNote.getValue();

        // ask for server
        mVPS.callEditFile(mDataPhotoId, mDataNote);

        // update simple settings
        mEditDone = true;
        mCurMode = Mode.INFO;
        refresh();
    }


    private void actionCancel() {
        Log.d(TAG, "actionCancel");
        mCurMode = Mode.INFO;
        refresh();
    }


    /**
     * Empties the TH table; the failure of the delete is only printed, and refresh then notifies
     * the adapter.
     */
    public void clear() {
        try {
            mPMA.getContentResolver().delete(DataContract.TH_CONTENT_URI, null, null);
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }

        refresh();
    }


    /**
     * Requests the list again and makes the next createAdapter jump to row 0.
     */
    public void toFirst() {
        mToFirst = true;
        reload(AreaHeader.ReloadType.RUNTIME);
    }


    @Override
    public void onScrollStateChanged(AbsListView av, int scrollState) { /* do nothing */ }


    /**
     * fv is the first visible row, vic the visible count and tic the total. The position is stored
     * before the early return, so short lists still keep their scroll position.
     */
    @Override
    public void onScroll(AbsListView av, int fv, int vic, int tic) {

        mLastPosition = fv;

        // don't react on scrolling in 'less' than you know..
        if ( tic < LINES ) return;

        if (DEBUG) Log.d(TAG, "onScroll: " + fv + "/" + vic + "/" + tic);

        // To the edge...
        if ( (fv + vic) == (tic) ) {
            Log.w(TAG, "onScroll: LAST DETECTED");

            // don't loop...
            if ( mActWanted != mNewWanted) {
                Log.w(TAG, "onScroll: IGNORE - previous ask wasn't realized");
                return;
            }

            mLinesWanted += LINES;
            mNewWanted = mLinesWanted;

            Log.w(TAG, "onScroll: Ask for: " + mLinesWanted);
            reload(AreaHeader.ReloadType.SCROLL);
        }
    }



    /**
     * Returns false in LIST so the caller handles back itself. In INFO, showList sets LIST, so the
     * EDIT check below cannot also fire; in EDIT the change is dropped and INFO shows again.
     */
    @Override
    public boolean onBackPressed() {

        // if you're in the top (list) end here or pass further
        if ( mCurMode == Mode.LIST ) return false;

        if ( mCurMode == Mode.INFO ) {
            showList();
            mPMA.getARH().setToMenuIcon();
        }

        if ( mCurMode == Mode.EDIT ) {
            actionCancel();
        }

        return true;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Implementations ...
    // overListList (as a handler) and it's Interface
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onOverList() {
        // The head view stays attached until gotHeaps calls onOverFinish; the MANUAL reload also
        // makes the rebuilt list start at the top.
        mListHistory.addHeaderView(mHead);
        reload(AreaHeader.ReloadType.MANUAL);
    }


    public void onOverFinish() {
        mListHistory.resetOver();
        mListHistory.removeHeaderView(mHead);
    }


    @Override
    public void onClick(View v) {
        Log.d(TAG, "[o] onClick()");
        Log.d(TAG, "onClick - id: " + v.getId());

        switch (v.getId()) {
            case R.id.ph_btn_edit:    actionEditNote();
                                      break;
            case R.id.ph_action_save: actionSave();
                                      break;
            case R.id.ph_action_cancel: actionCancel();
                                      break;
            case R.id.ph_action_add:  actionPickPhoto();
                                      break;
        }

    }


    /**
     * Runs createAdapter after the given delay through a Handler created at the time of the call.
     */
    private void postCreateAdapter(int millis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createAdapter();
            }
        }, millis);
    }


    @Override
    public void help() {
        // Opens the help page under the "history" key.
        Intents.showHelp(mPMA, "history");
    }

}
