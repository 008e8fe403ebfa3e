package com.fentera.comi.view.bookcase;

import android.view.View;

/**
 * Long-click forwarder for the episode area.
 */
final class FavoritesBaseView$$ViewInjector$2 implements View.OnLongClickListener
{
final FavoritesBaseView view;
FavoritesBaseView$$ViewInjector$2(FavoritesBaseView view)
{
this.view = view;
}

@Override
public final boolean onLongClick(View v)
{
return this.view.handleLongClick(v);
}
}
