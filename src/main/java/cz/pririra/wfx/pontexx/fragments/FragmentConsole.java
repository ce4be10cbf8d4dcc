/*
 * Lets the user enter an IPv4 address in four NumberCombo fields, then either open that one
 * address or sweep the prefix formed by its first three octets, and shows the stored bookmarks
 * from DataHandler in a list. A sweep runs in two stages: an Alfa started on the "a.b.c." prefix
 * calls onAlfaEnd, whose Beta.sniff() list goes to a Gama that reports hits through onGamaFound
 * and finishes with onGamaEnd. A Gama in CHECK mode, started by rescan and actionVisit, instead
 * re-marks stored bookmarks through onGamaCheck. mCurMode decides which panels refresh shows, and
 * most bookmark changes are followed by setAdapter, readCounts and refresh so the list and
 * counters match the stored data. Search start, progress and stop are broadcast through
 * Intents.sendEcho with the SNOOPER_* actions.
 */
package cz.pririra.wfx.pontexx.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.NS;
import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.adapters.AdapterBooks;
import cz.pririra.wfx.pontexx.adapters.DialogVerdict;
import cz.pririra.wfx.pontexx.adapters.DialogVerdictInterface;
import cz.pririra.wfx.pontexx.areas.AreaHeader;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.keepers.BookKeeper;
import cz.pririra.wfx.pontexx.valets.Screen;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.NumberCombo;
import cz.pririra.wfx.snooper.alfa.Alfa;
import cz.pririra.wfx.snooper.alfa.AlfaInterface;
import cz.pririra.wfx.snooper.beta.Beta;
import cz.pririra.wfx.snooper.gama.Gama;
import cz.pririra.wfx.snooper.gama.GamaInterface;
import cz.pririra.wfx.snooper.keepers.BetaKeeper;
import cz.pririra.wfx.snooper.keepers.FrameKeeper;
import cz.pririra.wfx.snooper.valets.Subnet;
import cz.pririra.wfx.vegacore.valets.Intents;

import java.util.ArrayList;
import java.util.List;

public class FragmentConsole extends FragmentDefault implements View.OnClickListener, AlfaInterface, GamaInterface, DialogVerdictInterface {

  private static final boolean DEBUG = true;
  private static final boolean VDEBUG = true;
  private static final String TAG = FragmentConsole.class.getSimpleName();

  /**
   * Action names passed to Intents.sendEcho: RUN carries the progress position, while START and
   * STOP bracket a sweep.
   */
  public static final String SNOOPER_RUN = "cz.pririra.wfx.SNOOPER_RUN";
  public static final String SNOOPER_START = "cz.pririra.wfx.SNOOPER_START";
  public static final String SNOOPER_STOP = "cz.pririra.wfx.SNOOPER_STOP";
  public static final String SNOOPER_PROG = "upload_prog";

  /**
   * Origin flags: VISIT and CHECK also go into FrameKeeper, storeNewBook turns NEW and CHECK into
   * a BookKeeper state, and DELETE tags the confirmation dialog so onDialogVerdict can tell it
   * from other verdicts.
   */
  private static final int VISIT = 9001;
  private static final int CHECK = 9002;
  private static final int NEW = 9003;
  private static final int DELETE = 9004;

  /**
   * NOWIFI shows only the no-wifi panel, STANDBY shows the entry panels with Search, and SEARCH
   * shows the same panels with Stop in place of Search.
   */
  private static enum Mode {NOWIFI, STANDBY, SEARCH}

  private View mCourtNowifi;

  private View mCourtVisit;

  private View mCourtBooks;

  private View mCourtButtons;

  private ListView mListBooks;

  private ImageButton mButVisit;

  private Button mButSearch;

  private Button mButStop;

  private NumberCombo mEditNetA;

  private NumberCombo mEditNetB;

  private NumberCombo mEditNetC;

  private NumberCombo mEditNetD;

  private TextView mTextCount1;

  private TextView mTextCount2;

  private AdapterBooks mAdapterBooks;

  private Cursor mCursorBooks;

  /**
   * The current Alfa sweep, kept so actionStop can stop it; null until the first Search.
   */
  Alfa mSnooper = null;

  /**
   * Filled from Beta.sniff() when Alfa ends and handed to runGama.
   */
  private List<BetaKeeper> mArpads = new ArrayList<BetaKeeper>();

  /**
   * Octets loaded by prepare from the device address, then overwritten from the fields when Visit
   * or Search is pressed.
   */
  private int mNetA = 0;

  private int mNetB = 0;

  private int mNetC = 0;

  private int mNetD = 0;

  /**
   * The two values from DataHandler.countBooks, printed by refresh.
   */
  private int mCount1 = 0;

  private int mCount2 = 0;

  /**
   * Wall-clock millis at sweep start; onProgressRun turns the gap into seconds in mSnoopTime.
   */
  private long mSnoopStart = 0;

  private double mSnoopTime = 0;

  private int mProgress = 0;

  private Mode mCurMode = Mode.STANDBY;

  @Override
  public void setup(PontexxMainActivity pma, VegaPxxScout vps) {
    super.setup(pma, vps);
  }

  @Override
  public View onCreateView(LayoutInflater linf, ViewGroup container, Bundle save) {
    if (DEBUG)
      Log.d(TAG, "[o] onCreateView()");
    mRootView = linf.inflate(R.layout.fragment_console, container, false);

    mCourtNowifi = mRootView.findViewById(R.id.pc_court_nowifi);
    mCourtVisit = mRootView.findViewById(R.id.pc_court_visit);
    mCourtButtons = mRootView.findViewById(R.id.pc_court_buttons);
    mCourtBooks = mRootView.findViewById(R.id.pc_court_books);
    mListBooks = (ListView) mRootView.findViewById(R.id.pc_list_books);

    mButVisit = (ImageButton) mRootView.findViewById(R.id.pc_btn_visit);
    mButSearch = (Button) mRootView.findViewById(R.id.pc_btn_search);
    mButStop = (Button) mRootView.findViewById(R.id.pc_btn_stop);

    mEditNetA = (NumberCombo) mRootView.findViewById(R.id.pc_addr_a);
    mEditNetB = (NumberCombo) mRootView.findViewById(R.id.pc_addr_b);
    mEditNetC = (NumberCombo) mRootView.findViewById(R.id.pc_addr_c);
    mEditNetD = (NumberCombo) mRootView.findViewById(R.id.pc_addr_d);

    mTextCount1 = (TextView) mRootView.findViewById(R.id.pc_text_count_1);
    mTextCount2 = (TextView) mRootView.findViewById(R.id.pc_text_count_2);

    // If the activity and scout can't be recovered, the bare layout is returned with no adapter,
    // listeners or data.
    if (!checkCoreInstance2(this, MainFragmentAdapter.PAGE_CONSOLE)) return mRootView;

    setAdapter();

    mButVisit.setOnClickListener(this);
    mButStop.setOnClickListener(this);
    mButSearch.setOnClickListener(this);

    // readCounts must run before refresh, because refresh prints whatever the counters hold.
    prepare();
    readCounts();
    refresh();

    // Hide the buttons while the soft keyboard is shown
    final View editNetD = this.mEditNetD;
    // The listener fires on every layout pass, so the button panel follows the keyboard as it
    // opens and closes.
    editNetD.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        showButtons(editNetD.getRootView());
      }
    });

    return mRootView;
  }

  /**
   * Rechecks all stored bookmarks: a CHECK-mode Gama reports results through onGamaCheck, which
   * marks each reported one CHECKED or MISS.
   */
  public void rescan() {
    if (DEBUG)
      Log.i(TAG, "rescan()");
    List<BetaKeeper> arpads = DataHandler.getArpadList(mPMA);
    Gama gama = new Gama(this, arpads, Gama.GamaMode.CHECK);
    gama.setDto(NS.SNOOPER_DTO);
    gama.start();
  }

  /**
   * Splits the device's current IP into four octets with Subnet.getPart and copies them into the
   * fields, so a Search defaults to the device's own first three octets.
   */
  private void prepare() {
    if (DEBUG)
      Log.d(TAG, "[o] prepare()");
    String address = Subnet.getIpAddress();
    if (DEBUG)
      Log.w(TAG, "prepare - address: " + address);
    mNetA = Subnet.getPart(address, 0);
    mNetB = Subnet.getPart(address, 1);
    mNetC = Subnet.getPart(address, 2);
    mNetD = Subnet.getPart(address, 3);
    mEditNetA.setValue(mNetA);
    mEditNetB.setValue(mNetB);
    mEditNetC.setValue(mNetC);
    mEditNetD.setValue(mNetD);
  }

  @Override
  public void refresh() {
    if (DEBUG)
      Log.d(TAG, "[o] refresh()");
    // Called before onCreateView has inflated the layout, there is nothing to update.
    if (mRootView == null) return;
    if (DEBUG)
      Log.i(TAG, "refresh - mode: " + mCurMode);

    // Losing wifi forces NOWIFI, but nothing here switches back; only onGamaEnd and actionStop set
    // STANDBY again.
    if (!mPMA.isWifi())
      mCurMode = Mode.NOWIFI;

    // Every panel starts GONE and the switch turns on only those for the current mode.
    int nowifi = VG;
    int visit = VG;
    int books = VG;
    int buttons = VG;
    int search = VG;
    int stop = VG;
    switch (mCurMode) {
    case NOWIFI:
      nowifi = VV;
      break;
    case STANDBY:
      visit = VV;
      books = VV;
      buttons = VV;
      search = VV;
      break;
    case SEARCH:
      visit = VV;
      books = VV;
      buttons = VV;
      stop = VV;
      break;
    }

    mCourtNowifi.setVisibility(nowifi);
    mCourtVisit.setVisibility(visit);
    mCourtBooks.setVisibility(books);
    mCourtButtons.setVisibility(buttons);
    mButSearch.setVisibility(search);
    mButStop.setVisibility(stop);

    mTextCount1.setText(String.valueOf(mCount1));
    mTextCount2.setText(String.valueOf(mCount2));
  }

  private void actionVisit() {
    if (DEBUG)
      Log.d(TAG, "[o] actionVisit()");

    mNetA = mEditNetA.getValue();
    mNetB = mEditNetB.getValue();
    mNetC = mEditNetC.getValue();
    mNetD = mEditNetD.getValue();

    if (!validateIp()) {
      mPMA.getERH().show(R.string.run_cons_ipfail);
      return;
    }

    String address = mNetA + "." + mNetB + "." + mNetC + "." + mNetD;

    FrameKeeper book = new FrameKeeper(VISIT, address);

    List<BetaKeeper> arpads = new ArrayList<BetaKeeper>();
    arpads.add(new BetaKeeper(book.getIpa(), ""));
    Gama gama = new Gama(this, arpads, Gama.GamaMode.CHECK);
    gama.setDto(NS.SNOOPER_DTO);
    gama.start();

    // VISIT matches neither branch in storeNewBook, so the bookmark keeps the state
    // BookKeeper.getSelf gave it; the list is rebuilt only when a row was added.
    if (storeNewBook(book, VISIT))
      setAdapter();

    readCounts();
    refresh();

    // The page opens without waiting for the Gama check to report.
    callFramexx(book);
  }

  public boolean validateIp() {
    if (DEBUG)
      Log.d(TAG, "[o] validateIp()");

    if (mNetA < 0 || mNetA > 255) return false;
    if (mNetB < 0 || mNetB > 255) return false;
    if (mNetC < 0 || mNetC > 255) return false;
    if (mNetD < 0 || mNetD > 255) return false;

    return true;
  }

  public void deleteFramexx(String url) {
    DialogVerdict dgb = new DialogVerdict(this, DELETE, "Delete from bookmarks", url, url);
    dgb.show();
  }

  // Implements DialogVerdictInterface
  @Override
  public void onDialogVerdict(int flag, String data, DialogVerdict.Answer answ) {
    // Only a YES answer to the DELETE dialog deletes; any other flag or answer leaves the
    // bookmarks as they are.
    if (flag != DELETE)
      return;
    if (answ != DialogVerdict.Answer.YES)
      return;

    DataHandler.deleteBook(mPMA, data);

    setAdapter();
    readCounts();
    refresh();
  }

  /**
   * Only the first three octets are read and the prefix ends with a dot, e.g. 10.0.0. for the
   * sweep; the fourth field is ignored.
   */
  private void actionSearch() {
    if (DEBUG)
      Log.d(TAG, "[o] actionSearch()");

    mNetA = mEditNetA.getValue();
    mNetB = mEditNetB.getValue();
    mNetC = mEditNetC.getValue();

    String address = mNetA + "." + mNetB + "." + mNetC + ".";
    mSnooper = new Alfa(this, address);
    mSnooper.setNos(NS.SNOOPER_NOS);
    mSnooper.setSto(NS.SNOOPER_STO);
    mSnooper.init();
    mSnooper.start();

    // SEARCH makes refresh swap Search for Stop; timing and progress are reset only after Alfa has
    // started.
    mCurMode = Mode.SEARCH;
    refresh();

    mSnoopStart = System.currentTimeMillis();
    mProgress = 0;
    Intents.sendEcho(mPMA, SNOOPER_START);
  }

  // Implements AlfaInterface
  @Override
  public void onAlfaEnd() {
    // Second stage: the Beta.sniff() list goes to a Gama in its default mode, whose hits arrive in
    // onGamaFound.
    if (DEBUG)
      Log.i(TAG, "[o] onAlfaEnd()");

    mArpads = Beta.sniff();

    runGama();
  }

  private void runGama() {
    if (DEBUG)
      Log.i(TAG, "--[ runGama ]-------------------------------------------------------");
    Gama gama = new Gama(this, mArpads);
    gama.setDto(NS.SNOOPER_DTO);
    gama.start();
  }

  // Implements GamaInterface
  @Override
  public void onGamaFound(FrameKeeper book) {
    if (DEBUG)
      Log.d(TAG, "[o] onGamaFound()");

    // Only valid results are stored, with state CHECKED; a new one rebuilds the list and scrolls
    // to its last row, while the counters wait for onGamaEnd.
    if (book.isValid()) {
      // URL is proper - FXX dialect found
      if (DEBUG)
        Log.i(TAG, "onGamaFound - Vaild IP, found FXX: " + book.getFxx());
      if (storeNewBook(book, CHECK)) {
        setAdapter();
        mListBooks.setSelection(mAdapterBooks.getCount() - 1);
      }
    } else {
      // Non frame devices no reaction
      if (DEBUG)
        Log.d(TAG, "onGamaFound - Invaild IP, no FXX found!");
    }
  }

  @Override
  public void onGamaCheck(FrameKeeper book) {
    if (DEBUG)
      Log.d(TAG, "[o] onGamaCheck()");

    // The device's reachability on this check decides the stored mark, then list and counters are
    // reloaded.
    if (book.isValid())
      // Reachable FXX device
      DataHandler.markBook(mPMA, book, BookKeeper.CHECKED);
    else
      // Unreachable FXX device
      DataHandler.markBook(mPMA, book, BookKeeper.MISS);

    setAdapter();
    readCounts();
    refresh();
  }

  @Override
  public void onGamaEnd() {
    if (DEBUG)
      Log.i(TAG, "[o] onGmaEnd()");

    // Broadcasts STOP and returns to STANDBY, so refresh shows Search again.
    Intents.sendEcho(mPMA, SNOOPER_STOP);

    mCurMode = Mode.STANDBY;
    readCounts();
    refresh();

    // Shown only when the set_mode preference is on; the time is the last value onProgressRun
    // computed, e.g. 2500 ms elapsed prints 2.50.
    if (Shared.readBoolean(mPMA, "set_mode", false))
      mPMA.getERH().show("Finished in " + String.format("%.2f", mSnoopTime) + " s");
  }

  /**
   * Returns the UI to STANDBY at once but stops only the Alfa stage; a Gama already started by
   * onAlfaEnd is not stopped here.
   */
  private void actionStop() {
    if (DEBUG)
      Log.d(TAG, "[o] actionStop()");

    mCurMode = Mode.STANDBY;
    refresh();

    if (mSnooper == null)
      return;
    mSnooper.stop();
  }

  /**
   * Opens a bookmark's page; CHECK only feeds the FrameKeeper.
   */
  public void actionSelect(String url) {
    FrameKeeper book = new FrameKeeper(CHECK, url);
    callFramexx(book);
  }

  // Implements AlfaInterface, GamaInterface
  @Override
  public void onProgressRun(int position) {
    if (VDEBUG)
      Log.d(TAG, "[o] onProgress(" + position + ")");

    // Elapsed time is kept in seconds, e.g. 1500 ms since actionSearch gives 1.5.
    mSnoopTime = (double) (System.currentTimeMillis() - mSnoopStart);
    mSnoopTime = mSnoopTime / 1000;

    mProgress = position;
    Intents.sendEcho(mPMA, SNOOPER_RUN, mProgress);
  }

  // Implements AlfaInterface
  @Override
  public void onAlfaError(String msg) {
    mPMA.getERH().show(msg);
  }

  @Override
  public void onGamaError(String msg) {
    mPMA.getERH().show(msg);
  }

  /**
   * If no activity handles ACTION_VIEW for this URL, startActivity throws
   * ActivityNotFoundException.
   */
  private void callFramexx(FrameKeeper book) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(book.getPageUrl()));
    startActivity(intent);
  }

  /**
   * Sets NEW or CHECKED from the origin flag (other flags leave the state alone) and saves only
   * when DataHandler.checkBook finds no match; returns true exactly when it saved.
   */
  private boolean storeNewBook(FrameKeeper book, int from) {
    BookKeeper kee = BookKeeper.getSelf(book);
    if (from == NEW)
      kee.setState(BookKeeper.NEW);
    else if (from == CHECK)
      kee.setState(BookKeeper.CHECKED);
    if (DataHandler.checkBook(mPMA, kee))
      return false; // Already in
    DataHandler.saveBook(mPMA, kee);
    return true;
  }

  private void readCounts() {
    // Expects at least two entries in the returned array.
    int[] counts = DataHandler.countBooks(this.mPMA);
    mCount1 = counts[0];
    mCount2 = counts[1];
  }

  @Override
  public void onDestroy() {
    // Releases the cursor held by the current adapter.
    if (this.mCursorBooks != null)
      this.mCursorBooks.close();
    super.onDestroy();
  }

  /**
   * A new adapter is built each time, so the old cursor is closed first to avoid leaving it open.
   */
  private void setAdapter() {
    if (this.mCursorBooks != null)
      this.mCursorBooks.close();

    this.mCursorBooks = DataHandler.getBooks(mPMA);
    mAdapterBooks = new AdapterBooks(this.mPMA, this, this.mCursorBooks);
    mListBooks.setAdapter(mAdapterBooks);
  }

  /**
   * Hides the button panel while the keyboard is up or in NOWIFI, overriding the visibility
   * refresh set for that panel.
   */
  private void showButtons(View root) {
    View main = mRootView.findViewById(R.id.pc_court_buttons);
    if (!Screen.keyboardShown(root) && this.mCurMode != Mode.NOWIFI)
      main.setVisibility(VV);
    else
      main.setVisibility(VG);
  }

  /**
   * Each time the page gains focus the fields are reset to the device address, discarding typed
   * values, and the bookmarks are rechecked.
   */
  public void onFocus() {
    if (DEBUG)
      Log.d(TAG, "[o] onFocus()");
    prepare();
    rescan();
    refresh();
  }

  @Override
  public void reload(AreaHeader.ReloadType type) {
    if (DEBUG)
      Log.i(TAG, "reload()");
    // Only a manual reload triggers a rescan; other reload types do nothing.
    if (type == AreaHeader.ReloadType.MANUAL) {
      mPMA.getERH().show(R.string.run_cons_rescan);
      rescan();
    }
    return;
  }

  public void onClick(View view) {
    if (DEBUG)
      Log.d(TAG, "[o] onClick()");
    if (DEBUG)
      Log.d(TAG, "onClick - id: " + view.getId());
    int btn = view.getId();

    // Ids other than the three buttons are ignored.
    switch (btn) {
    case R.id.pc_btn_visit:
      actionVisit();
      return;
    case R.id.pc_btn_stop:
      actionStop();
      return;
    case R.id.pc_btn_search:
      actionSearch();
      return;
    }
    return;
  }

  @Override
  public void help() {
    cz.pririra.wfx.pontexx.valets.Intents.showHelp(mPMA, "console");
  }

}
