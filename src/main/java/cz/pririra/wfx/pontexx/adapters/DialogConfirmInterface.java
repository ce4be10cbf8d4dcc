package cz.pririra.wfx.pontexx.adapters;

import cz.pririra.wfx.pontexx.PontexxMainActivity;

/**
 * Callback for DialogConfirm. Yes receives the two values given to its constructor.
 */
public interface DialogConfirmInterface {

    PontexxMainActivity getPMA();

    void dciActionYes(int par1, String par2);
    void dciActionNo();

}
