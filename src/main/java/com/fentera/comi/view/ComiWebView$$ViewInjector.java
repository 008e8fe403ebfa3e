/*
 * Binds the view with id webview into ComiWebView.webView during inject, and reset clears that
 * field again.
 */
package com.fentera.comi.view;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class ComiWebView$$ViewInjector {
    public static void reset(ComiWebView target) {
        target.webView = null;
    }

    public static void inject(ButterKnife.Finder finder, ComiWebView target, Object source) {
        target.webView = (WebView) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    }
}
