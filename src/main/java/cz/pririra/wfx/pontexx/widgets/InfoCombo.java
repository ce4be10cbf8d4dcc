/*
 * A read-only row showing a name, a description and a value, filled from XML attributes or
 * setValue. init inflates the layout and finds the three text views, which refresh then fills from
 * the stored strings, so init must come first. getValue returns the stored field, not text read
 * back from the view.
 */
package cz.pririra.wfx.pontexx.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;

public class InfoCombo extends LinearLayout implements View.OnClickListener {

    private static final boolean DEBUG = true;
    private static final String TAG = InfoCombo.class.getSimpleName();

    private View mCourtLine;
    private TextView mTextName;
    private TextView mTextDesc;
    private TextView mTextValue;

    private String mName = "";
    private String mDesc = "";
    private String mValue = "";

    public InfoCombo(Context context) {

        super(context);
        init();
        refresh();
    }

    public InfoCombo(Context context, AttributeSet attrs) {

        super(context, attrs);
        if (DEBUG) Log.d(TAG, "[o] InfoCombo()");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InfoCombo, 0, 0);
        try {
            mName = a.getString(R.styleable.InfoCombo_combo_ic_name);
            mDesc = a.getString(R.styleable.InfoCombo_combo_ic_desc);
            // Attributes that are not set come back as null rather than the empty defaults.
            mValue = a.getString(R.styleable.InfoCombo_combo_ic_value);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "InfoComboTypedArray has already been recycled.");
        } catch(RuntimeException e) {
            Log.e(TAG, "InfoComboAttribute is defined as different type.");
        } finally {
            a.recycle();
        }

        init();
        refresh();
    }

    private void init() {

        inflate(getContext(), R.layout.view_info_combo, this);

        mCourtLine = findViewById(R.id.ic_court_line);
        mTextName = (TextView) findViewById(R.id.ic_text_name);
        mTextDesc = (TextView) findViewById(R.id.ic_text_desc);
        mTextValue = (TextView) findViewById(R.id.ic_text_value);

        // Tapping the line view does nothing itself except pass the click on to its parent.
        mCourtLine.setOnClickListener(this);
    }

    private void refresh() {

        mTextName.setText(mName);
        mTextDesc.setText(mDesc);
        mTextValue.setText(mValue);
    }

    public void setValue(String value) {

        if (DEBUG) Log.d(TAG, "[o] setValue()");
        // No null check; a null value is stored and handed to setText as is.
        mValue = value;
        refresh();
    }

    public String getValue() {
        if (DEBUG) Log.d(TAG, "[o] getValue()");
        return mValue;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onClick(View v) {
        // Forwards the tap so a click listener on the parent receives it; nothing here changes
        // state.
        if (DEBUG) Log.d(TAG, "[o] onClick()");
        ((View) v.getParent()).performClick();
    }
}
