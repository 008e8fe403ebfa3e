package com.fentera.comi.activity;

import com.fentera.comi.view.ComiWebView;
import com.fentera.comi.view.ErrorView$ErrorViewListener;

/**
 * ErrorView监听器实现
 */
class ComiWebBrowserActivity$ErroViewListenerImpl implements ErrorView$ErrorViewListener {

	private final ComiWebBrowserActivity activity;

	ComiWebBrowserActivity$ErroViewListenerImpl(ComiWebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetryClick() {
		ComiWebView webView = activity.webView;
		webView.innerWebView.clearHistory();
		webView.loadUrl(webView.url);
	}
}
