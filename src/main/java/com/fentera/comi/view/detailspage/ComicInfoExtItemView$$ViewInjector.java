/*
 * Binds a ComicInfoExtItemView's two side-by-side areas from a ButterKnife Finder source and
 * clears all six fields in reset. Each area is a LinearLayout container with its own title and
 * description text views. Every lookup is required, so the inflated layout must contain each id or
 * injection fails.
 */
package com.fentera.comi.view.detailspage;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

public class ComicInfoExtItemView$$ViewInjector {

  public static void inject(Finder finder, final ComicInfoExtItemView target, Object source) {
    target.layoutLeftArea = (LinearLayout) finder.findRequiredView(source, R.id.layout_left_area, "field 'mLayoutLeftArea'");
    target.txtLeftTitle = (TextView) finder.findRequiredView(source, R.id.txt_left_title, "field 'mTxtLeftTitle'");
    target.txtLeftDese = (TextView) finder.findRequiredView(source, R.id.txt_left_desc, "field 'mTxtLeftDese'");
    target.layoutRightArea = (LinearLayout) finder.findRequiredView(source, R.id.layout_right_area, "field 'mLayoutRightArea'");
    target.txtRightTitle = (TextView) finder.findRequiredView(source, R.id.txt_right_title, "field 'mTxtRightTitle'");
    target.txtRightDese = (TextView) finder.findRequiredView(source, R.id.txt_right_desc, "field 'mTxtRightDese'");
  }

  /**
   * Only nulls the fields; the views themselves stay in the hierarchy.
   */
  public static void reset(ComicInfoExtItemView target) {
    target.layoutLeftArea = null;
    target.txtLeftTitle = null;
    target.txtLeftDese = null;
    target.layoutRightArea = null;
    target.txtRightTitle = null;
    target.txtRightDese = null;
  }
}
