/*
 * Shows a title bar and a web view that loads Configs.getLegacyUseUrl(); the title bar's left
 * button closes the screen.
 */
package com.fentera.comi.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.view.ComiWebView;
import com.fentera.comi.view.TitleBar;

public class UseLegacyActivity extends BaseActivity {
    ComiWebView webView;

    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_legacy);
        // Must follow setContentView so the injected views exist before titleBar and webView are
        // used below.
        ButterKnife.inject(this);
        // The title bar setters chain, each returning the bar.
        titleBar.hideSettingBtn().setShareVisible(false).setTitle(R.string.setting_legacy_use);
        titleBar.listener = new TitleBar.SimpleTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        };
        webView.loadUrl(Configs.getLegacyUseUrl());
    }
}
