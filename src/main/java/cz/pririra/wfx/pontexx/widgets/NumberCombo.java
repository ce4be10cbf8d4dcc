/*
 * An editable number field whose start value, editability and input type come from XML attributes
 * or defaults. refresh writes mValue into the EditText as text, and getValue parses it back.
 * setEnable and setValue both redraw from mValue, so text typed but not yet read through getValue
 * is replaced by the last stored number.
 */
package cz.pririra.wfx.pontexx.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cz.pririra.wfx.pontexx.R;

public class NumberCombo extends RelativeLayout {

    private static final boolean DEBUG = true;
    private static final String TAG = NumberCombo.class.getSimpleName();

    private EditText mEditValue;

    private boolean mEnable = false;
    private int mValue = 0;
    private String mInput = "";

    public NumberCombo(Context context) {

        super(context);
        init();
        refresh();
    }

    public NumberCombo(Context context, AttributeSet attrs) {

        super(context, attrs);

        if (DEBUG) Log.d(TAG, "[o] EditAddress()");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberCombo, 0, 0);

        try {
            mEnable = a.getBoolean(R.styleable.NumberCombo_number_num_enable, false);
            // getInt falls back to 0 when the attribute is absent.
            mValue = a.getInt(R.styleable.NumberCombo_number_num_value, 0);
            mInput = a.getString(R.styleable.NumberCombo_number_num_input);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "EditAddressTypedArray has already been recycled.");
        } catch(RuntimeException e) {
            Log.e(TAG, "EditAddressAttribute is defined as different type.");
        } finally {
            a.recycle();
        }
        init();
        refresh();
    }

    private void init() {

        inflate(getContext(), R.layout.view_number_combo, this);
        mEditValue = (EditText) findViewById(R.id.nc_edit_value);
    }

    private void refresh() {

        mEditValue.setText(String.valueOf(mValue));
        mEditValue.setFocusable(mEnable);
        mEditValue.setFocusableInTouchMode(mEnable);

        // Any non-empty input attribute switches the field to a numeric keyboard; the value itself
        // is not inspected.
        if (mInput != null && !mInput.isEmpty())
            mEditValue.setInputType(InputType.TYPE_CLASS_NUMBER |
                                    InputType.TYPE_NUMBER_VARIATION_NORMAL);
    }

    public void setEnable(boolean enable) {

        if (DEBUG) Log.d(TAG, "[o] setEnable()");
        mEnable = enable;
        refresh();
    }

    public void setValue(int value) {

        if (DEBUG) Log.d(TAG, "[o] setValue()");
        mValue = value;
        refresh();
    }

    public int getValue() {

        if (DEBUG) Log.d(TAG, "[o] getValue()");
        // Any parse failure yields 0 and stores it: an empty field, "12a" or a value beyond int
        // range such as "3000000000" all return 0, while "-5" parses to -5.
        try {
            mValue = Integer.parseInt(mEditValue.getText().toString());
        } catch(Exception e) {
            mValue = 0;
        }
        return mValue;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }
}
