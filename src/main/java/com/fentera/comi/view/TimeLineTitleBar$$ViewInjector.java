/*
 * Fills TimeLineTitleBar's item container and its two hint image fields from views looked up by id
 * in source, and reset clears them again.
 */
package com.fentera.comi.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class TimeLineTitleBar$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, TimeLineTitleBar titleBar, Object source)
  {
    // findRequiredView fails when a view is absent, and the quoted string only names the field in
    // that failure.
    titleBar.layoutItemContainer = ((LinearLayout)finder.findRequiredView(source, 2131231406, "field 'mLayoutItemContainer'"));
    titleBar.leftNotiImage = ((ImageView)finder.findRequiredView(source, 2131231407, "field 'mImgNotiLeft'"));
    titleBar.rightNotiImage = ((ImageView)finder.findRequiredView(source, 2131231408, "field 'mImgNotiRight'"));
  }

  public static void reset(TimeLineTitleBar titleBar)
  {
    titleBar.layoutItemContainer = null;
    titleBar.leftNotiImage = null;
    titleBar.rightNotiImage = null;
  }
}
