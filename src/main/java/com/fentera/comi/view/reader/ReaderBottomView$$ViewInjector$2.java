package com.fentera.comi.view.reader;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to ReaderBottomView.onClick, which dispatches by view id.
 */
final class ReaderBottomView$$ViewInjector$2 extends DebouncingOnClickListener {
    final ReaderBottomView owner;

    ReaderBottomView$$ViewInjector$2(ReaderBottomView target) {
        owner = target;
    }

    @Override
    public final void doClick(View view) {
        owner.onClick(view);
    }
}
