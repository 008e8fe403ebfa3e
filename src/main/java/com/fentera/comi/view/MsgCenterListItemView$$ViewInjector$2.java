package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the inner comment to handleClick.
 */
final class MsgCenterListItemView$$ViewInjector$2 extends DebouncingOnClickListener {
    final MsgCenterListItemView view;

    MsgCenterListItemView$$ViewInjector$2(MsgCenterListItemView view) {
        this.view = view;
    }

    @Override
    public final void doClick(View clickedView) {
        this.view.handleClick(clickedView);
    }
}
