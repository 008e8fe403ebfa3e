package com.fentera.comi.view.reader;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards the debounced click of the praise icon to ReaderBottomView.onClick, which dispatches by
 * id.
 */
final class ReaderBottomView$$ViewInjector$1 extends DebouncingOnClickListener {
    final ReaderBottomView owner;

    ReaderBottomView$$ViewInjector$1(ReaderBottomView target) {
        owner = target;
    }

    @Override
    public final void doClick(View view) {
        owner.onClick(view);
    }
}
