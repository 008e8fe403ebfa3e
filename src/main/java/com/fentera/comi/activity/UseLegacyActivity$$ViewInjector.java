/*
 * Binds the web view and title bar of UseLegacyActivity from the inflated layout by id, and reset
 * nulls both fields again.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiWebView;
import com.fentera.comi.view.TitleBar;

public class UseLegacyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, UseLegacyActivity target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, so a layout missing either view fails here.
        view = finder.findRequiredView(source, R.id.activity_use_legacy_web_view, "field \'mWebView\'");
        target.webView = (ComiWebView) view;
        view = finder.findRequiredView(source, R.id.activity_use_legacy_title_bar, "field \'mTitleBar\'");
        target.titleBar = (TitleBar) view;
    }

    public static void reset(UseLegacyActivity target) {
        target.webView = null;
        target.titleBar = null;
    }
}
