/*
 * Connects LeagueFragment's list, error, loading and send-post fields to views found by id. Taps
 * on the send-post view go to the fragment's handleClick through a click listener. The send-post
 * view is kept in the Binding, so unbind can detach that listener as well as null the four fields.
 * A second unbind throws, because target is already cleared.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;

public class LeagueFragment$$ViewBinder<T extends LeagueFragment> implements ViewBinder<T> {
  @Override public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static final class Binding<T extends LeagueFragment> implements Unbinder {
    protected T target;

    private View sendPostView;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with the quoted description when the id is missing or the view is of
      // another type.
      target.mListView = finder.findRequiredViewAsType(source, R.id.league_list, "field 'mListView'", RecyclerView.class);
      target.mErrorView = finder.findRequiredViewAsType(source, R.id.league_error, "field 'mErrorView'", ErrorView.class);
      target.mLoadingView = finder.findRequiredViewAsType(source, R.id.league_loading, "field 'mLoadingView'", LoadingView.class);

      View view;
      // Found as a plain View first, so the same reference can both fill mImgSendPost and carry
      // the click listener.
      view = finder.findRequiredView(source, R.id.league_btn_sendpost, "field 'mImgSendPost' and method 'handleClick'");
      target.mImgSendPost = (ImageView) Finder.castView(view);
      sendPostView = view;
      sendPostView.setOnClickListener(new SendPostClickListener(this, target));
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mErrorView = null;
      target.mLoadingView = null;
      target.mImgSendPost = null;

      // Detaching the listener drops the view's path back to the fragment through the listener's
      // target.
      sendPostView.setOnClickListener(null);
      sendPostView = null;

      this.target = null;
    }

    /** A tap on the send-post button goes to the fragment's handleClick. */
    static final class SendPostClickListener<T extends LeagueFragment> extends DebouncingOnClickListener {
      final Binding<T> binding;
      final T target;

      SendPostClickListener(Binding<T> binding, T target) {
        this.binding = binding;
        this.target = target;
      }

      /**
       * Reached through ButterKnife's DebouncingOnClickListener, which drops taps arriving in
       * quick succession. The view is passed on so handleClick can switch on its id.
       */
      @Override public void doClick(View view) {
        target.handleClick(view);
      }
    }
  }
}
