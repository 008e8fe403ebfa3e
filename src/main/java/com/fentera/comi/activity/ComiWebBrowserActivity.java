/*
 * Shows a web page in a ComiWebView under a title bar, and switches between the error, loading and
 * page views as the web view reports its state. onCreate binds the views, adds tracking query
 * parameters to the intent's URL and loads it. The page then sends JSON messages through the JS
 * interface listener to set share data, open a share dialog or register callback function names.
 * Those names are kept in jsCallbackParam and called as javascript: URLs on pause, resume, destroy
 * and account events. The back key steps back through the web history before it closes the screen.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ComiJsInterface;
import com.fentera.comi.view.ComiJsInterface.ShowShareParam;
import com.fentera.comi.view.ComiSharePopupWindow;
import com.fentera.comi.view.ComiWebView;
import com.fentera.comi.view.ComiWebView.ComiWebViewListener;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;
import com.fentera.comi.view.TitleBar.SimpleTitleBarListener;
import com.fentera.comi.view.ErrorView.ErrorViewListener;
import com.fentera.comi.view.ComiJsInterface.ComiJsInterfaceListener;

/**
 * @package com.fentera.comi.activity
 * 
 *          ComiWebBrowserActivity : WebView 显示页面
 * 
 */
public class ComiWebBrowserActivity extends BaseActivity implements
		ComiWebView.ComiWebViewListener {

	/**
	 * These four views are package-private so the injector can write them; they stay null until
	 * ButterKnife.inject runs in onCreate.
	 */
	ComiWebView webView;

	TitleBar titleBar;

	ErrorView errorView;

	LoadingView loadingView;

	private String statFrom = null;
	private String statPage = null;
	private long areaId;
	/**
	 * Makes the page-enter stat report only on the first onResume, not on every return to the
	 * screen.
	 */
	private boolean statSent = false;

	/**
	 * Written by JS protocol 4 and read when the title bar share button is clicked.
	 */
	ComiJsInterface.ShowShareParam shareParam;

	/**
	 * Holds the JS function names registered by protocol 6; it stays null until the page sends
	 * them, and no callback runs before then.
	 */
	ComiJsInterface.JSCallbackParam jsCallbackParam = null;

	@Override
	public void onWebPageShown() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Showing one state view always hides the other, so the error and loading views are never
	 * visible together.
	 */
	@Override
	public ErrorView getErrorView() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		return errorView;
	}

	@Override
	public LoadingView getLoadingView() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		return loadingView;
	}

	@Override
	public void onPageLoaded() {

	}

	@Override
	public void onTitleChanged(String title) {
		// An empty title is ignored, so the default browser title set in onCreate stays.
		if (TextTool.isEmpty(title) == false) {
			titleBar.setTitle(title);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null) {
			boolean handled;
			// 网页可以后退时先后退
			if (webView.webView != null && webView.webView.canGoBack()) {
				webView.webView.goBack();
				handled = true;
			} else {
				handled = false;
			}
			if (handled) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		unregisterOnPause = false;

		setContentView(R.layout.activity_web_browser);

		// Must follow setContentView, since the views are looked up in the layout, and must come
		// before any use of webView below.
		ButterKnife.inject(this);

		webView.setJsInterfaceListener(new ComiWebBrowserActivity.JsInterfaceListenerImp(this));
		webView.setListener(this);

		statFrom = Intents.getFrom(getIntent());
		statPage = Intents.getAreaTitle(getIntent());
		areaId = Intents.getAreaId(getIntent());

		String url = Intents.getBrowserUrl(getIntent());
		if (TextTool.isEmpty(url) == false) {
			// 对URL进行统计类的设置
			StringBuilder builder = new StringBuilder(url);
			if (url.contains("?") == false) {
				builder.append("?");
			} else {
				if (url.endsWith("?") == false && url.endsWith("&") == false) {
					builder.append("&");
				}
			}
			builder.append("stat_from=").append(statFrom)
					.append("&stat_area_id=")
					.append(areaId);
			url = builder.toString();
		}
		webView.loadUrl(url);

		errorView.setErrorViewListener(new ComiWebBrowserActivity.ErroViewListenerImpl(this));

		titleBar.hideSettingBtn().setShareVisible(false);
		titleBar.setTitle(R.string.title_browser);
		titleBar.listener = titleBarListener;
	}

	/**
	 * 标题栏监听器
	 */
	private final TitleBar.SimpleTitleBarListener titleBarListener = new TitleBar.SimpleTitleBarListener() {
		@Override
		public void onLeftClick() {
			finish();
		}

		@Override
		public void onShareClick() {
			// Sharing needs a title, description and image URL; if the page gave no page_url, the
			// web view's current URL is shared instead.
			if (shareParam != null &&
					TextTool.isEmpty(shareParam.title) == false &&
					TextTool.isEmpty(shareParam.describe) == false &&
					TextTool.isEmpty(shareParam.imageurl) == false) {
				// 页面设置了分享参数
				String shareURL = shareParam.page_url;
				if (TextTool.isEmpty(shareURL)) {
					shareURL = webView.getCurrentUrl();
				}
				ComiSharePopupWindow popupWindow = new ComiSharePopupWindow(ComiWebBrowserActivity.this);
				popupWindow.loadByShareInfo(shareParam.title,
						shareParam.describe, shareParam.imageurl, shareURL);
				popupWindow.showDialog();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The destroy callback is queued before the page is replaced with about:blank, so the
		// page's script is asked to run it first.
		if (jsCallbackParam != null &&
				TextTool.isEmpty(jsCallbackParam.page_destroy_event) == false &&
				webView != null) {
			// 调用JS注册的销毁事件
			webView.loadUrl("javascript:" + jsCallbackParam.page_destroy_event + "('')");
		}
		if (webView != null) {
			webView.loadUrl("about:blank");
			// Detaches the clients and clears the view, history and cache; nulling webView.webView
			// makes the later null checks skip the released view.
			if (webView.webView != null) {
				webView.webView.setWebViewClient(null);
				webView.webView.setWebChromeClient(null);
				webView.webView.clearView();
				webView.webView.clearHistory();
				webView.webView.clearCache(false);
				webView.webView = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * 事件处理
	 *
	 * @param event 事件
	 */
	public void onEventMainThread(AccountEvent event) {
		if (event != null) {
			// Only resultCode 2 is handled: it sends the account's ccid, type and token as JSON,
			// wrapped in single quotes, to the page's registered account function.
			switch (event.resultCode) {
				case 2: {
					if (jsCallbackParam != null &&
							TextTool.isEmpty(jsCallbackParam.account_event) == false &&
							webView != null &&
							ComiAccount.getInstance() != null &&
							ComiAccount.getInstance().info != null) {
						ComiAccountInfo.ComiAccountInfoLite info = new ComiAccountInfo.ComiAccountInfoLite();
						info.ccid = ComiAccount.getInstance().info.ccid;
						info.usertype = ComiAccount.getInstance().info.type;
						info.cctoken = ComiAccount.getInstance().info.cctoken;
						String json = ComiParser.toJson(info);
						if (TextTool.isEmpty(json) == false) {
							webView.loadUrl("javascript:" + jsCallbackParam.account_event + "('" + json + "')");
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	protected void onPause() {
		if (jsCallbackParam != null &&
				TextTool.isEmpty(jsCallbackParam.page_pause_event) == false &&
				webView != null) {
			// 调用JS注册的暂停事件
			webView.loadUrl("javascript:" + jsCallbackParam.page_pause_event + "('')");
		}
		if (webView != null) {
			// WebView.onPause and onResume are called only on SDK 11 or newer.
			if (webView.webView != null && DeviceInfo.isSdkAtLeast(11)) {
				webView.webView.onPause();
			}
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		if (jsCallbackParam != null &&
				TextTool.isEmpty(jsCallbackParam.page_resume_event) == false &&
				webView != null) {
			// 调用JS注册的唤醒事件
			webView.loadUrl("javascript:" + jsCallbackParam.page_resume_event + "('')");
		}
		if (webView != null) {
			if (webView.webView != null && DeviceInfo.isSdkAtLeast(11)) {
				webView.webView.onResume();
			}
		}
		if (!statSent) {
			statSent = true;
			ComiStat.reportEventPageEnter(statFrom, statPage);
		}
		super.onResume();
	}

    /**
     * ErrorView监听器实现
     */
    static class ErroViewListenerImpl implements ErrorView.ErrorViewListener {

    	private final ComiWebBrowserActivity activity;

    	ErroViewListenerImpl(ComiWebBrowserActivity activity) {
    		this.activity = activity;
    	}

    	/**
    	 * Clears the back history before reloading the last URL, so after a retry the back key
    	 * closes the screen instead of stepping to earlier entries.
    	 */
    	@Override
    	public void onRetryClick() {
    		ComiWebView webView = activity.webView;
    		webView.webView.clearHistory();
    		webView.loadUrl(webView.currentUrl);
    	}
    }

    /**
     * JavaScript接口监听器
     */
    static class JsInterfaceListenerImp extends ComiJsInterface.ComiJsInterfaceListener {

    	private final ComiWebBrowserActivity activity;

    	JsInterfaceListenerImp(ComiWebBrowserActivity activity) {
    		this.activity = activity;
    	}

    	/**
    	 * Returns true when this listener consumed the message; ids other than 4, 5 and 6 return
    	 * false.
    	 */
    	@Override
    	public boolean interceptJsMessage(int protocolId, String message) {
    		switch (protocolId) {
    			case 4: {
    				// Protocol 4 stores the share data even when it is incomplete, but shows the
    				// share button only once title, description and image URL are all present.
    				activity.shareParam = ComiParser.fromJson(message,
    						ComiJsInterface.ShowShareParam.class);
    				if (activity.shareParam != null &&
    						TextTool.isEmpty(activity.shareParam.title) == false &&
    						TextTool.isEmpty(activity.shareParam.describe) == false &&
    						TextTool.isEmpty(activity.shareParam.imageurl) == false) {
    					// 页面设置了分享参数
    					activity.titleBar.setShareVisible(true);
    				}
    				return true;
    			}
    			case 5: {
    				// Protocol 5 opens the share dialog at once from this message and does not
    				// touch the stored shareParam.
    				ComiJsInterface.ShowShareParam shareParam = ComiParser.fromJson(message,
    						ComiJsInterface.ShowShareParam.class);
    				if (shareParam != null &&
    						TextTool.isEmpty(shareParam.title) == false &&
    						TextTool.isEmpty(shareParam.describe) == false &&
    						TextTool.isEmpty(shareParam.imageurl) == false) {
    					// 页面设置了分享参数
    					ComiSharePopupWindow popupWindow = new ComiSharePopupWindow(activity);
    					String shareURL = shareParam.page_url;
    					if (TextTool.isEmpty(shareURL)) {
    						shareURL = activity.webView.getCurrentUrl();
    					}
    					popupWindow.loadByShareInfo(shareParam.title,
    							shareParam.describe, shareParam.imageurl,
    							shareURL);
    					popupWindow.showDialog();
    				}
    				return true;
    			}
    			case 6: {
    				// Protocol 6 replaces any earlier callback names with the newly parsed ones.
    				activity.jsCallbackParam = ComiParser.fromJson(message,
    						ComiJsInterface.JSCallbackParam.class);
    				return true;
    			}
    			default:
    				break;
    		}
    		return false;
    	}
    }
}
