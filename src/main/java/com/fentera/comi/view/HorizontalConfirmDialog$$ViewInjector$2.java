package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same forwarding for the right button; both buttons share handleClick, which tells them apart by
 * view ID.
 */
final class HorizontalConfirmDialog$$ViewInjector$2 extends DebouncingOnClickListener {
    final HorizontalConfirmDialog dialog;

    HorizontalConfirmDialog$$ViewInjector$2(HorizontalConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.handleClick(view);
    }
}
