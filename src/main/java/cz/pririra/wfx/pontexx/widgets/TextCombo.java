/*
 * A read-only label and value pair filled from XML attributes or setValue. init inflates the
 * layout and finds the two text views before refresh copies the stored strings into them. getValue
 * reads the text back from the value view and caches it in mValue.
 */
package cz.pririra.wfx.pontexx.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;

public class TextCombo extends RelativeLayout {

    private static final boolean DEBUG = true;
    private static final String TAG = TextCombo.class.getSimpleName();

    private TextView mTextLabel;
    private TextView mTextValue;

    private String mLabel = "";
    private String mValue = "";

    private Context mContext;

    public TextCombo(Context context) {

        super(context);
        mContext = context;
        init();
        refresh();
    }

    public TextCombo(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;

        if (DEBUG) Log.d(TAG, "[o] TextCombo()");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextCombo, 0, 0);

        try {
            mLabel = a.getString(R.styleable.TextCombo_combo_tc_label);
            // Missing attributes yield null here rather than the empty defaults.
            mValue = a.getString(R.styleable.TextCombo_combo_tc_value);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "TextComboTypedArray has already been recycled.");
        } catch(RuntimeException e) {
            Log.e(TAG, "TextComboAttribute is defined as different type.");
        } finally {
            a.recycle();
        }
        init();
        refresh();
    }

    private void init() {

        inflate(getContext(), R.layout.view_text_combo, this);

        mTextLabel = (TextView) findViewById(R.id.tc_text_label);
        mTextValue = (TextView) findViewById(R.id.tc_text_value);
    }

    private void refresh() {

        mTextLabel.setText(mLabel);
        mTextValue.setText(mValue);
    }

    public void setValue(String value) {

        if (DEBUG) Log.d(TAG, "[o] setValue()");
        // Only the field is set here; refresh then pushes both label and value to the views again.
        mValue = value;
        refresh();
    }

    public String getValue() {
        if (DEBUG) Log.d(TAG, "[o] getValue()");
        // The result is whatever the value view currently shows, converted to a plain String, so
        // any styling spans are dropped.
        mValue = mTextValue.getText().toString();
        return mValue;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }
}
