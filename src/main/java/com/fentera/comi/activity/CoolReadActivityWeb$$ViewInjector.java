/*
 * Uses a ButterKnife finder to bind the web view of a CoolReadActivityWeb to comi_comic_web_panel,
 * and sets the field back to null on reset.
 */
package com.fentera.comi.activity;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiWebView;

public class CoolReadActivityWeb$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CoolReadActivityWeb target, Object source) {
        // Throws if comi_comic_web_panel is not yet in the inflated layout.
        target.webView = (ComiWebView) finder.findRequiredView(source, R.id.comi_comic_web_panel, "field 'mWebView'");
    }

    public static void reset(CoolReadActivityWeb target) {
        target.webView = null;
    }
}
