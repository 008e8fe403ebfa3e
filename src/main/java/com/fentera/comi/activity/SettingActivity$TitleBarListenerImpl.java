package com.fentera.comi.activity;

import com.fentera.comi.view.TitleBar;

/**
 * The title bar's left button closes the settings screen.
 */
class SettingActivity$TitleBarListenerImpl extends TitleBar.SimpleTitleBarListener {
    final SettingActivity activity;

    SettingActivity$TitleBarListenerImpl(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
