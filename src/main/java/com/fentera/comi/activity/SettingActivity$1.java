package com.fentera.comi.activity;

import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.view.HorizontalConfirmDialog;

/**
 * Both buttons dismiss the dialog and clear the field; only the right button logs out.
 */
class SettingActivity$1 implements HorizontalConfirmDialog.HorizontalConfirmDialogListener {
    final SettingActivity activity;

    SettingActivity$1(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onRightClick() {
        ComiAccount.logout();
        this.activity.confirmDialog.dismiss();
        // Clearing the field makes the next logout tap build a new dialog.
        this.activity.confirmDialog = null;
    }

    @Override
    public final void onLeftClick() {
        this.activity.confirmDialog.dismiss();
        this.activity.confirmDialog = null;
    }
}
