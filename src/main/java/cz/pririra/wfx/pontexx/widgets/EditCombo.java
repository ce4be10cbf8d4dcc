/*
 * A labelled text field whose label, value, editability, input type and keyboard behaviour come
 * from XML attributes or defaults. The constructor reads the attributes, init inflates the layout
 * and maps the modus string to a Mode, and refresh copies the stored fields into the views. The
 * typed text lives in the EditText; the mValue field is synchronized from it only by getValue and
 * setEnable, and refresh overwrites the field's text with mValue.
 */
package cz.pririra.wfx.pontexx.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;

public class EditCombo extends RelativeLayout {

    private static final boolean DEBUG = true;
    private static final String TAG = CheckCombo.class.getSimpleName();

    /**
     * Parsed from the modus attribute in init; any string other than next or last leaves UNDEF.
     */
    private enum Mode {
        NEXT,
        LAST,
        UNDEF
    };

    private TextView mTextLabel;
    private EditText mEditValue;

    private boolean mEnable = false;
    private String mLabel = "";
    private String mValue = "";
    private String mInput = "";
    private String mModus = "";
    private Mode mMode = Mode.UNDEF;

    private Context mContext;

    public EditCombo(Context context) {

        super(context);
        mContext = context;
        init();
        refresh();
    }

    public EditCombo(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;

        if (DEBUG) Log.d(TAG, "[o] EditCombo()");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditCombo, 0, 0);

        try {
            mEnable = a.getBoolean(R.styleable.EditCombo_combo_ec_enable, false);
            mLabel = a.getString(R.styleable.EditCombo_combo_ec_label);
            mValue = a.getString(R.styleable.EditCombo_combo_ec_value);
            mInput = a.getString(R.styleable.EditCombo_combo_ec_input);
            // Absent attributes come back as null, which init and refresh tolerate for mInput and
            // mModus.
            mModus = a.getString(R.styleable.EditCombo_combo_ec_modus);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "EditComboTypedArray has already been recycled.");
        } catch(RuntimeException e) {
            Log.e(TAG, "EditComboAttribute is defined as different type.");
        } finally {
            a.recycle();
        }
        init();
        refresh();
    }

    private void init() {

        inflate(getContext(), R.layout.view_edit_combo, this);

        mTextLabel = (TextView) findViewById(R.id.ec_text_label);
        mEditValue = (EditText) findViewById(R.id.ec_edit_value);

        if("next".equals(mModus))
            mMode = Mode.NEXT;

        if("last".equals(mModus))
            mMode = Mode.LAST;

        mEditValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (DEBUG) Log.d(TAG, "onEditorAction - actionId: " + actionId);
                // Only in LAST mode does the Next action close the keyboard; returning true
                // consumes it so focus does not move on, while every other case returns false to
                // keep the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT && mMode == Mode.LAST) {
                    if (DEBUG) Log.d(TAG, "onEditorAction - IME_ACTION_NEXT");
                    hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });
    }

    private void hideKeyboard(final View view) {

        InputMethodManager inputMethodManager =
                (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void refresh() {

        mTextLabel.setText(mLabel);

        mEditValue.setText(mValue);
        // Both focus flags follow mEnable, so a disabled field can be neither focused nor typed
        // into by touch.
        mEditValue.setFocusable(mEnable);
        mEditValue.setFocusableInTouchMode(mEnable);

        // Any non-empty input attribute selects the email text type; its actual value is not
        // inspected, and an empty or absent one leaves the layout's type unchanged.
        if (mInput != null && !mInput.isEmpty())
            mEditValue.setInputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setEnable(boolean enable) {

        if (DEBUG) Log.d(TAG, "[o] setEnable()");
        mEnable = enable;
        // The current text is saved first because refresh rewrites the field from mValue, which
        // would otherwise discard typed input.
        mValue = mEditValue.getText().toString();
        refresh();
    }

    public void setValue(String value) {

        if (DEBUG) Log.d(TAG, "[o] setValue()");
        mValue = value;
        refresh();
    }

    public String getValue() {

        if (DEBUG) Log.d(TAG, "[o] getValue()");
        mValue = mEditValue.getText().toString();
        return mValue;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }
}
