/*
 * Passes debounced clicks from another login screen button to LoginActivity.handleClick, where the
 * view's id selects what happens.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginActivityClickListener3 extends DebouncingOnClickListener {
    private final LoginActivity activity;

    LoginActivityClickListener3(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.handleClick(view);
    }
}
