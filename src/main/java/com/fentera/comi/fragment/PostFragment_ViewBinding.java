/*
 * Binds the post fragment's views from an inflated layout and routes clicks on the send-post
 * button to the fragment's handleClick through a debouncing listener. Unbind nulls each bound
 * field and detaches that listener, and it can run only once per binding.
 */
package com.fentera.comi.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.PullRefreshView;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  /**
   * Kept apart from mFabSendPost so that unbind can still detach the click listener after that
   * field is nulled.
   */
  private View sendPostView;

  public PostFragment_ViewBinding(final PostFragment target, View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredView(source, R.id.posts_fragment_layout_root, "field 'mLayoutRoot'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.posts_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.posts_error, "field 'mErrorView'", ErrorView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.posts_loading, "field 'mLoadingView'", LoadingView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.posts_refreshview, "field 'mRefreshView'", PullRefreshView.class);
    target.mImgPraiseAnim = Utils.findRequiredViewAsType(source, R.id.posts_praise_img_anim, "field 'mImgPraiseAnim'", ImageView.class);
    // One lookup serves both the field and the click handler, so the description names both uses
    // for the error raised when the view is missing.
    View view = Utils.findRequiredView(source, R.id.posts_btn_sendpost, "field 'mFabSendPost' and method 'handleClick'");
    target.mFabSendPost = Utils.castView(view, R.id.posts_btn_sendpost, "field 'mFabSendPost'", FloatingActionButton.class);
    sendPostView = view;
    // A debouncing listener drops repeated clicks that arrive before it re-enables itself, so
    // rapid taps reach handleClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.handleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mLoadingView = null;
    target.mRefreshView = null;
    target.mImgPraiseAnim = null;
    target.mFabSendPost = null;

    // The anonymous listener holds the fragment, so removing it stops the view from keeping the
    // fragment reachable after unbind.
    sendPostView.setOnClickListener(null);
    sendPostView = null;
  }
}
