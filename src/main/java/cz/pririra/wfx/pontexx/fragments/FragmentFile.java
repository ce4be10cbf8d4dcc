/*
 * Runs the page that takes one shared photo or video, or a queue of shared files, shows a preview
 * and uploads it to the checked targets through mVPS. A single file goes receiveFile →
 * isReadyToFile → procedIntentFile; the preview arrives in gotPreview, which calls validate. A
 * queue goes receiveQueue → isReadyToQueue → procedIntentQueue. The readiness checks retry on a
 * timer until the fragment is attached. validate picks mCurMode from the current file, mQueue and
 * the checked targets, and refresh turns that mode into widget visibility. Sending reads settings
 * into mShow, and gotUploadResult either resets the page or sends the next queued item, so queued
 * files upload one at a time.
 */
package cz.pririra.wfx.pontexx.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.ThumbStorage;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.adapters.AdapterQueue;
import cz.pririra.wfx.pontexx.adapters.AdapterTarget;
import cz.pririra.wfx.pontexx.adapters.DialogSelect;
import cz.pririra.wfx.pontexx.data.DataContract;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.data.Identity;
import cz.pririra.wfx.pontexx.keepers.InfoKeeper;
import cz.pririra.wfx.pontexx.keepers.PhotoKeeper;
import cz.pririra.wfx.pontexx.keepers.QueueKeeper;
import cz.pririra.wfx.pontexx.valets.Formater;
import cz.pririra.wfx.pontexx.valets.Intents;
import cz.pririra.wfx.pontexx.valets.Screen;
import cz.pririra.wfx.pontexx.valets.Sdk;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.EditCombo;
import cz.pririra.wfx.vegacore.valets.Storage;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;
import cz.pririra.wfx.vegapxx.containers.TargetHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FragmentFile extends FragmentDefault implements View.OnClickListener
{
  // ====================================================================================
  // Members
  // ====================================================================================
  
  private final static String TAG = FragmentFile.class.getSimpleName();
  /**
   * When true, getTargets logs every target's skey together with its check state.
   */
  private final static boolean DEBUG = true;
  private final static boolean VDEBUG = true;
  /**
   * Delay in milliseconds between attempts in tryItAgain while the fragment is not yet attached.
   */
  private final static int LAG_ATTEMPT = 500;

  private View mCourtTarget;
  private View mCourtFile;
  private View mCourtQueue;
  private ImageView mImagePhoto;
  private ListView mListTargets;
  private ListView mListQueue;
  private TextView mTextCounter;
  private TextView mTextRotate;

  private AdapterTarget mAdapterTarget;
  private AdapterQueue mAdapterQueue;
  private EditCombo mEditNote;

  private ImageButton mActionAdd;
  private ImageButton mActionDel;
  private ImageButton mActionSend;
  private ImageButton mActionSave;
  private ImageButton mActionForce;
  private ImageButton mActionCancel;

  private ImageButton mPinRotlf;
  private ImageButton mPinRotrg;

  /**
   * Last argument of both upload calls; sendFile sets it to 0, to set_queue, to 9999 or to
   * mForceQueue.
   */
  private int mShow = 0;
  /**
   * mIcon, mTitle, mMime, mSize and mColor feed getInfo, and actionClear resets them.
   */
  private int mIcon = R.drawable.btn_file;
  private int mTitle = R.string.page_file;
  private String mMime = "";
  private String mSize = "";

  /**
   * Both colors are loaded in onCreateView; a large file or a queue switches mColor to
   * mColorExtend.
   */
  private int mColorNormal = 0;
  private int mColorExtend = 0;
  private int mColor = mColorNormal;

  private Identity mIdentity = Identity.UNDEF;
  /**
   * The file being previewed or sent; sendQueue points it at each queued item in turn, and null
   * plus an empty queue makes validate choose ADD.
   */
  private Uri mFileUri;
  /**
   * Created lazily by prepareQueue and only ever cleared in place, so AdapterQueue keeps the same
   * list; prepareQueue must have run before any method reads its size.
   */
  private LinkedList<QueueKeeper> mQueue;
  private List<TargetHolder> mTargets;
  /**
   * Number of checked targets, recomputed only by refreshCounter; refresh hides the target court
   * when it is zero.
   */
  private int mTargetCount = 0;
  /**
   * Current preview; while null, refresh shows a placeholder image instead.
   */
  private Drawable mPrevDraw;

  private String mOrigin;
  /**
   * Total rotation in degrees passed to preview and upload preparation, for example +90 +90 -90
   * gives 90.
   */
  private int mRotation = 0;

  private Mode mCurMode = Mode.ADD;
  private boolean mToastShown = false;
  /**
   * -1 when not forced; actionForce stores the queue length here so it overrides mShow for every
   * item in that queue.
   */
  private int mForceQueue = -1;

  /**
   * Tells tryItAgain which readiness check to repeat.
   */
  private enum Wait { FILE, QUEUE }
  /**
   * refresh maps each mode to a set of visible widgets; validate only chooses among ADD, NOTAR_*
   * and SEND_*.
   */
  private enum Mode { ADD, ROTATE,
    LIST_QUEUE, NOTAR_FILE, NOTAR_QUEUE, SEND_FILE, SEND_QUEUE }

  /**
   * URI held by receiveFile until procedIntentFile can run on an attached fragment.
   */
  private Uri mIntentUri;
  
  // ====================================================================================
  // Fragment lifecyle
  // ====================================================================================

  @Override public void setup(PontexxMainActivity main, VegaPxxScout vps, ThumbStorage ths)
  {
    super.setup(main, vps, ths);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved)
  {
    Log.d(TAG,"[o] onCreateView()");

    // When setup has not supplied the activity, it is taken from the static accessor instead.
    if(mPMA == null) {
      Log.w(TAG, "onCreateView - mPMA missing - get instance");
      mPMA = PontexxMainActivity.getPMA();
    }

    mRootView = inflater.inflate(R.layout.fragment_file, container, false);

    mCourtTarget = mRootView.findViewById(R.id.pp_target_court);
    mCourtFile = mRootView.findViewById(R.id.pp_file_court);
    mCourtQueue = mRootView.findViewById(R.id.pp_queue_court);

    mImagePhoto = (ImageView)mRootView.findViewById(R.id.pp_photo);
    mListTargets = (ListView)mRootView.findViewById(R.id.pp_list_targets);
    mListQueue = (ListView)mRootView.findViewById(R.id.pp_list_queue);

    mActionAdd = (ImageButton)mRootView.findViewById(R.id.pp_action_add);
    mActionDel = (ImageButton)mRootView.findViewById(R.id.pp_action_del);
    mActionSend = (ImageButton)mRootView.findViewById(R.id.pp_action_send);
    mActionForce = (ImageButton)mRootView.findViewById(R.id.pp_action_force);
    mActionCancel = (ImageButton)mRootView.findViewById(R.id.pp_action_cancel);
    mActionSave = (ImageButton)mRootView.findViewById(R.id.pp_action_save);

    mPinRotlf = (ImageButton)mRootView.findViewById(R.id.pp_pin_rotlf);
    mPinRotrg = (ImageButton)mRootView.findViewById(R.id.pp_pin_rotrg);

    mEditNote = (EditCombo)mRootView.findViewById(R.id.pp_edit_note);
    mTextCounter = (TextView)mRootView.findViewById(R.id.pp_counter);
    mTextRotate = (TextView)mRootView.findViewById(R.id.pp_rotate);

    // An empty list keeps getTargets and refreshCounter usable even if the core check below
    // returns early.
    mTargets = new ArrayList<TargetHolder>();

    // On failure the view comes back without adapters or listeners, and mQueue stays uncreated.
    if(!checkCoreInstance3(this,MainFragmentAdapter.PAGE_FILE))
      return mRootView;

    mColorNormal = mPMA.getResources().getColor(R.color.titan);
    mColorExtend = mPMA.getResources().getColor(R.color.orange);

    // Must come before refreshCounter, which counts checks in mTargets; setQueueAdapter creates
    // mQueue, which refresh reads.
    setTargetAdapter();
    setQueueAdapter();

    mActionAdd.setOnClickListener(this);
    mActionDel.setOnClickListener(this);
    mActionSend.setOnClickListener(this);
    mActionForce.setOnClickListener(this);
    mActionCancel.setOnClickListener(this);
    mActionSave.setOnClickListener(this);
    mImagePhoto.setOnClickListener(this);
    mPinRotlf.setOnClickListener(this);
    mPinRotrg.setOnClickListener(this);
    
    refreshCounter();
    refresh();

    // Show buttons on smaller screen when keyboard hidden
    final EditCombo editNote = mEditNote;
    // The listener fires on every layout pass, so opening or closing the keyboard re-evaluates the
    // action strip.
    final ViewTreeObserver vto = editNote.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        showActions(editNote.getRootView());
      }
    });

    return mRootView;
  }

  /**
   * Keeps an existing list so the queue adapter stays bound to the same instance.
   */
  private void prepareQueue()
  {
    if(mQueue == null) {
      mQueue = new LinkedList<>();
    }
  }

  private void setTargetAdapter()
  {
    // Reloads targets from DataHandler, then restores each check from the saved tergets skeys:
    // with saved ["a","c"] and targets a, b, c, only a and c end up checked.
    mTargets = DataHandler.getTargetsList(mPMA);
    List<String> tergets = Arrays.asList(Shared.readStringArray(mPMA,"tergets"));

    for(TargetHolder target : mTargets) {

      if(tergets.contains(target.getSkey()))
        target.setCheck(true);
      else
        target.setCheck(false);
    }

    mAdapterTarget = new AdapterTarget(this, R.layout.item_target, mTargets);
    mListTargets.setAdapter(mAdapterTarget);
  }

  private void setQueueAdapter()
  {
    // Ensures mQueue exists before the adapter wraps it.
    prepareQueue();
    mAdapterQueue = new AdapterQueue(this, R.layout.item_queue, mQueue);
    mListQueue.setAdapter(mAdapterQueue);
  }

  //------------------------------------------------------------------------------------
  @Override public void onFocus() {

    // Refreshes at once, then asks for fresh frames 1200 ms later.
    Log.d(TAG,"[o] onFocus()");
    refresh();
    postReload(1200);
  }

  @Override public void onVanish()
  {
    Log.d(TAG,"[o] onVanish()");
  }

  @Override public void validate()
  {
    // Saves the current target selection first, then derives the mode. For example, a file with an
    // empty queue and two checked targets gives SEND_FILE, while three queued items and no checks
    // give NOTAR_QUEUE.
    Log.d(TAG,"[o] validate()");

    String[] tergets = getTargets();
    Shared.save(mPMA,"tergets",tergets);

    // With no file and no queue there is nothing to send, so the page falls back to ADD.
    if(mFileUri == null && mQueue.size() < 1) {

      mCurMode = Mode.ADD;
      refresh();
      return;
    }

    if(getTargets().length == 0) {

      Log.d(TAG,"validate - no targets set");

      if(mQueue.size() > 0)
        mCurMode = Mode.NOTAR_QUEUE;
      else
        mCurMode = Mode.NOTAR_FILE;

    } else {

      Log.d(TAG,"validate - targets set");

      if(mQueue.size() > 0)
        mCurMode = Mode.SEND_QUEUE;
      else
        mCurMode = Mode.SEND_FILE;
    }

    Log.i(TAG,"validate - mCurMode: " + mCurMode);
    refresh();
  }

  @Override public void refresh() {
    refresh(false);
  }

  public void refresh(boolean target) {

    // Every local starts as VG or DI and each mode case switches only its own widgets to VV or EN.
    // Only clab is applied below, as the photo's clickability.
    int file = VG;
    int quue = VG;
    int aadd = VG;
    int adel = VG;
    int acan = VG;
    int asav = VG;
    int afrc = VG;
    int asnd = VG;
    int rlrg = VG;
    int targ = VG;
    int text = VG;
    boolean enab = DI;
    boolean clab = DI;

    Log.d(TAG,"[o] refresh()");

    // Only the current page updates its views; other pages return at once.
    if(mPMA.getPageNumber() != MainFragmentAdapter.PAGE_FILE) {

      Log.d(TAG,"Frame already non active! - ignore refresh");
      return;
    }

    if(mImagePhoto == null)
      return;

    // Without a preview, the queue image appears when items are waiting, otherwise the empty file
    // image.
    if(mPrevDraw == null) {

      Log.i(TAG,"refresh - draw null");

      if(mQueue.size() > 0)
        mImagePhoto.setImageResource(R.drawable.file_queue);
      else
        mImagePhoto.setImageResource(R.drawable.file_ghost);

    } else {

      Log.i(TAG,"refresh - draw ok");
      mImagePhoto.setImageDrawable(mPrevDraw);
    }

    mTextCounter.setText(String.valueOf(mTargetCount));

    // When target is true the target list is rebuilt from stored data before the visibility pass.
    if(target) {

      if(mListTargets == null) return;
      setTargetAdapter();
    }

    if(mActionAdd == null) return;
    if(mActionDel == null) return;
    if(mActionSend == null) return;

    // clab is EN only in ADD and SEND_QUEUE, so tapping the photo opens the picker or returns to
    // the queue list only in those modes.
    switch(mCurMode) {

      case ADD:

        file = VV;
        aadd = VV;
        enab = DI;
        clab = EN;
        break;

      case SEND_FILE:

        file = VV;
        adel = VV;
        rlrg = VV;
        targ = VV;
        asnd = VV;
        enab = EN;
        break;

      case SEND_QUEUE:

        file = VV;
        adel = VV;
        targ = VV;
        asnd = VV;
        afrc = VV;
        enab = EN;
        clab = EN;
        break;

      case ROTATE:

        file = VV;
        text = VV;
        break;

      case NOTAR_FILE:

        file = VV;
        adel = VV;
        rlrg = VV;
        targ = VV;
        enab = DI;
        break;

      case NOTAR_QUEUE:

        file = VV;
        adel = VV;
        targ = VV;
        enab = DI;
        break;

      case LIST_QUEUE:

        quue = VV;
        acan = VV;
        asav = VV;
        break;
    }

    // Videos never show the rotation pins once a file is loaded.
    if(mCurMode != Mode.ADD)
      if(mIdentity.getType() == Identity.Type.VIDEO) rlrg = VG;

    // With no checked target, the target court is hidden whatever the mode chose.
    if(mTargetCount <= 0)
      targ = VG;

    mCourtFile.setVisibility(file);
    mCourtQueue.setVisibility(quue);
    mActionAdd.setVisibility(aadd);
    mActionDel.setVisibility(adel);
    mActionCancel.setVisibility(acan);
    mActionSave.setVisibility(asav);
    mActionForce.setVisibility(afrc);
    mPinRotlf.setVisibility(rlrg);
    mPinRotrg.setVisibility(rlrg);
    mCourtTarget.setVisibility(targ);
    mTextRotate.setVisibility(text);
    mActionSend.setVisibility(asnd);

    mImagePhoto.setClickable(clab);
  }

  public void reload() {

    Log.w(TAG,"[o] reload()");

    // Skips the request when offline or logged out; the answer arrives in gotFrames.
    if(mPMA.testNonet(false))
      return;

    if(mPMA.testLogout(false))
      return;

    if(mPMA.getPageNumber() == MainFragmentAdapter.PAGE_FILE) {

      Log.d(TAG,"Ask for new data");
      mVPS.callGetFrames();

    } else {

      Log.d(TAG,"Frame alredy non active! - ignore reload");
    }
  }

  public void gotFrames(List<FrameHolder> items) {

    Log.d(TAG,"[o] gotFrames()");

    try {

      // Clears every stored frame row; a failure is only logged and the inserts still run.
      mPMA.getContentResolver().delete(DataContract.TF_CONTENT_URI,null,null);
    }
    catch(Exception e) {

      e.printStackTrace();
    }

    // Writes one row per received frame, so an empty list leaves the table empty.
    for(FrameHolder item : items) {

      ContentValues values = new ContentValues();

      values.put("id",item.getId());
      values.put("name",item.getName());
      values.put("skey",item.getSkey());
      values.put("date",item.getDate());
      values.put("state",item.getState());
      values.put("online",item.getOnline());

      mPMA.getContentResolver().insert(DataContract.TF_CONTENT_URI,values);
    }

    // Rebuilds the target list from the new rows, reapplying saved checks, but only while this
    // page is current.
    refresh(true);
  }

  //====================================================================================
  // Intent
  //====================================================================================

  public void receiveFile(Uri uri)
  {
    Log.d(TAG,"[o] receiveFile()");
    Log.i(TAG,"receiveFile - uri: " + uri);

    // Stores the URI first because the file may be processed later, once the fragment is attached.
    mIntentUri = uri;
    isReadyToFile(Wait.FILE);
  }

  private void isReadyToFile(Wait wait)
  {
    Log.d(TAG,"[o] isReadyToFile()");

    FragmentActivity activ = getActivity();

    // If not attached, this retries every LAG_ATTEMPT ms with no limit on attempts.
    if(isAdded() && activ != null) {

      procedIntentFile();

    } else {

      Log.w(TAG,"isReadyToFile - Frame isn't active");
      tryItAgain(wait);
    }
  }

  private void procedIntentFile()
  {
    Log.d(TAG,"[o] procedIntentFile()");

    // Returns without changes if no URI was stored.
    if(mIntentUri == null) {

      Log.e(TAG,"procedIntentFile - No mIntentUri found!!!");
      return;
    }

    // A new file starts unrotated.
    mRotation = 0;
    mFileUri = mIntentUri;

    mIdentity = Identity.getIdentity(mPMA,mIntentUri);
    mOrigin = Storage.getRealName(getContext(),mFileUri);
    mMime = mIdentity.getMime();

    long size = Intents.getFileSizeFromUri(mFileUri,mPMA);
    mSize = Formater.readableFileSize(size);
    // Files of 10485760 bytes or more get the extended color, for example 12000000 bytes.
    mColor = (size > 10485759) ? mColorExtend : mColorNormal;

    Log.i(TAG,"procedIntentFile - size: " + size);
    Log.i(TAG,"procedIntentFile - type: " + mIdentity.getType());

    switch(mIdentity.getType()) {

      case PHOTO:

        // Photos are decoded on a background task; the mode changes later in gotPreview.
        PhotoKeeper keep = new PhotoKeeper(mFileUri);
        new PreviewTask().execute(keep);

        mIcon = R.drawable.btn_photo_base;
        mTitle = R.string.page_photo;
        break;

      case VIDEO:

        // Without read permission, an error is shown and the method returns before the title and
        // header update.
        if(!Sdk.isPermitted(mPMA,Manifest.permission.READ_EXTERNAL_STORAGE)) {
          String msg = mPMA.getString(R.string.run_perm_read);
          mPMA.getERH().show(msg);
          return;
        }

        String path = Intents.getFilePath(mPMA,mFileUri);
        // The video thumbnail is built synchronously on the calling thread, and gotPreview runs
        // immediately.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
          MediaStore.Images.Thumbnails.MINI_KIND);
        BitmapDrawable preview = new BitmapDrawable(getResources(),bitmap);
        gotPreview(preview);
        String formt = mPMA.getString(R.string.pp_file_size);

        // The size message appears once per file until actionClear resets mToastShown.
        if(!mToastShown) {
          mPMA.getERH().show(Formater.safeFormat(formt,mSize));
          mToastShown = true;
        }
        mIcon = R.drawable.btn_video_base;
        mTitle = R.string.page_video;
        break;

      default:

        // Any other type reports its MIME type and resets the page through actionClear.
        String mime = Identity.getMime(mPMA,mIntentUri);
        String next = ": " + mime;
        mPMA.getERH().show(R.string.err_file_undef,next);
        actionClear();
        break;
    }

    mPMA.getARH().setTitleData(MainFragmentAdapter.PAGE_FILE);
  }

  // ------------------------------------------------------------------------------------
  // Receive multiple shared files as a queue

  public void receiveQueue(Intent intent)
  {
    Log.d(TAG,"[o] receiveQueue()");

    // ClipData from the intent needs JELLY_BEAN or later; older systems ignore the queue.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      Log.w(TAG,"receiveQueue - Unsupported craft for this SDK: " + Build.VERSION.SDK_INT);
      return;
    }

    ClipData clip = intent.getClipData();

    if(clip == null || clip.getItemCount() < 1) {
      Log.w(TAG,"receiveQueue - No dat or items in clip object.:");
      return;
    }

    prepareQueue();
    // Cleared in place so the bound adapter sees the new items.
    mQueue.clear();

    for(int i=0; i < clip.getItemCount(); i++) {

      ClipData.Item item = clip.getItemAt(i);
      Uri uri = item.getUri();

      Log.d(TAG,"receiveQueue - got file uri: " + uri.getPath());

      // Name, size and identity are read now for every item, which keeps them in clip order.
      String name = Storage.getRealName(getContext(),uri);
      long size = Intents.getFileSizeFromUri(uri,mPMA);
      Identity identity = Identity.getIdentity(mPMA,uri);

      mQueue.addLast(new QueueKeeper(uri,name,identity,size));
    }

    // The adapter exists only after onCreateView has run.
    if(mAdapterQueue != null)
      mAdapterQueue.notifyDataSetChanged();

    if(mQueue.size() < 1) {

      Log.w(TAG,"receiveQueue - no items saved to queue.");
      return;
    }

    isReadyToQueue(Wait.QUEUE);
  }

  private void isReadyToQueue(Wait wait)
  {
    Log.d(TAG,"[o] isReadyToQueue()");

    FragmentActivity activ = getActivity();

    // Same retry rule as isReadyToFile, repeating isReadyToQueue.
    if(isAdded() && activ != null) {

      procedIntentQueue();
    }
    else {

      Log.w(TAG,"isReadyToQueue - Frame isn't active");
      tryItAgain(wait);
    }
  }

  private void procedIntentQueue()
  {
    Log.d(TAG,"[o] procedIntentQueue()");

    // LIST_QUEUE shows the queue list with cancel and save buttons, and the extended color marks
    // the header.
    mCurMode = Mode.LIST_QUEUE;
    mTitle = R.string.pp_queue;
    mColor = mColorExtend;

    mPMA.getARH().setTitleData(MainFragmentAdapter.PAGE_FILE);
    refresh();
  }

  private String getQueueSize()
  {
    // Sums the item sizes before formatting, for example 1048576 + 2097152 bytes become one
    // readable total.
    long size = 0;

    for(QueueKeeper item : mQueue)
      size += item.getSize();

    return Formater.readableFileSize(size);
  }

  private void actionQueue()
  {
    // validate replaces this mode right away, giving NOTAR_QUEUE when no target is checked.
    mCurMode = Mode.SEND_QUEUE;
    mPMA.getARH().setTitleData(MainFragmentAdapter.PAGE_FILE);
    validate();
    refresh();
  }

  protected void tryItAgain(final Wait wait)
  {
    Log.d(TAG,"[o] tryItAgain()");

    // The Handler binds to the calling thread's looper; the callback still posts to the UI thread
    // before checking readiness again.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {

        mPMA.runOnUiThread(new Runnable() {
          @Override
          public void run() {

            if(wait == Wait.FILE) isReadyToFile(wait);
            if(wait == Wait.QUEUE) isReadyToQueue(wait);
          }
        });
      }

    }, LAG_ATTEMPT);
  }

  //====================================================================================
  // Threaded photo preparing
  //====================================================================================

  private class PreviewTask extends AsyncTask<PhotoKeeper,Integer,Drawable> {

    private PhotoKeeper mPH;

    /**
     * Decodes the preview through mTHS with the keeper's rotation; any listed exception yields
     * null.
     */
    @Override protected Drawable doInBackground(PhotoKeeper... params) {

      Log.d(TAG,"[o] PreviewTask:doInBackground()");

      mPH = params[0];
      Uri fileUri = mPH.getPhotoUri();
      int rotation = mPH.getRotation();

      try {

        mTHS.previewPhoto(fileUri,rotation);
        return mTHS.getPrev();

      } catch (FileNotFoundException e) {

        e.printStackTrace();

      } catch (IllegalArgumentException e) {

        e.printStackTrace();

      } catch (IOException e) {

        e.printStackTrace();
      }

      return null;
    }

    @Override protected void onPostExecute(Drawable preview) {

      Log.d(TAG,"[o] PreviewTask:doInBackground()");

      // On failure mPrevDraw is left as it was and validate only restores a send mode.
      if(preview == null) {

        Log.d(TAG,"Preview resample FAIL");
        validate();
        return;
      }

      gotPreview(preview);
    }
  }

  //====================================================================================
  // VPS Callers
  //====================================================================================

  public void gotPreview(Drawable draw) {

    Log.d(TAG,"[o] gotPreview()");

    // SEND_FILE is provisional, because validate picks the final mode from the targets and the
    // queue.
    mCurMode = Mode.SEND_FILE;
    mPrevDraw = draw;
    validate();
    refresh();
  }

  public void gotUploadResult(String uris, int prid, int rslt)
  {
    Log.d(TAG,"[o] gotUploadResult()");
    Log.d(TAG,"gotUploadResult - result: " + rslt);
    Log.d(TAG,"gotUploadResult - localUrl: " + uris);

    // Any result other than 1 is ignored, and the page stays as it is.
    if(rslt != 1)
      return;

    // Renames the local copy after the server's name for this upload.
    String name = mTHS.getServerName(prid);
    mTHS.renamePhoto(uris,name);

    /** Check whats next */

    if(mQueue.size() < 1) {

      // With nothing left queued, the page resets and the history page is shown; otherwise the
      // next item is sent.
      actionClear();
      mPMA.getMFA().getFragmentHistory().toFirst();
      mPMA.switchPage(MainFragmentAdapter.PAGE_HISTORY);
      setTargetAdapter();
      validate();

    } else {

      sendQueue();
    }
  }

  //------------------------------------------------------------------------------------
  
  private void actionFileImg()
  {
    // While sending a queue, tapping the photo returns to the queue list; otherwise the source
    // selection dialog opens.
    if(mCurMode == Mode.SEND_QUEUE) {

      mCurMode = Mode.LIST_QUEUE;
      mPMA.getARH().setTitleData(MainFragmentAdapter.PAGE_FILE);
      refresh();

    } else {

      DialogSelect ds = new DialogSelect(mPMA);
      ds.build();
    }
  }

  private void actionClear()
  {
    // Resets every per-file and per-queue field so the page returns to ADD with no file and the
    // normal color.
    mQueue.clear();
    mToastShown = false;
    mFileUri = null;
    mRotation = 0;
    mPrevDraw = null;
    mIdentity = Identity.UNDEF;
    mEditNote.setValue("");
    mTitle = R.string.page_file;
    mMime = "";
    mSize = "";
    mColor = mColorNormal;
    mPMA.clearToastCache();
    mForceQueue = -1;

    mCurMode = Mode.ADD;
    refresh();
    mPMA.getARH().setTitleData(MainFragmentAdapter.PAGE_FILE);
  }

  private void actionRotate(int degs)
  {
    Log.d(TAG,"[o] actionRotate("+degs+")");
    Log.i(TAG,"actionRotate - mode: " + mCurMode);

    // Rotation accumulates and the preview is re-decoded from the file URI with the total. ROTATE
    // hides the other controls until gotPreview runs validate.
    mRotation += degs;
    mCurMode = Mode.ROTATE;

    PhotoKeeper keep = new PhotoKeeper(mFileUri,mRotation);
    new PreviewTask().execute(keep);

    refresh();
  }

  private void actionSend()
  {
    // A non-empty queue takes priority over the single file.
    if(mQueue.size() > 0) sendQueue();
    else sendFile();
  }

  private void actionForce()
  {
    if(mQueue.size() > 0) {

      // For example, four queued items give mShow = 4 for each of their uploads.
      mForceQueue = mQueue.size();
      sendQueue();

    } else {

      sendFile();
    }
  }

  private void sendQueue()
  {
    // Takes the next item from the front and makes it the current file; gotUploadResult calls this
    // again after each successful upload.
    if(mQueue.size() < 1)
      return;

    QueueKeeper item = mQueue.removeFirst();

    mFileUri = item.getFileUri();
    mIdentity = Identity.getIdentity(mPMA,mFileUri);
    mOrigin = Storage.getRealName(getContext(),mFileUri);

    sendFile();
  }

  private void sendFile()
  {
    // Stops when offline or logged out, so nothing is sent.
    if(mPMA.testNonet(true))
      return;
    
    if(mPMA.testLogout(true))
      return;
    
    Boolean setc = Shared.readBoolean(mPMA, "set_show", false);
    Boolean setl = Shared.readBoolean(mPMA, "set_limit", false);
    int setq = Shared.readInt(mPMA, "set_queue",1);
    
    // With set_show on and set_limit on, mShow is set_queue (for example 3); with set_limit off it
    // is 9999; with set_show off it is 0.
    if(setc) {

      mShow = (setl) ? setq : 9999;

    } else {

      mShow = 0;

    }

    if(mForceQueue > 0)
      mShow = mForceQueue;
    
    // Only PHOTO and VIDEO are uploaded; other types do nothing.
    switch(mIdentity.getType()) {
      
      case PHOTO:
        sendPhoto();
        break;
        
      case VIDEO:
        sendVideo();
        break;
    }
  }

  private void sendPhoto()
  {
    Log.d(TAG,"[o] sendPhoto()");

    try {

      String[] tergs = getTargets();
      Shared.save(mPMA,"tergets",tergs);

      String note = mEditNote.getValue();
      String mime = mIdentity.getMime();
      String name = mTHS.getTempName();

      Log.d(TAG,"sendPhoto - tempName: " + name);

      mTHS.preparePhoto(mFileUri,name,mRotation);
      Uri uri = mTHS.getMidiUri(name);
      String midiPath = "file://" + uri.toString();

      Log.d(TAG,"sendPhoto - midiPath: " + midiPath);

      mVPS.callUploadPhoto(midiPath,tergs,note,mime,mOrigin,mShow);

    } catch (FileNotFoundException e) {

      Log.e(TAG,"sendPhoto - File not found");
      e.printStackTrace();

    } catch (IllegalArgumentException e) {

      Log.e(TAG,"sendPhoto - Bad scale parameters");
      e.printStackTrace();

    } catch(IOException e) {

      Log.e(TAG,"sendPhoto - Temporary filename creation failed");
      e.printStackTrace();
    }
  }

  // ------------------------------------------------------------------------------------

  private void sendVideo()
  {
    Log.d(TAG,"[o] sendVideo()");

    try {

      // Unlike photos, the original video path is uploaded together with the path of the prepared
      // local copy.
      String[] tergs = getTargets();
      Shared.save(mPMA,"tergets",tergs);

      String note = mEditNote.getValue();
      String mime = mIdentity.getMime();
      String name = mTHS.getTempName();

      Log.d(TAG,"sendVideo - tempName: " + name);

      mTHS.prepareVideo(mFileUri,name,mRotation);

      String videoPath = Intents.getFilePath(mPMA,mFileUri);

      Uri luri = mTHS.getMidiUri(name);
      String localPath = "file://" + luri.toString();

      Log.d(TAG,"sendVideo - videoPath: " + videoPath);
      Log.d(TAG,"sendVideo - localPath: " + localPath);

      mVPS.callUploadVideo(videoPath,localPath,tergs,note,mime,mOrigin,mShow);

    } catch(FileNotFoundException e) {

      Log.e(TAG,"sendVideo - File not found");
      e.printStackTrace();

    } catch(IOException e) {

      Log.e(TAG,"sendVideo - Temporary filename creation failed");
      e.printStackTrace();

    } catch(IllegalArgumentException e) {

      Log.e(TAG,"sendVideo - Bad scale parameters");
      e.printStackTrace();
    }
  }

  //------------------------------------------------------------------------------------
  private String[] getTargets() {

    // Returns the checked skeys in list order, or an empty array when there is no list.
    if(mTargets == null)
      return new String[0];

    List<String> resu = new ArrayList<>();
    
    for(TargetHolder item : mTargets) {
      
      if(item.getCheck()) {

        resu.add(item.getSkey());

        if(DEBUG) Log.d(TAG,"getTargets - skey:"
          + item.getSkey() + " - " + "CHECK");

      } else {

        if(DEBUG) Log.d(TAG,"getTargets - skey:"
          + item.getSkey() + " - " + "UNCHECK");
      }
    }
    return resu.toArray(new String[resu.size()]);
  }

  //------------------------------------------------------------------------------------

  private void uncheckTargets()
  {
    for(TargetHolder item : mTargets)
      item.setCheck(false);

    // Rebuilding reloads the targets and reapplies checks from the saved tergets.
    setTargetAdapter();
  }
  
  //------------------------------------------------------------------------------------
  public void refreshCounter() {
    
    // Counts checked targets, then refresh shows the number and hides the target court when it is
    // zero.
    mTargetCount = 0;
    
    for(TargetHolder item : mTargets)
      if(item.getCheck())
        mTargetCount++;
    
    refresh();
  }

  // Outside stuff
  //------------------------------------------------------------------------------------
    
  private void showActions(View cont) {
    
    View court = mRootView.findViewById(R.id.pp_court_actions);
    // Hides the action strip while the keyboard is open.
    if(Screen.keyboardShown(cont)) {
      court.setVisibility(VG);
    } else {
      court.setVisibility(VV);
    }
  }
  
  @Override
  public InfoKeeper getInfo()
  {
    // Returns an empty keeper when the queue was never created.
    if(mQueue == null)
      return InfoKeeper.getEmptyKeeper();

    String data;

    // A single file shows mime and size joined by a thin-spaced slash only when both are set; a
    // queue shows its total size in LIST_QUEUE, otherwise the item count.
    if(mQueue.size() < 1) {
      String spec = !mMime.isEmpty() && !mSize.isEmpty() ? "\u2009/\u2009" : "";
      data = mMime + spec + mSize;
    } else {
      data = mCurMode == Mode.LIST_QUEUE ? getQueueSize()
        : mQueue.size() + " " + mPMA.getString(R.string.pp_queue_no);
    }

    return new InfoKeeper(mIcon,mTitle,data,mColor);
  }

  // --------------------------------------------------------------------------------
  
  @Override
  public void onClick(View view) {
    
    Log.d(TAG,"[o] onClick()");
    Log.d(TAG,"onClick - id: " + view.getId());
    
    // Add and photo share one action, delete and cancel both clear, and the pins rotate by -90 or
    // +90.
    switch(view.getId()) {

      case R.id.pp_action_add:
      case R.id.pp_photo:
        actionFileImg();
        break;

      case R.id.pp_action_del:
      case R.id.pp_action_cancel:
        actionClear();
        break;

      case R.id.pp_action_send:
        actionSend();
        break;

      case R.id.pp_action_save:
        actionQueue();
        break;

      case R.id.pp_action_force:
        actionForce();
        break;

      case R.id.pp_pin_rotlf:
        actionRotate(-90);
        break;

      case R.id.pp_pin_rotrg:
        actionRotate(90);
        break;

    }
  }

  public void hideKeyboard() {
    View editText = mRootView.findViewById(R.id.pp_edit_note);
    InputMethodManager imm = (InputMethodManager)
      mPMA.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // Uses the note field's window token to close the keyboard.
    imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
  }

  private void postReload(int delay) {

    // Runs reload after the delay on the calling thread's looper.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        reload();
      }
    }, delay);
  }

  @Override public void help() {
    Intents.showHelp(mPMA,"file");
  }

  //====================================================================================
  
}
