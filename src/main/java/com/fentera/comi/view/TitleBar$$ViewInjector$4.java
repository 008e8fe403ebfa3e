package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the search button to onButtonClick.
 */
final class TitleBar$$ViewInjector$4 extends DebouncingOnClickListener
{
    final TitleBar titleBar;

    TitleBar$$ViewInjector$4(TitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void a(View view)
    {
        titleBar.onButtonClick(view);
    }
}
