package com.fentera.comi.view.bookcase;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click forwarder for the episode area.
 */
final class FavoritesBaseView$$ViewInjector$1 extends DebouncingOnClickListener
{
final FavoritesBaseView view;
FavoritesBaseView$$ViewInjector$1(FavoritesBaseView view)
{
this.view = view;
}

@Override
public final void doClick(View v)
{
this.view.handleClick(v);
}
}
