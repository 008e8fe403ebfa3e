package com.fentera.comi.view.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class RankNumView$$ViewInjector {
  /**
   * Every view is required, and a missing id makes findRequiredView fail with the quoted
   * description. The last view has no field and only receives the click listener.
   */
  public static void inject(Finder finder, final RankNumView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231350, "field 'mImgPoster'");
    target.imgPoster = (ImageView) view;
    view = finder.findRequiredView(source, 2131231354, "field 'mTxtNum'");
    target.txtNum = (TextView) view;
    view = finder.findRequiredView(source, 2131231357, "field 'mTxtTitle'");
    target.txtTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131231358, "field 'mTxtSubTitle'");
    target.txtSubTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131231351, "field 'mCategory'");
    target.category = (TrapeTextView) view;
    view = finder.findRequiredView(source, 2131231356, "field 'mTxtRatingLeft'");
    target.txtRatingLeft = (TextView) view;
    view = finder.findRequiredView(source, 2131231355, "field 'mTxtRatingRight'");
    target.txtRatingRight = (TextView) view;
    view = finder.findRequiredView(source, 2131231349, "method 'handleClick'");
    view.setOnClickListener(
      new RankNumView$$ViewInjector$1(
        target));
  }

  /**
   * Only fields are cleared here; the click listener stays on its view.
   */
  public static void reset(RankNumView target) {
    target.imgPoster = null;
    target.txtNum = null;
    target.txtTitle = null;
    target.txtSubTitle = null;
    target.category = null;
    target.txtRatingLeft = null;
    target.txtRatingRight = null;
  }
}
