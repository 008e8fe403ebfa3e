package com.fentera.comi.view.bookcase;

import android.view.View;

/**
 * Long-click forwarder for the poster, which has no click handler.
 */
final class FavoritesBaseView$$ViewInjector$5 implements View.OnLongClickListener
{
final FavoritesBaseView view;
FavoritesBaseView$$ViewInjector$5(FavoritesBaseView view)
{
this.view = view;
}

@Override
public final boolean onLongClick(View v)
{
return this.view.handleLongClick(v);
}
}
