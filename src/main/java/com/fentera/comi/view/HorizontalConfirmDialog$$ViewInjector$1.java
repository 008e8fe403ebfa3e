package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener for the left button that forwards to handleClick, which picks the branch by
 * view ID.
 */
final class HorizontalConfirmDialog$$ViewInjector$1 extends DebouncingOnClickListener {
    final HorizontalConfirmDialog dialog;

    HorizontalConfirmDialog$$ViewInjector$1(HorizontalConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.handleClick(view);
    }
}
