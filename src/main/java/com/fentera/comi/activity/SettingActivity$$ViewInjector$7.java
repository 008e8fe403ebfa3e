package com.fentera.comi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to the activity's shared click handler.
 */
final class SettingActivity$$ViewInjector$7 extends DebouncingOnClickListener {
    final SettingActivity activity;

    SettingActivity$$ViewInjector$7(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.handleClick(view);
    }
}
