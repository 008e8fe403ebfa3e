package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the setting button to onButtonClick.
 */
final class TitleBar$$ViewInjector$1 extends DebouncingOnClickListener
{
    final TitleBar titleBar;

    TitleBar$$ViewInjector$1(TitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void a(View view)
    {
        titleBar.onButtonClick(view);
    }
}
