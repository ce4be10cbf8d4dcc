// Stand-in for the Facebook SDK (not the vendor's code): the sign-in outcome callback that
// cz.pririra.wfx.outsign.SignFacebook implements.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
