package cz.pririra.wfx.pontexx.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;

/**
 * Yes/no list dialog. A yes tap hands the constructor's two values back to the interface
 * unchanged.
 */
public class DialogConfirm {

    private static final boolean DEBUG  = true;
    private static final boolean VDEBUG = true;
    private static final String  TAG    = DialogConfirm.class.getSimpleName();

    private int                        mPar1      = 0;
    private String                     mPar2      = "";

    private PontexxMainActivity        mPMA;
    private DialogConfirmInterface     mDCI;

    /* ========================================
       = lifecycle                            =
       ======================================== */

    public DialogConfirm(DialogConfirmInterface dci, int par1, String par2) {
        mDCI  = dci;
        mPMA  = dci.getPMA();
        mPar1 = par1;
        mPar2 = par2;
    }

    /* ========================================
       = resource data                        =
       ======================================== */

    ListAdapter getAdapter() {
        // Index 0 is yes and 1 is no. This order must match the cases in actionItem.
        String[] labels = {
            mPMA.getString(R.string.pp_confirm_yes),
            mPMA.getString(R.string.pp_confirm_no)
        };

        return new ArrayAdapter<String>(mPMA, R.layout.item_dialog_select, labels);
    }

    /* ========================================
       = builder                              =
       ======================================== */

    public void build() {
        ContextThemeWrapper ctw;
        ctw = new ContextThemeWrapper(mPMA, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        AlertDialog.Builder dialogB = new AlertDialog.Builder(ctw);

        LayoutInflater inflater = mPMA.getLayoutInflater();
        dialogB.setView(inflater.inflate(R.layout.dialog_select, null));
        dialogB.setAdapter(getAdapter(), getDialogListener());

        // The panels restyled below exist only after show() has created the dialog, so this order
        // is required.
        AlertDialog dialog = dialogB.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //restyle dialog layout
        int customPanelId = mPMA.getResources().getIdentifier("customPanel", "id", "android");
        // getIdentifier returns 0 when the name is absent. Then nothing is found and the step is
        // skipped.
        View customPanel = dialog.findViewById(customPanelId);
        if (customPanel != null) {
            customPanel.setVisibility(View.GONE);
        }

        int contentPanelId = mPMA.getResources().getIdentifier("contentPanel", "id", "android");
        View contentPanel = dialog.findViewById(contentPanelId);
        if (contentPanel!=null){
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so 80 is not scaled by screen density.
            final int SP = 80;
            params.setMargins(SP, 0, SP, 0);

            contentPanel.setBackgroundResource(R.drawable.dialog_bg);
            contentPanel.setLayoutParams(params);
        }

    }

    /* ========================================
       = event listener for builder           =
       ======================================== */

    private void actionItem(DialogInterface dialog, int which) {
        if (DEBUG) Log.d(TAG, "[o] actionItem(" + which + ")");
        // Any other index is ignored.
        switch(which) {
            case 0:
                mDCI.dciActionYes(mPar1, mPar2); 
                break;
            case 1: 
                mDCI.dciActionNo(); 
                break;
            default: break;
        }

        // The dialog closes after every tap, whatever the index.
        dialog.cancel();
    }

    /* ========================================
       = classes                              =
       ======================================== */
    
    DialogInterface.OnClickListener getDialogListener() {
        return new DialogInterface.OnClickListener() {
            @Override   
            public void onClick(DialogInterface dialog, int which) {
                actionItem(dialog, which);
            }
        };
    }

}
