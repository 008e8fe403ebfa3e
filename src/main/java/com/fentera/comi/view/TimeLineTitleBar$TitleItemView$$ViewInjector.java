/*
 * Binds a TitleItemView's titleText and icon to required child views found in source, and reset
 * sets both back to null, leaving the item unbound.
 */
package com.fentera.comi.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TimeLineTitleBar$TitleItemView$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, TimeLineTitleBar.TitleItemView itemView, Object source)
  {
    // The casts assume the views found are a TextView and an ImageView.
    itemView.titleText = ((TextView)finder.findRequiredView(source, 2131231411, "field 'mTextView'"));
    itemView.icon = ((ImageView)finder.findRequiredView(source, 2131231410, "field 'mImageView'"));
  }

  public static void reset(TimeLineTitleBar.TitleItemView itemView)
  {
    itemView.titleText = null;
    itemView.icon = null;
  }
}
