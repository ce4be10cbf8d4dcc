/*
 * Builds one fragment per page up front, keyed by the page constants, and serves them to the pager
 * by position. Each fragment gets the activity and the scout through setup before it is stored,
 * and some also get the thumbnail storage. The current page index decides where reload, help, back
 * and back-press calls go. pageChange keeps that index in step with what the user sees and tells
 * the old and new pages that they lost or gained the screen.
 */
package cz.pririra.wfx.pontexx.fragments;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.ThumbStorage;
import cz.pririra.wfx.pontexx.VegaPxxScout;
import cz.pririra.wfx.pontexx.areas.AreaHeader;
import cz.pririra.wfx.pontexx.keepers.InfoKeeper;
import cz.pririra.wfx.pontexx.valets.Shared;

import java.util.HashMap;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private static final String TAG = MainFragmentAdapter.class.getSimpleName();

    /* priznaky aktivace vypisovani ladicich vypisu */
    private static final boolean VDEBUG = true;
    private static final boolean UDEBUG = false;

    /* konstanty stranek */
    public static final int PAGE_HISTORY = 1;
    public static final int PAGE_FILE = 2;
    public static final int PAGE_FRAMES = 3;
    public static final int PAGE_ACCOUNT = 4;
    public static final int PAGE_SETTING = 0;
    public static final int PAGE_CONSOLE = 5;
    public static final int PAGE_DEVEL = 6;

    private PontexxMainActivity mPMA;
    private VegaPxxScout mVPS;
    private ThumbStorage mTHS;

    /**
     * Covers positions 0 to 5; the constructor raises it to 7 only when the developer page is
     * added.
     */
    private int mTabCount = 6;
    private int mCurPage = 0;

    /**
     * Pages with no entry here are looked up as null; reInstance can replace an entry later.
     */
    private final HashMap<Integer, FragmentDefault> mFragments = new HashMap<>();


    public MainFragmentAdapter(FragmentManager fm, PontexxMainActivity pma,
            VegaPxxScout vps, ThumbStorage ths) {
        super(fm);
        mPMA = pma;
        mVPS = vps;
        mTHS = ths;

        FragmentDefault frag;

        /* nastaveni */
        frag = new FragmentSetting();
        frag.setup(mPMA, mVPS);
        mFragments.put(PAGE_SETTING, frag);

        /* historie */
        frag = new FragmentHistory();
        frag.setup(mPMA, mVPS, mTHS);
        mFragments.put(PAGE_HISTORY, frag);

        /* soubor */
        frag = new FragmentFile();
        frag.setup(mPMA, mVPS, mTHS);
        mFragments.put(PAGE_FILE, frag);

        /* rastry */
        frag = new FragmentFrames();
        frag.setup(mPMA, mVPS);
        mFragments.put(PAGE_FRAMES, frag);

        /* ucet */
        frag = new FragmentAccount();
        frag.setup(mPMA, mVPS);
        mFragments.put(PAGE_ACCOUNT, frag);

        /* konzole */
        frag = new FragmentConsole();
        frag.setup(mPMA, mVPS);
        mFragments.put(PAGE_CONSOLE, frag);

        // The developer mode flag is read only here, so toggling "set_mode" later does not change
        // the tab count or add the page until a new adapter is built.
        boolean dev = Shared.readBoolean(mPMA, "set_mode", false);
        if (dev) {
            frag = new FragmentDevel();
            frag.setup(mPMA, mVPS, mTHS);
            mFragments.put(PAGE_DEVEL, frag);
            mTabCount++;
        }
    }

    public void reInstance(FragmentDefault frag, int position) {
        mFragments.put(position, frag);
    }

    /**
     * Notifies the leaving page before the arriving one, then stores the new index; if either page
     * is missing, nothing is notified and mCurPage stays unchanged. Example: moving from 0 to 2
     * calls onVanish on settings, then onFocus on the file page.
     */
    public void pageChange(int position) {
        if (position < 0) return;
        if (position >= mFragments.size()) return;

        if (mFragments == null) return;
        if (mFragments.get(mCurPage) == null) return;
        if (mFragments.get(position) == null) return;

        mFragments.get(mCurPage).onVanish();
        mFragments.get(position).onFocus();

        mCurPage = position;
    }

    /**
     * Each delegate forwards to the page at mCurPage through getItem.
     */
    public void reload(AreaHeader.ReloadType type) {
        if (getItem(mCurPage) == null) return;
        getItem(mCurPage).reload(type);
    }

    public void help() {
        if (getItem(mCurPage) == null) return;
        getItem(mCurPage).help();
    }

    public void goBack() {
        if (getItem(mCurPage) == null) return;
        getItem(mCurPage).goBack();
    }

    public boolean onBackPressed() {
        return getItem(mCurPage).onBackPressed();
    }

    @Override
    public FragmentDefault getItem(int position) {
        // Positions outside 0..mTabCount-1 get a fresh empty FragmentDefault instead of null. For
        // example, position 6 without developer mode (tab count 6) gives an empty fragment, while
        // positions in range return the stored fragment.
        if (position >= mTabCount || position < 0) {return new FragmentDefault();}
        return mFragments.get(position);
    }

    @Override
    public String getPageTitle(int position) {
        /*
         * metoda ziska text pro dane pozici. metoda je podkladem pro nastaveni titulku navigacni listy
         */
        int resId;
        String   name = "";

        switch (position) {
            case PAGE_SETTING:
                resId = R.string.page_setting;
                break;
            case PAGE_HISTORY:
                resId = R.string.page_history;
                break;
            case PAGE_FRAMES:
                resId = R.string.page_frames;
                break;
            case PAGE_ACCOUNT:
                resId = R.string.page_account;
                break;
            case PAGE_CONSOLE:
                resId = R.string.page_console;
                break;
            case PAGE_DEVEL:
                resId = R.string.page_devel;
                break;
            case PAGE_FILE:
                // The file page title comes from the fragment's own info, so it can change with
                // what that page shows.
                resId = getItem(position).getInfo().getTitleId();
                break;
            default:
                // Unknown positions get an empty title without reading any resource.
                return name;
        }

        name = mPMA.getString(resId);
        return name;
    }

    /**
     * Only the file page carries real info; every other position yields the empty keeper.
     */
    public InfoKeeper getPageInfo(int position) {
        /*
         * metoda ziska informace o strance na dane pozici, pro ostatni stranky vraci prazdne informace
         */
        InfoKeeper out = InfoKeeper.getEmptyKeeper();

        switch (position) {
            case PAGE_FILE:
                out = getItem(position).getInfo();
                break;

            default:
                break;
        }

        return out;
    }

    @Override
    public int getCount() {
        /*
         * metoda urci pocet stranek
         */
        return mTabCount;
    }

    public FragmentHistory getFragmentHistory() {
        /* vrati fragment dane stranky */
        return (FragmentHistory) mFragments.get(PAGE_HISTORY);
    }

    public FragmentFile getFragmentFile() {
        return (FragmentFile) mFragments.get(PAGE_FILE);
    }

    public FragmentFrames getFragmentFrames() {
        return (FragmentFrames) mFragments.get(PAGE_FRAMES);
    }

    public FragmentAccount getFragmentAccount() {
        return (FragmentAccount) mFragments.get(PAGE_ACCOUNT);
    }

    public FragmentSetting getFragmentSetting() {
        return (FragmentSetting) mFragments.get(PAGE_SETTING);
    }

    public FragmentConsole getFragmentConsole() {
        return (FragmentConsole) mFragments.get(PAGE_CONSOLE);
    }

    /**
     * Checks the current stored flag rather than the one read at construction, then returns
     * whatever the map holds at PAGE_DEVEL.
     */
    public FragmentDevel getFragmentDevel() throws ClassNotFoundException {
        boolean mode = Shared.readBoolean(mPMA, "set_mode", false);
        if (!mode) throw new ClassNotFoundException();
        return (FragmentDevel) mFragments.get(PAGE_DEVEL);
    }

    /**
     * All seven page positions share one icon; any other position returns 0.
     */
    public int getPageIcon(int position) {
        int icon = 0;

        switch (position) {
            case PAGE_SETTING:
            case PAGE_HISTORY:
            case PAGE_FILE:
            case PAGE_FRAMES:
            case PAGE_ACCOUNT:
            case PAGE_CONSOLE:
            case PAGE_DEVEL:
                icon = R.drawable.icon_menu;
                break;
        }

        return icon;
    }

    /**
     * Only history, frames and console report reload support; any other position, developer page
     * included, falls through to false.
     */
    public boolean getReloadSupport(int position) {
        boolean support = false;

        switch (position) {
            case PAGE_SETTING:
                support = false;
                break;

            case PAGE_HISTORY:
            case PAGE_FRAMES:
                support = true;
                break;

            case PAGE_FILE:
                support = false;
                break;

            case PAGE_ACCOUNT:
                support = false;
                break;

            case PAGE_CONSOLE:
                support = true;
                break;
        }

        return support;
    }
}
