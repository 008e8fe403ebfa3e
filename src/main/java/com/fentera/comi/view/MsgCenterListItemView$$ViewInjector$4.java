package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the delete button to handleClick.
 */
final class MsgCenterListItemView$$ViewInjector$4 extends DebouncingOnClickListener {
    final MsgCenterListItemView view;

    MsgCenterListItemView$$ViewInjector$4(MsgCenterListItemView view) {
        this.view = view;
    }

    @Override
    public final void doClick(View clickedView) {
        this.view.handleClick(clickedView);
    }
}
