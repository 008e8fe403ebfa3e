/*
 * Connects a DetailsPageActivity to its inflated layout. Each view is looked up by id in the given
 * source, cast, and stored in the activity's package-visible fields. The clickable views also get
 * a listener that forwards to the activity's single handleClick method, which tells them apart by
 * view id. inject has to run after the content view is set and before the activity reads any of
 * these fields. reset drops the stored references again. ButterKnife.inject(this) in the
 * activity's onCreate reaches this class through ButterKnife's lookup by the activity's class
 * name.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.detailspage.CommentPostView;

public class DetailsPageActivity$$ViewInjector {
  /**
   * findRequiredView throws an error that contains the description string when an id is missing
   * from the searched layout. Every id listed here must therefore exist in the layout the activity
   * inflates.
   */
  public static void inject(final ButterKnife.Finder finder, final DetailsPageActivity target, Object source) {
    View view;
    target.loadingView = (LoadingView) finder.findRequiredView(source, R.id.view_loading, "field 'mLoadingView'");
    target.errorView = (ErrorView) finder.findRequiredView(source, R.id.view_error, "field 'mErrorView'");
    target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.topAreaLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_top_area, "field 'mLayoutTopArea'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.pageTab = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.tab_view_pager, "field 'mPageTab'");
    target.posterLargeImage = (ImageView) finder.findRequiredView(source, R.id.img_poster_large, "field 'mImgPosterLarge'");
    target.mainTitleText = (TextView) finder.findRequiredView(source, R.id.txt_main_title, "field 'mTxtMainTitle'");
    target.subTitleText = (TextView) finder.findRequiredView(source, R.id.txt_sub_title, "field 'mTxtSubTitle'");
    target.posterFavorImage = (ImageView) finder.findRequiredView(source, R.id.img_poster_favor_item, "field 'mImgPosterFavorItem'");
    target.ratingText = (TextView) finder.findRequiredView(source, R.id.txt_rating, "field 'mTxtRating'");
    target.favorTitleText = (TextView) finder.findRequiredView(source, R.id.txt_favor_area_title, "field 'mTxtFavorAreaTitle'");
    target.favorUpdateText = (TextView) finder.findRequiredView(source, R.id.txt_favor_area_update, "field 'mTxtFavorAreaUpdate'");
    // The local view is reused for each view that needs both a field and a listener, so the cast
    // and setOnClickListener act on the same lookup.
    view = finder.findRequiredView(source, R.id.btn_favor, "field 'mBtnFavor' and method 'handleClick'");
    target.favorButton = (Button) view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled. A fast double tap on favor therefore reaches handleClick once and submits one
    // bookcase task.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.handleClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'handleClick'");
    target.startButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.handleClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_favor_area, "field 'mLayoutFavorArea' and method 'handleClick'");
    target.favorAreaLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.handleClick(clicked);
        }
      });
    // This view gets no click listener here. Its callbacks reach the activity through
    // setCommentPostListener in onCreate.
    target.commentPostView = (CommentPostView) finder.findRequiredView(source, R.id.comment_post_view, "field 'mCommentPostView'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'handleClick'");
    target.downloadButton = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.handleClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'handleClick'");
    target.shareButton = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.handleClick(clicked);
        }
      });
    target.startLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_start, "field 'mLayoutStart'");
    view = finder.findRequiredView(source, R.id.img_comment_shadow, "field 'mImgCommentShadow' and method 'handleClick'");
    target.commentShadowImage = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.handleClick(clicked);
        }
      });
    // The header back image gets a listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_header_back, "method 'handleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.handleClick(clicked);
        }
      });
  }

  /**
   * Only the field references are nulled. The listeners set in inject stay attached to their
   * views.
   */
  public static void reset(DetailsPageActivity target) {
    target.loadingView = null;
    target.errorView = null;
    target.contentLayout = null;
    target.topAreaLayout = null;
    target.viewPager = null;
    target.pageTab = null;
    target.posterLargeImage = null;
    target.mainTitleText = null;
    target.subTitleText = null;
    target.posterFavorImage = null;
    target.ratingText = null;
    target.favorTitleText = null;
    target.favorUpdateText = null;
    target.favorButton = null;
    target.startButton = null;
    target.favorAreaLayout = null;
    target.commentPostView = null;
    target.downloadButton = null;
    target.shareButton = null;
    target.startLayout = null;
    target.commentShadowImage = null;
  }
}
