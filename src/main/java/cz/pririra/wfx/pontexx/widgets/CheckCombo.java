/*
 * A compound row showing a check image, a name and a description, inflated from a layout resource.
 * Its initial state comes from XML attributes or the field defaults. init must run before refresh
 * because refresh writes into the child views that init looks up. Tapping the line view toggles
 * the check, redraws, and passes the click on to that view's parent.
 */
package cz.pririra.wfx.pontexx.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;

public class CheckCombo extends LinearLayout implements View.OnClickListener {

    private static final boolean DEBUG = true;
    private static final String TAG = CheckCombo.class.getSimpleName();

    private View mCourtLine;
    private ImageView mImageCheck;
    private TextView mTextName;
    private TextView mTextDesc;

    private String mName = "";
    private String mDesc = "";
    private boolean mCheck = false;

    public CheckCombo(Context context) {

        super(context);
        init();
        refresh();
    }

    public CheckCombo(Context context, AttributeSet attrs) {

        super(context, attrs);
        if (DEBUG) Log.d(TAG, "[o] CheckCombo()");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckCombo, 0, 0);
        try {
            mCheck = a.getBoolean(R.styleable.CheckCombo_combo_cc_check, false);
            // getString returns null when the attribute is absent, so name and description may
            // hold null instead of the empty default.
            mName = a.getString(R.styleable.CheckCombo_combo_cc_name);
            mDesc = a.getString(R.styleable.CheckCombo_combo_cc_desc);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "CheckComboTypedArray has already been recycled.");
        } catch(RuntimeException e) {
            Log.e(TAG, "CheckComboAttribute is defined as different type.");
        } finally {
            a.recycle();
        }


        init();
        refresh();
    }

    private void init() {

        inflate(getContext(), R.layout.view_check_combo, this);

        mCourtLine = findViewById(R.id.cc_court_line);
        mImageCheck = (ImageView) findViewById(R.id.cc_check_image);
        mTextName = (TextView) findViewById(R.id.cc_text_name);
        mTextDesc = (TextView) findViewById(R.id.cc_text_desc);

        // Only the line view listens for taps; onClick forwards each one to that view's parent.
        mCourtLine.setOnClickListener(this);
    }

    private void refresh() {

        // The image is the only part that shows the check state: check_high when checked,
        // check_base otherwise.
        int image = R.drawable.check_base;
        if (mCheck) {
            image = R.drawable.check_high;
        }
        mImageCheck.setImageResource(image);
        mTextName.setText(mName);
        mTextDesc.setText(mDesc);

    }

    public void click() {
        if (DEBUG) Log.d(TAG, "[o] click()");
        mCheck = !mCheck;
        refresh();
    }

    public void setCheck(boolean check) {

        if (DEBUG) Log.d(TAG, "[o] setCheck()");
        mCheck = check;
        refresh();
    }

    public boolean getCheck() {

        if (DEBUG) Log.d(TAG, "[o] getCheck()");
        return mCheck;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onClick(View v) {

        if (DEBUG) Log.d(TAG, "[o] onClick()");
        // Toggles before forwarding, so a click listener on the parent already sees the new state
        // through getCheck.
        click();
        ((View) v.getParent()).performClick();
    }
}
