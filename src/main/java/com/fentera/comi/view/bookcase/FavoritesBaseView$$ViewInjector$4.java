package com.fentera.comi.view.bookcase;

import android.view.View;

/**
 * Long-click forwarder for the comic info area.
 */
final class FavoritesBaseView$$ViewInjector$4 implements View.OnLongClickListener
{
final FavoritesBaseView view;
FavoritesBaseView$$ViewInjector$4(FavoritesBaseView view)
{
this.view = view;
}

@Override
public final boolean onLongClick(View v)
{
return this.view.handleLongClick(v);
}
}
