/*
 * A ListView that counts vertical over-scroll events clamped at an edge and notifies a registered
 * listener once the count reaches TRIGGER. resetOver sets the count back so the next run of edge
 * pulls can report again.
 */
package cz.pririra.wfx.pontexx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class ListOverView extends ListView {

    private static final boolean DEBUG = true;
    private static final boolean VDEBUG = false;
    private static final String TAG = ListOverView.class.getSimpleName();

    private static final int TRIGGER = 10;

    private int mOverCount = 0;
    private OnOverListener mListener = null;

    public ListOverView(Context context) {
        super(context);
    }

    public ListOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if(clampedY) {

            // Each clamped call adds one; the listener fires only on the tenth, so further pulls
            // stay silent until resetOver.
            if(++mOverCount >= Integer.MAX_VALUE)
                mOverCount = 0;

            if(mOverCount == TRIGGER)
                reportOver();
        }
    }

    private void reportOver() {

        // With no listener registered the report is dropped, though the count still moves past
        // TRIGGER.
        if(mListener == null)
            return;

        if (DEBUG) Log.i(TAG, "reportOver()");
        mListener.onOverList();
    }

    public void setOnOverListener(OnOverListener listener) {
        mListener = listener;
    }

    public void resetOver() {
        if( DEBUG) Log.i(TAG, "resetOver()");
        mOverCount = 0;
    }

    public interface OnOverListener {
        void onOverList();
    }
}
