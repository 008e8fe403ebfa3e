/*
 * Binds a ComicInfoBaseItemView's avatar, author and intro views from a ButterKnife Finder source
 * into its fields; reset nulls them again.
 */
package com.fentera.comi.view.detailspage;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

public class ComicInfoBaseItemView$$ViewInjector {

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here rather than leaving
   * a field null.
   */
  public static void inject(Finder finder, final ComicInfoBaseItemView target, Object source) {
    target.imgAvatar = (ImageView) finder.findRequiredView(source, 2131231011, "field 'mImgAvatar'");
    target.txtAuthor = (TextView) finder.findRequiredView(source, 2131231013, "field 'mTxtAuthor'");
    target.txtIntro = (TextView) finder.findRequiredView(source, R.id.txt_intro, "field 'mTxtIntro'");
  }

  public static void reset(ComicInfoBaseItemView target) {
    target.imgAvatar = null;
    target.txtAuthor = null;
    target.txtIntro = null;
  }
}
