/*
 * A named numeric setting with a description and an editable value that reports each integer the
 * user types to a SetNumComboListener. A TextWatcher registered in init calls actionEdit on every
 * text change, which parses the text, stores it and notifies the listener with id 0. Because
 * refresh sets the text, setValue and setEnable also trigger a notification once a listener is
 * set. During construction none is set yet, so the first refresh reports nothing.
 */
package cz.pririra.wfx.pontexx.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;

public class SetNumCombo extends RelativeLayout {

    private static final boolean DEBUG = true;
    private static final String TAG = SetNumCombo.class.getSimpleName();

    private EditText mEditValue;
    private TextView mTextName;
    private TextView mTextDesc;

    private boolean mEnable = false;
    private int mValue = 0;
    private String mName = "";
    private String mDesc = "";

    SetNumComboListener mSNCL = null;

    public SetNumCombo(Context context) {

        super(context);
        init();
        refresh();
    }

    public SetNumCombo(Context context, AttributeSet attrs) {

        super(context, attrs);

        if (DEBUG) Log.d(TAG, "[o] SetNumberCombo()");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SetNumCombo, 0, 0);

        try {
            mName = a.getString(R.styleable.SetNumCombo_snum_name);
            mDesc = a.getString(R.styleable.SetNumCombo_snum_desc);
            mEnable = a.getBoolean(R.styleable.SetNumCombo_snum_enable, false);
            mValue = a.getInt(R.styleable.SetNumCombo_snum_value, 0);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "SetNumberComboTypedArray has already been recycled.");
        } catch(RuntimeException e) {
            Log.e(TAG, "SetNumberComboAttribute is defined as different type.");
        } finally {
            a.recycle();
        }
        init();
        refresh();
    }

    private void init() {

        inflate(getContext(), R.layout.view_setnum_combo, this);
        mEditValue = (EditText) findViewById(R.id.snc_edit_value);
        mTextName = (TextView) findViewById(R.id.snc_text_name);
        mTextDesc = (TextView) findViewById(R.id.snc_text_desc);

        // mListener is a field initializer, so it is already built when the constructor body calls
        // init.
        mEditValue.addTextChangedListener(mListener);
    }

    public void setOnChangeListener(SetNumComboListener listener) {
        mSNCL = listener;
    }

    TextWatcher mListener = new TextWatcher()  {

        @Override
        public void afterTextChanged(Editable edit) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Fires on each keystroke and on each programmatic setText, not only after editing
            // ends.
            actionEdit(sequence);
        }
    };

    private void refresh() {

        mEditValue.setText(String.valueOf(mValue));
        mEditValue.setFocusable(mEnable);
        mEditValue.setFocusableInTouchMode(mEnable);
        mTextName.setText(mName);
        mTextDesc.setText(mDesc);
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
        try {
            // Same parse as actionEdit, but a failure resets mValue to 0 instead of keeping the
            // last good value.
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

    public void actionEdit(CharSequence data) {

        if (DEBUG) Log.d(TAG, "[o] actionEdit()");

        try {
            // Text that is not a whole int, such as an empty field or "4x", is logged and ignored,
            // leaving mValue and the listener untouched; "-3" parses and is reported.
            mValue = Integer.parseInt(data.toString());
        } catch(NumberFormatException e) {
            Log.e(TAG, "actionEdit Not integer: " + data);
            return;
        }

        // The id passed is always 0, so one listener cannot tell several of these widgets apart by
        // it.
        if(mSNCL != null)
            mSNCL.onSetNumComboChange(0, mValue);
    }
}
