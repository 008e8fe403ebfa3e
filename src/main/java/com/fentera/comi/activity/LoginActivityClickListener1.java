/*
 * Forwards debounced clicks on the view bound to mImgClose to LoginActivity.handleClick, which
 * picks the action from the view's id.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginActivityClickListener1 extends DebouncingOnClickListener {
    private final LoginActivity activity;

    LoginActivityClickListener1(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.handleClick(view);
    }
}
