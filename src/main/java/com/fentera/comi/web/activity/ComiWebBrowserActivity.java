/*
 * Hosts a web page in a ComiWebView and bridges it to native screens. onCreate normalizes the
 * incoming url and tags it with the stat source. It then registers a ComiMainJs bridge named
 * comicool, which posts numbered messages to a main-looper Handler. The handler parses each
 * message's JSON and either opens a native screen, shows a title-bar button, or stores the
 * callback names the page registers. Those names, held in callbackParam, let lifecycle hooks,
 * activity results, share results and account events call back into the page through javascript:
 * urls, until onDestroy detaches everything.
 */
package com.fentera.comi.web.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.fentera.comi.IntentExtras;
import com.fentera.comi.activity.BaseActivity2;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.stat.StatEvent;
import com.fentera.comi.stat.StatReporter;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.web.AccountHelper;
import com.fentera.comi.web.R;
import com.fentera.comi.web.core.WebCoreInterface;
import com.fentera.comi.web.js.ComiMainJs;
import com.fentera.comi.web.js.JSCallbackParam;
import com.fentera.comi.web.widget.ComiWebView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.common.ui.theme.ThemeManager;

import java.util.List;

public class ComiWebBrowserActivity extends BaseActivity2 implements WebCoreInterface {
    /**
     * Both values come from the intent's StatInfo. statFrom is appended to the loaded url as
     * stat_from, and both are reported with the page-enter event.
     */
    private String statFrom = null;
    private String statFromName = null;
    /**
     * Makes onResume send the page-enter stat event at most once per activity instance.
     */
    private boolean hasReportedEnter = false;

    private ComiWebView webView;
    private ComiTitleBar titleBar;
    private ErrorView errorView;
    private ProgressBar progressBar;
    private View nightOverlay;

    private String url;
    /**
     * Set only by bridge message 6. It stays null until the page registers its callbacks, and
     * every call back into the page checks it first.
     */
    private JSCallbackParam callbackParam = null;
    /**
     * Set by bridge message 16. The title-bar info button opens it only when it is an http url.
     */
    private String infoUrl = null;

    /**
     * Both are read in onResume. reloadOnResume is checked first, so when both are true only the
     * reload runs and clearHistoryOnResume stays set for a later resume.
     */
    private Boolean reloadOnResume = false;
    private Boolean clearHistoryOnResume = false;

    private Handler handler;

    /**
     * Share data from bridge message 4, used when the title-bar share button is clicked.
     */
    private ComiMainJs.ShowShareParams shareParams;

    @Override
    public void finish() {
        // The start tag is read before super.finish(). A screen started with bho_start_from_normal
        // also returns to the main screen, with a null tab name, when it closes.
        String startFrom = IntentExtras.getFromTag(getIntent());
        super.finish();
        if ("bho_start_from_normal".equals(startFrom)) {
            AccountHelper.backToMain(this, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results from screens this page opened. Request 100 reloads the current url.
        // Requests 1201 and 1202 hand post data back to the page through post_detail_event or
        // post_send_event, and only when the page registered that callback.
        ComiMainJs.JSPostParams params;
        switch (requestCode) {
            case 100:
                // With no current url nothing is reloaded. After a reload, reloadOnResume is
                // cleared so that onResume does not load the same page again.
                if (this.webView.getCurrentUrl() != null) {
                    this.url = this.webView.getCurrentUrl();
                    this.webView.loadUrl(this.url);
                    this.reloadOnResume = false;
                    return;
                }
                return;
            case 1201:
                if (this.callbackParam != null && !StringUtils.isEmpty(this.callbackParam.post_detail_event)) {
                    params = new ComiMainJs.JSPostParams();
                    List<PostInfo> postInfoList = IntentExtras.getPostList(data);
                    PostInfo postInfo = IntentExtras.getPostInfo(data);
                    // Only the first post in the returned list is used, as the deleted post's id,
                    // and a single returned post goes into post_info. Either may be absent, which
                    // leaves that field unset.
                    if (postInfoList != null && postInfoList.size() > 0) {
                        params.delete_id = postInfoList.get(0).post_id;
                    }
                    if (postInfo != null) {
                        params.post_info = postInfo;
                    }
                    String paramStr = JsonUtils.toJson(params);
                    if (!StringUtils.isEmpty(paramStr)) {
                        // The JSON is wrapped in single quotes as the callback's only argument.
                        // For example, a callback named onDetail yields
                        // javascript:onDetail('{...}').
                        this.webView.loadUrl("javascript:" + this.callbackParam.post_detail_event + "('" + paramStr + "')");
                        return;
                    }
                    return;
                }
                return;
            case 1202:
                if (this.callbackParam != null && !StringUtils.isEmpty(this.callbackParam.post_send_event)) {
                    params = new ComiMainJs.JSPostParams();
                    List<PostInfo> postInfoList2 = IntentExtras.getPostList(data);
                    List<UserInfo> userInfoList = IntentExtras.getUserList(data);
                    // For a sent post, the first entry of the returned post list and user list
                    // fill post_info and user_info.
                    if (postInfoList2 != null && postInfoList2.size() > 0) {
                        params.post_info = postInfoList2.get(0);
                    }
                    if (userInfoList != null && userInfoList.size() > 0) {
                        params.user_info = userInfoList.get(0);
                    }
                    String paramStr2 = JsonUtils.toJson(params);
                    if (!StringUtils.isEmpty(paramStr2)) {
                        this.webView.loadUrl("javascript:" + this.callbackParam.post_send_event + "('" + paramStr2 + "')");
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first. Only when there is no history, or no web view, does it
        // set result code 99 with an empty intent and finish.
        if (this.webView == null || !this.webView.canGoBack()) {
            setResult(99, new Intent());
            finish();
            return;
        }
        this.webView.goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comi_web_browser);
        StatInfo statInfo = IntentExtras.getStatInfo(getIntent());
        if (statInfo != null) {
            this.statFrom = statInfo.stat_from;
            this.statFromName = statInfo.stat_from_name;
        }
        String dispatchUrl = IntentExtras.getUrl(getIntent());
        if (!StringUtils.isEmpty(dispatchUrl)) {
            dispatchUrl = dispatchUrl.trim();
            if (!StringUtils.isEmpty(dispatchUrl)) {
                StringBuilder urlBuilder = new StringBuilder();
                if (!StringUtils.isHttpUrl(dispatchUrl)) {
                    urlBuilder.append("http://");
                }
                urlBuilder.append(dispatchUrl);
                if (!dispatchUrl.contains("?")) {
                    urlBuilder.append("?");
                } else if (!dispatchUrl.endsWith("?") && !dispatchUrl.endsWith("&")) {
                    urlBuilder.append("&");
                }
                // Without a StatInfo, statFrom is null, and StringBuilder appends the text null,
                // giving stat_from=null.
                dispatchUrl = urlBuilder.append("stat_from=").append(this.statFrom).toString();
            }
        }
        // A null url stays null and an all-blank one becomes empty. Either is still passed to
        // loadUrl below.
        this.url = dispatchUrl;
        this.webView = (ComiWebView) findViewById(R.id.comi_web_view);
        this.titleBar = (ComiTitleBar) findViewById(R.id.web_browser_title);
        this.errorView = (ErrorView) findViewById(R.id.web_error_view);
        this.progressBar = (ProgressBar) findViewById(R.id.web_progress);
        this.nightOverlay = findViewById(R.id.comic_web_night_overlay);
        // Dispatches the calls the page makes through the JS bridge
        this.handler = new Handler(getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                // The Handler runs on the main looper, so every action runs on the main thread
                // whichever thread posts the message. Each message carries its arguments as a JSON
                // string under bundle_key_json_params, and message.what selects the action. A null
                // parse result makes most cases do nothing.
                Bundle data = message.getData();
                if (data == null) {
                    return;
                }
                String jsonParams = data.getString("bundle_key_json_params");
                switch (message.what) {
                    // Cases that open native screens pass js_api as the source tag, together with
                    // the same fixed label string.
                    case 1: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        if (params != null) {
                            AccountHelper.openComicDetail(ComiWebBrowserActivity.this, params.comic_id, "js_api", "\u9875\u9762\u8c03\u7528", params.source_id);
                        }
                        return;
                    }
                    case 2: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        if (params != null) {
                            AccountHelper.openComicReader(ComiWebBrowserActivity.this, params.comic_id, params.ep_id, params.mode, "js_api", "\u9875\u9762\u8c03\u7528", params.source_id);
                            return;
                        }
                        return;
                    }
                    case 3:
                        AccountHelper.openLogin(ComiWebBrowserActivity.this);
                        return;
                    case 4: {
                        // The stored share data replaces any earlier value, even when incomplete.
                        // The share button is shown only when title, describe and imageurl are all
                        // non-empty, and a button shown earlier is not hidden again.
                        ComiWebBrowserActivity.this.shareParams = JsonUtils.fromJson(jsonParams, ComiMainJs.ShowShareParams.class);
                        if (ComiWebBrowserActivity.this.shareParams != null && !StringUtils.isEmpty(ComiWebBrowserActivity.this.shareParams.title) && !StringUtils.isEmpty(ComiWebBrowserActivity.this.shareParams.describe) && !StringUtils.isEmpty(ComiWebBrowserActivity.this.shareParams.imageurl)) {
                            ComiWebBrowserActivity.this.titleBar.setShareVisible(true);
                        }
                        return;
                    }
                    case 5: {
                        // Shares at once instead of through the button. With no page_url, the web
                        // view's current url is shared, and the outcome returns through
                        // shareListener.
                        ComiMainJs.ShowShareParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.ShowShareParams.class);
                        if (params != null && !StringUtils.isEmpty(params.title) && !StringUtils.isEmpty(params.describe) && !StringUtils.isEmpty(params.imageurl)) {
                            String pageUrl = params.page_url;
                            if (StringUtils.isEmpty(pageUrl)) {
                                pageUrl = ComiWebBrowserActivity.this.webView.getCurrentUrl();
                            }
                            AccountHelper.share(ComiWebBrowserActivity.this, params.title, params.describe, params.imageurl, pageUrl, params.weibo_describe, params.source_id, ComiWebBrowserActivity.this.shareListener);
                        }
                        return;
                    }
                    case 6:
                        // Whatever fromJson returns, including null, replaces the whole set of
                        // registered callback names.
                        ComiWebBrowserActivity.this.callbackParam = JsonUtils.fromJson(jsonParams, JSCallbackParam.class);
                        return;
                    case 7:
                        AccountHelper.openRecharge(ComiWebBrowserActivity.this, "js_api", "\u9875\u9762\u8c03\u7528");
                        return;
                    case 8: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        if (params != null) {
                            AccountHelper.openAuthorPage(ComiWebBrowserActivity.this, params.author_id, "js_api", "\u9875\u9762\u8c03\u7528");
                            return;
                        }
                        return;
                    }
                    // Message 9 does nothing. break and return end handleMessage the same way
                    // here, because nothing follows the switch.
                    case 9:
                        break;
                    case 10: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        if (params != null) {
                            AccountHelper.backToMain(ComiWebBrowserActivity.this, params.tab_name);
                            break;
                        }
                        return;
                    }
                    case 11:
                        AccountHelper.openFeedback(ComiWebBrowserActivity.this);
                        return;
                    case 12: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        // A post id of 0 is treated as missing.
                        if (params != null && params.post_id != 0L) {
                            AccountHelper.openPostDetail(ComiWebBrowserActivity.this, params.post_id, "\u9875\u9762\u8c03\u7528");
                            return;
                        }
                        return;
                    }
                    case 13: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        // PostInfo.isUseableSendInfo decides whether the post type and ids are
                        // enough to open the send screen.
                        if (params != null && PostInfo.isUseableSendInfo(params.post_type, params.comic_id, params.league_id, params.anime_id)) {
                            AccountHelper.openPostSend(ComiWebBrowserActivity.this, params.post_type, params.comic_id, params.league_id, params.anime_id, params.source_id);
                            return;
                        }
                        return;
                    }
                    case 14: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        if (params != null && !StringUtils.isEmpty(params.url)) {
                            AccountHelper.openInfoPage(ComiWebBrowserActivity.this, params.url, ComiWebBrowserActivity.this.getResources().getText(R.string.app_name));
                            return;
                        }
                        return;
                    }
                    case 15: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        if (params != null && params.anime_id != 0L) {
                            // An episode id of 0 or below is passed as -1.
                            AccountHelper.openAnimePlayer(ComiWebBrowserActivity.this, params.anime_id, params.ep_id > 0L ? params.ep_id : -1L, "js_api", "\u9875\u9762\u8c03\u7528");
                            return;
                        }
                        return;
                    }
                    case 16: {
                        ComiMainJs.JSInterfaceParams params = JsonUtils.fromJson(jsonParams, ComiMainJs.JSInterfaceParams.class);
                        if (params == null) {
                            return;
                        }
                        // infoUrl is stored even when it is not an http url. In that case the info
                        // button stays hidden, and a click on it does nothing.
                        ComiWebBrowserActivity.this.infoUrl = params.url;
                        if (StringUtils.isHttpUrl(ComiWebBrowserActivity.this.infoUrl)) {
                            ComiWebBrowserActivity.this.titleBar.setInfoVisible(true);
                            return;
                        }
                        return;
                    }
                    case 17:
                        AccountHelper.openMessageCenter(ComiWebBrowserActivity.this, "js_api", "\u9875\u9762\u8c03\u7528");
                        return;
                    case 18:
                        AccountHelper.openMyFavorites(ComiWebBrowserActivity.this, "js_api", "\u9875\u9762\u8c03\u7528");
                        return;
                    case 19:
                        AccountHelper.openSettings(ComiWebBrowserActivity.this);
                        return;
                    case 20:
                        // The parsed card info is passed on exactly as returned, with no null
                        // check here.
                        AccountHelper.openRechargeCard(ComiWebBrowserActivity.this, JsonUtils.fromJson(jsonParams, RechargeCardInfo.class));
                        return;
                    default:
                        return;
                }
            }
        };
        // The page reaches the bridge as comicool. Through WebCoreInterface, this activity
        // receives title, loading, progress and error calls.
        this.webView.setJsInterface(new ComiMainJs(this.handler), "comicool");
        this.webView.setCoreInterface(this);
        this.errorView.setErrorViewListener(this.errorViewListener);
        this.titleBar.listener = this.titleBarListener;
        // jsEventListener is a static slot on AccountHelper, so each new browser instance
        // overwrites it. onDestroy sets it back to null.
        AccountHelper.jsEventListener = this.jsListener;
        new StringBuilder("func onCreate : load url = ").append(this.url);
        this.webView.loadUrl(this.url);
    }

    @Override
    protected void onDestroy() {
        // The page's destroy callback runs with an empty string argument before the web view is
        // released and nulled.
        if (!(this.callbackParam == null || StringUtils.isEmpty(this.callbackParam.page_destroy_event) || this.webView == null)) {
            this.webView.loadUrl("javascript:" + this.callbackParam.page_destroy_event + "('')");
        }
        if (this.webView != null) {
            // After the bridge and core interface are detached, webView becomes null, and the
            // listeners check for null before touching it.
            this.webView.setJsInterface(null, null);
            this.webView.setCoreInterface(null);
            this.webView.release();
            this.webView = null;
        }
        this.handler = null;
        AccountHelper.jsEventListener = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The page is told it is pausing before the web view itself is paused.
        if (!(this.callbackParam == null || StringUtils.isEmpty(this.callbackParam.page_pause_event) || this.webView == null)) {
            this.webView.loadUrl("javascript:" + this.callbackParam.page_pause_event + "('')");
        }
        // WebView.onPause and onResume exist only from API 11, so older versions skip them.
        if (this.webView != null && Build.VERSION.SDK_INT >= 11) {
            this.webView.onPause();
        }
        StatReporter.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The page's resume callback runs first, even on the first resume after onCreate.
        if (!(this.callbackParam == null || StringUtils.isEmpty(this.callbackParam.page_resume_event) || this.webView == null)) {
            this.webView.loadUrl("javascript:" + this.callbackParam.page_resume_event + "('')");
        }
        // The enter event is sent only when both the source tag and the name are present. A
        // missing value still sets hasReportedEnter, so the event is never retried.
        if (!this.hasReportedEnter) {
            this.hasReportedEnter = true;
            String fromTag = this.statFrom;
            String fromName = this.statFromName;
            new StringBuilder("func ").append("reportEventPageEnter").append(" : from = ").append(fromTag).append(" , fromName = ").append(fromName);
            if (!StringUtils.isEmpty(fromTag) && !StringUtils.isEmpty(fromName)) {
                StatEvent event = new StatEvent();
                event.put("from", fromTag);
                event.put("area_title", fromName);
                StatReporter.reportEvent("eventpage_enter", event.data);
            }
        }
        if (this.webView != null) {
            if (this.reloadOnResume.booleanValue()) {
                // The reload uses the web view's current url rather than the url from the intent,
                // and stores it back in url.
                this.url = this.webView.getCurrentUrl();
                this.webView.loadUrl(this.url);
                this.reloadOnResume = false;
            } else if (this.clearHistoryOnResume.booleanValue()) {
                // Drops the back history and reloads the current page, and then clears the flag so
                // this happens once.
                this.webView.clearHistory();
                this.webView.loadUrl(this.webView.getCurrentUrl());
                this.clearHistoryOnResume = false;
            }
            if (Build.VERSION.SDK_INT >= 11) {
                this.webView.onResume();
            }
        }
        StatReporter.onResume(this);
        super.onResume();
        // The night overlay is refreshed on every resume as well as in onThemeUpdate, so a theme
        // change made while the page was away shows on return.
        if (ThemeManager.getInstance().isNightMode()) {
            this.nightOverlay.setVisibility(View.VISIBLE);
        } else {
            this.nightOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThemeUpdate() {
        super.onThemeUpdate();
        if (ThemeManager.getInstance().isNightMode()) {
            this.nightOverlay.setVisibility(View.VISIBLE);
        } else {
            this.nightOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showError() {
        // The error view covers the page and hides the progress bar. It is made focusable before
        // requestFocus so that it can take focus.
        this.errorView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.errorView.setFocusable(true);
        this.errorView.setFocusableInTouchMode(true);
        this.errorView.requestFocus();
    }

    @Override
    public final void setTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            this.titleBar.setTitle(title);
        }
    }

    @Override
    public final void showLoading(boolean isFailPageOrError) {
        // Loading changes are ignored while the page is a fail page or in error, so the view set
        // by showError stays as it is.
        if (!isFailPageOrError) {
            this.errorView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideLoading(boolean isFailPageOrError) {
        if (!isFailPageOrError) {
            this.errorView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onProgressChanged(int value) {
        this.progressBar.setProgress(value);
    }

    /**
     * Reports share outcomes to the page through share_result_event, as JSON with result complete
     * or error plus the platform. A null platform is sent as an empty string, and nothing is sent
     * unless the page registered the callback.
     */
    private AccountHelper.WebShareListener shareListener = new AccountHelper.WebShareListener() {

        @Override
        public final void onComplete(String platform) {
            sendResult("complete", platform);
        }

        @Override
        public final void onError(String platform) {
            sendResult("error", platform);
        }

        private void sendResult(String result, String platform) {
            if (ComiWebBrowserActivity.this.callbackParam != null && !StringUtils.isEmpty(ComiWebBrowserActivity.this.callbackParam.share_result_event)) {
                ComiMainJs.JSShareResultParam params = new ComiMainJs.JSShareResultParam();
                params.result = result;
                if (platform == null) {
                    platform = "";
                }
                params.platform = platform;
                String paramStr = JsonUtils.toJson(params);
                if (!StringUtils.isEmpty(paramStr)) {
                    ComiWebBrowserActivity.this.webView.loadUrl("javascript:" + ComiWebBrowserActivity.this.callbackParam.share_result_event + "('" + paramStr + "')");
                }
            }
        }
    };

    /**
     * Title-bar back finishes the activity directly. It skips the web-history walk and the result
     * code 99 that the hardware back key uses.
     */
    private final ComiTitleBar.OnTitleBarListener titleBarListener = new ComiTitleBar.OnTitleBarListener() {

        @Override
        public final void onTitleBarBackClick() {
            ComiWebBrowserActivity.this.finish();
        }

        @Override
        public final void onTitleBarInfoClick() {
            if (StringUtils.isHttpUrl(ComiWebBrowserActivity.this.infoUrl)) {
                AccountHelper.openInfoPage(ComiWebBrowserActivity.this, ComiWebBrowserActivity.this.infoUrl, ComiWebBrowserActivity.this.getResources().getText(R.string.app_name));
            }
        }

        @Override
        public final void onTitleBarShareClick() {
            // Repeats the completeness check from message 4, because shareParams may since have
            // been replaced by an incomplete set.
            if (ComiWebBrowserActivity.this.shareParams != null && !StringUtils.isEmpty(ComiWebBrowserActivity.this.shareParams.title) && !StringUtils.isEmpty(ComiWebBrowserActivity.this.shareParams.describe) && !StringUtils.isEmpty(ComiWebBrowserActivity.this.shareParams.imageurl)) {
                String pageUrl = ComiWebBrowserActivity.this.shareParams.page_url;
                if (StringUtils.isEmpty(pageUrl)) {
                    pageUrl = ComiWebBrowserActivity.this.webView.getCurrentUrl();
                }
                AccountHelper.share(ComiWebBrowserActivity.this, ComiWebBrowserActivity.this.shareParams.title, ComiWebBrowserActivity.this.shareParams.describe, ComiWebBrowserActivity.this.shareParams.imageurl, pageUrl, ComiWebBrowserActivity.this.shareParams.weibo_describe, ComiWebBrowserActivity.this.shareParams.source_id, ComiWebBrowserActivity.this.shareListener);
            }
        }
    };

    private final ErrorView.ErrorViewListener errorViewListener = new ErrorView.ErrorViewListener() {

        // Retry clears the history and reloads the web view's current url, not the url from the
        // intent.
        @Override
        public final void onRetry() {
            if (ComiWebBrowserActivity.this.webView != null) {
                ComiWebBrowserActivity.this.webView.clearHistory();
                ComiWebBrowserActivity.this.webView.loadUrl(ComiWebBrowserActivity.this.webView.getCurrentUrl());
            }
        }
    };

    /**
     * Forwards app-wide account events to the page's registered callbacks, each only while
     * callbackParam and webView exist. Logout calls its callback with no argument. Subscribe,
     * praise and recharge pass the JSON object unquoted, while account and bet pass their string
     * inside single quotes.
     */
    private final AccountHelper.JsEventListener jsListener = new AccountHelper.JsEventListener() {

        @Override
        public final void onLogout() {
            if (ComiWebBrowserActivity.this.callbackParam != null && !StringUtils.isEmpty(ComiWebBrowserActivity.this.callbackParam.logout_event) && ComiWebBrowserActivity.this.webView != null) {
                ComiWebBrowserActivity.this.webView.loadUrl("javascript:" + ComiWebBrowserActivity.this.callbackParam.logout_event + "()");
            }
        }

        @Override
        public final void onSubscribe(ComiMainJs.JSFavorParam param) {
            if (ComiWebBrowserActivity.this.callbackParam != null && param != null && ComiWebBrowserActivity.this.webView != null) {
                ComiWebBrowserActivity.this.webView.loadUrl("javascript:" + ComiWebBrowserActivity.this.callbackParam.subscribe_event + "(" + JsonUtils.toJson(param) + ")");
            }
        }

        @Override
        public final void onPraise(ComiMainJs.JSPraiseParam param) {
            if (ComiWebBrowserActivity.this.callbackParam != null && param != null && ComiWebBrowserActivity.this.webView != null) {
                ComiWebBrowserActivity.this.webView.loadUrl("javascript:" + ComiWebBrowserActivity.this.callbackParam.praise_event + "(" + JsonUtils.toJson(param) + ")");
            }
        }

        @Override
        public final void onRecharge(ComiMainJs.JSRechargeParam param) {
            if (ComiWebBrowserActivity.this.callbackParam != null && param != null && ComiWebBrowserActivity.this.webView != null) {
                ComiWebBrowserActivity.this.webView.loadUrl("javascript:" + ComiWebBrowserActivity.this.callbackParam.recharge_event + "(" + JsonUtils.toJson(param) + ")");
            }
        }

        @Override
        public final void onAccountEvent(String accountInfo) {
            if (ComiWebBrowserActivity.this.callbackParam != null && !StringUtils.isEmpty(accountInfo) && !StringUtils.isEmpty(ComiWebBrowserActivity.this.callbackParam.account_event) && ComiWebBrowserActivity.this.webView != null) {
                ComiWebBrowserActivity.this.webView.loadUrl("javascript:" + ComiWebBrowserActivity.this.callbackParam.account_event + "('" + accountInfo + "')");
            }
        }

        @Override
        public final void onBet(String racetInfo) {
            if (ComiWebBrowserActivity.this.callbackParam != null && !StringUtils.isEmpty(racetInfo) && !StringUtils.isEmpty(ComiWebBrowserActivity.this.callbackParam.bet_event) && ComiWebBrowserActivity.this.webView != null) {
                ComiWebBrowserActivity.this.webView.loadUrl("javascript:" + ComiWebBrowserActivity.this.callbackParam.bet_event + "('" + racetInfo + "')");
            }
        }
    };
}
