/*
 * Binds CommentActivity's views through ButterKnife's Finder: inject looks up each view by its
 * resource id in source, casts it to the field's type and stores it on the target. It also gives
 * the shadow image a click listener that forwards to handleClick. reset sets the same seven fields
 * back to null so the activity drops its view references. inject must run once the layout is in
 * place, because findRequiredView expects each of these views to be present.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;
import com.fentera.comi.view.detailspage.CommentPostView;

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.comment_listview_comment, "field 'mListView'");
    target.postView = (CommentPostView) finder.findRequiredView(source, R.id.comment_layout_comment, "field 'mPostView'");
    View view;
    view = finder.findRequiredView(source, R.id.comment_img_shadow, "field 'mImgShadow' and method 'handleClick'");
    target.shadowView = (ImageView) view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives right after the
    // first, so one quick double tap on the shadow reaches handleClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(
        View v) {
        target.handleClick(v);
      }
    });
    target.titleBar = (TitleBar) finder.findRequiredView(source, R.id.comment_titlebar, "field 'mTitleBar'");
    target.errorView = (ErrorView) finder.findRequiredView(source, R.id.comment_view_error, "field 'mErrorView'");
    target.loadingView = (LoadingView) finder.findRequiredView(source, R.id.comment_view_loading, "field 'mLoadingView'");
    target.emptyView = (EmptyView) finder.findRequiredView(source, R.id.comment_view_empty, "field 'mEmptyView'");
  }

  public static void reset(CommentActivity target) {
    target.listView = null;
    target.postView = null;
    target.shadowView = null;
    target.titleBar = null;
    target.errorView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}
