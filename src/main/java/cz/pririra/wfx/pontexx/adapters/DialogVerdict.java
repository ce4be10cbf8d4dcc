package cz.pririra.wfx.pontexx.adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;

/**
 * Custom dialog with yes and no image buttons. It reports the id, target and answer through the
 * interface, then dismisses.
 */
public class DialogVerdict extends Dialog implements android.view.View.OnClickListener {

    /* ========================================
       = definition                           =
       ======================================== */

    public enum Answer {
        CANCEL,
        YES,
        NO
    }

    /* ========================================
     = data                                 =
     ======================================== */

    private DialogVerdictInterface mDVI;

    /**
     * The short constructor leaves the bold text and target at these defaults, so the bold line
     * stays hidden.
     */
    private String                 mQuestNorm = "";
    private String                 mQuestBold = "";
    private String                 mTarget    = "";
    private int                    mId        =  0;


    /* ========================================
       = lifecycle                            =
       ======================================== */

    public DialogVerdict(DialogVerdictInterface dvi, int id, String quest) {
        super(dvi.getContext());
        mDVI       = dvi;
        mId        = id;
        mQuestNorm = quest;
    }

    public DialogVerdict(DialogVerdictInterface dvi, int id, String quest, String questBold, String target) {
        super(dvi.getContext());
        mDVI       = dvi;
        mId        = id;
        mQuestNorm = quest;
        mQuestBold = questBold;
        mTarget    = target;
    }

    /* ========================================
       = create                               =
       ======================================== */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verdict);

        TextView questText = (TextView) findViewById(R.id.dv_question);
        questText.setText(mQuestNorm);

        // The bold line is shown only when bold text was given; otherwise its layout visibility is
        // kept.
        if (!mQuestBold.isEmpty()) {
            TextView targetText = (TextView) findViewById(R.id.dv_target);
            targetText.setVisibility(View.VISIBLE);
            targetText.setText(mQuestBold);
        }

        ImageButton yesButton = (ImageButton) findViewById(R.id.dv_button_yes);
        yesButton.setOnClickListener(this);
        ImageButton noButton = (ImageButton) findViewById(R.id.dv_button_no);
        noButton.setOnClickListener(this);
    }

    /* ========================================
       = actions                              =
       ======================================== */

    @Override
    public void onClick(View v) {
        // Any view other than the two buttons reports CANCEL.
        Answer answer = Answer.CANCEL;

        switch (v.getId()) {
            case R.id.dv_button_no:
                answer = Answer.NO;
                break;
            case R.id.dv_button_yes:
                answer = Answer.YES;
                break;
        }
        // The callback runs before the dialog is dismissed.
        mDVI.onDialogVerdict(mId, mTarget, answer);
        dismiss();
    }

}
