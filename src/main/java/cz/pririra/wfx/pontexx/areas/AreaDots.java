package cz.pririra.wfx.pontexx.areas;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.fragments.MainFragmentAdapter;
import cz.pririra.wfx.pontexx.valets.Shared;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Page indicator dots keyed by page index 0 to 6. The current page's dot is highlighted.
 */
public class AreaDots {

    private static final boolean DEBUG  = true;
    private static final boolean VDEBUG = false;
    private static final String  TAG    = AreaDots.class.getSimpleName();

    /* ========================================
       = data                                 =
       ======================================== */

    private Map<Integer, ImageView>    mDots;

    private PontexxMainActivity        mPMA;
    private MainFragmentAdapter        mMFA;

    private boolean                    mDevel = false;

    /* ========================================
       = lifecycle                            =
       ======================================== */

    public AreaDots(PontexxMainActivity pma, MainFragmentAdapter ma) {
        mPMA = pma;
        mMFA = ma;

        // Insertion order is kept, so setDots walks the dots from 0 to 6.
        mDots = new LinkedHashMap<Integer, ImageView>();

        mDots.put(0, (ImageView) mPMA.findViewById(R.id.page_dot_0));
        mDots.put(1, (ImageView) mPMA.findViewById(R.id.page_dot_1));
        mDots.put(2, (ImageView) mPMA.findViewById(R.id.page_dot_2));
        mDots.put(3, (ImageView) mPMA.findViewById(R.id.page_dot_3));
        mDots.put(4, (ImageView) mPMA.findViewById(R.id.page_dot_4));
        mDots.put(5, (ImageView) mPMA.findViewById(R.id.page_dot_5));
        mDots.put(6, (ImageView) mPMA.findViewById(R.id.page_dot_6));

        // Read once here, so a later change to set_mode shows only in a new instance.
        mDevel = Shared.readBoolean(mPMA, "set_mode", false);
    }

    /* ========================================
       = state                                =
       ======================================== */

    public void setDots(int index) {
        if (DEBUG) Log.d(TAG, "[o] setDots(" + index + ")");
        // An index outside 0 to 6 leaves every dot at the base image.
        for (int id : mDots.keySet()) {
            ImageView iv = mDots.get(id);
            if (id == index) iv.setImageResource(R.drawable.page_dot_high);
            else             iv.setImageResource(R.drawable.page_dot_base);
            
            // The PAGE_DEVEL dot is hidden unless set_mode was on. Its visibility is re-applied on
            // every call.
            if (id == MainFragmentAdapter.PAGE_DEVEL) {
                if (mDevel) iv.setVisibility(View.VISIBLE);
                else        iv.setVisibility(View.GONE);
            }
        }
    }

}
