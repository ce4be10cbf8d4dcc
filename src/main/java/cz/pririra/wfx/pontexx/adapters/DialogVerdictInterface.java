package cz.pririra.wfx.pontexx.adapters;

import android.content.Context;

/**
 * Supplies the dialog's context and receives the answer with the id and target the dialog was
 * built with.
 */
public interface DialogVerdictInterface {

    Context      getContext();
    void         onDialogVerdict(int id, String target, DialogVerdict.Answer answer);

}
