/*
 * Binds a ComicNoticeView's icon image and notice text from a ButterKnife Finder source, failing
 * if either id is absent, and nulls both fields in reset.
 */
package com.fentera.comi.view.detailspage;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

public class ComicNoticeView$$ViewInjector {

  public static void inject(Finder finder, final ComicNoticeView target, Object source) {
    target.imgIcon = (ImageView) finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.txtNotice = (TextView) finder.findRequiredView(source, R.id.txt_notice, "field 'mTxtNotice'");
  }

  public static void reset(ComicNoticeView target) {
    target.imgIcon = null;
    target.txtNotice = null;
  }
}
