/*
 * Clears LoginActivity.loadingDialog whenever the login dialog is dismissed, so showLoading builds
 * and shows a fresh dialog on the next login.
 */
package com.fentera.comi.activity;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    LoginDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.loadingDialog = null;
    }
}
