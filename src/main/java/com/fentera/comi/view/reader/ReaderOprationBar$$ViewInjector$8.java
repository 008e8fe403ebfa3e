package com.fentera.comi.view.reader;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the catalog button to handleClick.
 */
final class ReaderOprationBar$$ViewInjector$8 extends DebouncingOnClickListener
{
    final ReaderOprationBar target;

    ReaderOprationBar$$ViewInjector$8(final ReaderOprationBar target) {
        this.target = target;
    }

    @Override
    public final void a(final View view) {
        this.target.handleClick(view);
    }
}
