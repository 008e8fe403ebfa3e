package com.fentera.comi.activity;

import android.content.DialogInterface;

/**
 * Clears the activity's reference however the dialog closes, so showLoading can open a new one.
 */
class SettingActivity$2 implements DialogInterface.OnDismissListener {
    final SettingActivity activity;

    SettingActivity$2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.loadingDialog = null;
    }
}
