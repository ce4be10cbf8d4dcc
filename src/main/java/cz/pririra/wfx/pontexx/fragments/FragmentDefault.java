/*
 * Base fragment holding the main activity, the scout and an optional ThumbStorage, injected
 * through setup, plus shorthand constants. When a subclass runs before setup has filled these,
 * checkCoreInstance2 or checkCoreInstance3 fetch them from PontexxMainActivity's static getters
 * and, on success, register the fragment again through reInstance for its page. The other methods
 * are default hooks that do nothing or return defaults, which subclasses such as FragmentConsole
 * override.
 */
package cz.pririra.wfx.pontexx.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.ThumbStorage;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.areas.AreaHeader;
import cz.pririra.wfx.pontexx.keepers.InfoKeeper;

public class FragmentDefault extends Fragment {

  private static final boolean DEBUG = true;
  private static final String TAG = FragmentDefault.class.getSimpleName();

  protected View mRootView;

  protected PontexxMainActivity mPMA;

  protected VegaPxxScout mVPS;

  protected ThumbStorage mTHS;

  /**
   * VV and VG hold the View visibility values; EN and DI are true and false.
   */
  protected int VV = View.VISIBLE;

  protected int VG = View.GONE;

  protected boolean EN = true;

  protected boolean DI = false;

  public FragmentDefault() {
    super();
  }

  /**
   * Clears mTHS, so a fragment set up this way always fails the first test in checkCoreInstance3.
   */
  public void setup(PontexxMainActivity pma, VegaPxxScout vps) {
    this.mPMA = pma;
    this.mVPS = vps;
    this.mTHS = null;
  }

  public void setup(PontexxMainActivity pma, VegaPxxScout vps, ThumbStorage ths) {
    this.mPMA = pma;
    this.mVPS = vps;
    this.mTHS = ths;
  }

  /**
   * Returns true at once when both objects are set; otherwise tries the static getters twice with
   * a 2 s sleep between, which blocks the calling thread, and returns false when both tries fail.
   */
  protected boolean checkCoreInstance2(FragmentDefault frag, int page) {
    if (mPMA != null && mVPS != null) {
      return true;
    }

    if (DEBUG)
      Log.d(TAG, "[o] checkCoreInstance2()");

    if (DEBUG)
      Log.i(TAG, "checkCoreInstance2 - check no.1");

    mPMA = PontexxMainActivity.getPMA();
    mVPS = PontexxMainActivity.getVPS();

    if (mPMA != null && mVPS != null) {
      mPMA.getMFA().reInstance(frag, page);
      return true;
    }

    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
    }

    if (DEBUG)
      Log.i(TAG, "checkCoreInstance2 - check no.2");

    mPMA = PontexxMainActivity.getPMA();
    mVPS = PontexxMainActivity.getVPS();

    if (mPMA != null && mVPS != null) {
      mPMA.getMFA().reInstance(frag, page);
      return true;
    }

    if (DEBUG)
      Log.e(TAG, "checkCoreInstance2 - all check failed!");
    return false;
  }

  /**
   * Same lookup as checkCoreInstance2, but all three objects, including mTHS, must be present.
   */
  protected boolean checkCoreInstance3(FragmentDefault frag, int page) {
    if (mPMA != null && mVPS != null && mTHS != null) {
      return true;
    }

    if (DEBUG)
      Log.d(TAG, "[o] checkCoreInstance3()");

    if (DEBUG)
      Log.i(TAG, "checkCoreInstance3 - check no.1");

    mPMA = PontexxMainActivity.getPMA();
    mVPS = PontexxMainActivity.getVPS();
    mTHS = PontexxMainActivity.getTHS();

    if (mPMA != null && mVPS != null && mTHS != null) {
      mPMA.getMFA().reInstance(frag, page);
      return true;
    }

    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
    }

    if (DEBUG)
      Log.i(TAG, "checkCoreInstance3 - check no.2");

    mPMA = PontexxMainActivity.getPMA();
    mVPS = PontexxMainActivity.getVPS();
    mTHS = PontexxMainActivity.getTHS();

    if (mPMA != null && mVPS != null && mTHS != null) {
      mPMA.getMFA().reInstance(frag, page);
      return true;
    }

    if (DEBUG)
      Log.e(TAG, "checkCoreInstance3 - all check failed!");
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater linf, ViewGroup container, Bundle save) {
    mRootView = linf.inflate(R.layout.fragment_default, container, false);
    return mRootView;
  }

  public void help() {
  }

  public PontexxMainActivity getPMA() {
    return mPMA;
  }

  @Override
  public Context getContext() {
    // Prefers the injected activity's context; Fragment's own getContext returns null while
    // detached.
    return (mPMA != null) ? mPMA.getContext() : super.getContext();
  }

  public boolean onBackPressed() {
    return false;
  }

  public void goBack() {
  }

  public void onFocus() {
  }

  public void onVanish() {
  }

  public InfoKeeper getInfo() {
    return InfoKeeper.getEmptyKeeper();
  }

  public void validate() {
  }

  public void reload(AreaHeader.ReloadType type) {
  }

  public void refresh() {
  }

}
