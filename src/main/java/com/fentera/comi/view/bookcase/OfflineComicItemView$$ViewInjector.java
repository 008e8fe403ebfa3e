/*
 * Fills the six view fields of an OfflineComicItemView from ids in a source through the Finder,
 * and sends taps on offline_root to handleClick through a debouncing listener. ButterKnife.inject
 * in the view's constructor reaches this class once the layout is inflated. reset nulls the six
 * fields but leaves the listener attached.
 */
package com.fentera.comi.view.bookcase;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiBasicImageView;

public class OfflineComicItemView$$ViewInjector {
  public static void inject(Finder finder, final OfflineComicItemView target, Object source) {
    target.mImgPoster = (ComiBasicImageView) finder.findRequiredView(source, R.id.img_comic, "field 'mImgPoster'");
    target.mTxtTitle = (TextView) finder.findRequiredView(source, R.id.txt_offline_title, "field 'mTxtTitle'");
    target.mTxtDesc = (TextView) finder.findRequiredView(source, R.id.txt_comic_desc, "field 'mTxtDesc'");
    target.mTxtSubTitle = (TextView) finder.findRequiredView(source, R.id.txt_comic_menu2, "field 'mTxtSubTitle'");
    target.mTxtState = (TextView) finder.findRequiredView(source, R.id.txt_comic_desc2, "field 'mTxtState'");
    target.mTxtRunning = (TextView) finder.findRequiredView(source, R.id.txt_comic_r_name, "field 'mTxtRunning'");
    View view;
    // offline_root gets no field, only the click listener.
    view = finder.findRequiredView(source, R.id.offline_root, "method 'handleClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.handleClick(p0);
      }
    });
  }

  public static void reset(OfflineComicItemView target) {
    target.mImgPoster = null;
    target.mTxtTitle = null;
    target.mTxtDesc = null;
    target.mTxtSubTitle = null;
    target.mTxtState = null;
    target.mTxtRunning = null;
  }
}
