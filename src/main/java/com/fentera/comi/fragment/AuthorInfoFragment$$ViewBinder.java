/*
 * Connects AuthorInfoFragment's list, error and loading fields to views found by id under the
 * given source, and unbind sets them back to null. Each Binding serves one bind call and can be
 * unbound once. A second unbind throws, because the target reference is already cleared by then.
 */
package com.fentera.comi.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;

public class AuthorInfoFragment$$ViewBinder<T extends AuthorInfoFragment> implements ViewBinder<T> {
  @Override public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static final class Binding<T extends AuthorInfoFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with the quoted field description when the id is missing or the view is
      // not of the requested type.
      target.mListView = finder.findRequiredViewAsType(source, R.id.author_page_list, "field 'mListView'", ListView.class);
      target.mErrorView = finder.findRequiredViewAsType(source, R.id.author_page_error, "field 'mErrorView'", ErrorView.class);
      target.mLoadingView = finder.findRequiredViewAsType(source, R.id.author_page_loading, "field 'mLoadingView'", LoadingView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mErrorView = null;
      target.mLoadingView = null;

      this.target = null;
    }
  }
}
