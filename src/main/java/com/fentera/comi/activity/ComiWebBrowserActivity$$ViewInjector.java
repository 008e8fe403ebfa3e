/*
 * Binds the four views of the web browser screen into the activity's fields by view id, and clears
 * them again. inject runs after the layout is set, because each lookup is a required one and fails
 * when the id is absent.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ComiWebBrowserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fentera.comi.activity.ComiWebBrowserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230810, "field 'mWebView'");
    target.webView = (com.fentera.comi.view.ComiWebView) view;
    view = finder.findRequiredView(source, 2131230809, "field 'mTitleBar'");
    target.titleBar = (com.fentera.comi.view.TitleBar) view;
    view = finder.findRequiredView(source, 2131230811, "field 'mErrorView'");
    target.errorView = (com.fentera.comi.view.ErrorView) view;
    view = finder.findRequiredView(source, 2131230812, "field 'mLoadingView'");
    target.loadingView = (com.fentera.comi.view.LoadingView) view;
  }

  /**
   * Nulls the same four fields that inject fills, so the activity no longer holds its views.
   */
  public static void reset(com.fentera.comi.activity.ComiWebBrowserActivity target) {
    target.webView = null;
    target.titleBar = null;
    target.errorView = null;
    target.loadingView = null;
  }
}
