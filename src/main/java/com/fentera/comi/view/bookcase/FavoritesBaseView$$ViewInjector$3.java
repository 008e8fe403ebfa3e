package com.fentera.comi.view.bookcase;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click forwarder for the comic info area.
 */
final class FavoritesBaseView$$ViewInjector$3 extends DebouncingOnClickListener
{
final FavoritesBaseView view;
FavoritesBaseView$$ViewInjector$3(FavoritesBaseView view)
{
this.view = view;
}

@Override
public final void doClick(View v)
{
this.view.handleClick(v);
}
}
