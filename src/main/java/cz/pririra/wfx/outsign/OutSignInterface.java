/*
 * Callback contract: sign-in helpers get their Context here and hand the finished AccountKeeper
 * back through gotAccount.
 */
package cz.pririra.wfx.outsign;

import android.content.Context;

import cz.pririra.wfx.outsign.keepers.AccountKeeper;

public interface OutSignInterface {

    Context getContext();

    void gotAccount(AccountKeeper aki);
}
