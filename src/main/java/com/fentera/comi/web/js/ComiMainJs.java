/*
 * Exposes app functions to script running in a WebView. Calls fall into two groups. Queries such
 * as account info, channel, version, device id, subscription and praise return their answer
 * synchronously from AccountHelper and AppConfig. Page-opening and button requests build a Message
 * whose what is one of the MSG_ID_ codes, put the untouched JSON into its Bundle under
 * "bundle_key_json_params", and send it to mHandler, whose thread then does the UI work. The
 * nested classes are the shapes that page JSON is parsed into.
 */
package com.fentera.comi.web.js;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.fentera.comi.util.AppConfig;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.stat.NetworkTimeFormatter;
import com.fentera.comi.stat.StatEvent;
import com.fentera.comi.stat.StatReporter;
import com.fentera.comi.web.AccountHelper;
import com.fentera.comi.web.core.AbsComiJs;

import java.lang.reflect.Method;

import org.json.JSONObject;

public final class ComiMainJs extends AbsComiJs {

    /**
     * The what codes the handler uses to tell requests apart. Each forwarding method below sends
     * exactly one of them, so the values must stay distinct.
     */
    public static final int MSG_ID_OPEN_COMIC_DETAIL = 1;
    public static final int MSG_ID_OPEN_COMIC_READER = 2;
    public static final int MSG_ID_OPEN_FEED_BACK = 3;
    public static final int MSG_ID_SHOW_SHARE_BTN = 4;
    public static final int MSG_ID_POPUP_SHARE_PANEL = 5;
    public static final int MSG_ID_SET_JS_CALLBACK = 6;
    public static final int MSG_ID_OPEN_LOGIN = 7;
    public static final int MSG_ID_OPEN_AUTHOR_PAGE = 8;
    public static final int MSG_ID_OPEN_LEAGUE_PAGE = 9;
    public static final int MSG_ID_RETURN_MAINTAB = 10;
    public static final int MSG_ID_OPEN_MALL_PAGE = 11;
    public static final int MSG_ID_OPEN_POST_DETAIL = 12;
    public static final int MSG_ID_OPEN_POST_SEND = 13;
    public static final int MSG_ID_OPEN_NEW_BROWSER = 14;
    public static final int MSG_ID_OPEN_ANIME_PAGE = 15;
    public static final int MSG_ID_SHOW_HELP_BTN = 16;
    public static final int MSG_ID_OPEN_RECHARGE_KUBI = 17;
    public static final int MSG_ID_OPEN_RECHARGE_VIP = 18;
    public static final int MSG_ID_OPEN_DUTY_LIST = 19;
    public static final int MSG_ID_OPEN_RECHARGE_DIALOG = 20;

    /**
     * The handler goes to AbsComiJs. Every forwarding method below posts to mHandler and quietly
     * does nothing when it is null, while the synchronous queries work either way.
     */
    public ComiMainJs(Handler handler) {
        super(handler);
    }

    /**
     * One shared shape for many request kinds, so most fields stay unset for any single call. In
     * this file only product_id and source_id are read, after JsonUtils.fromJson parses the page's
     * JSON in reportPraise and reportWebpageBuy.
     */
    public static class JSInterfaceParams implements IUnProguardComi {
        public String mode;
        public long comic_id;
        public long anime_id;
        public long ep_id;
        //league
        public long league_id;
        //author
        public long author_id;
        public String tab_name;
        //Mall & Kubi Pay
        public String url;
        // common
        public String product_id;
        public String source_id;
        public String post_type;
        //post
        public long post_id;
    }

    /**
     * Share content fields. Nothing in this class parses them, because the share requests forward
     * raw JSON to the handler.
     */
    public static class ShowShareParams implements IUnProguardComi {
        public String describe;
        public String weibo_describe;
        public String title;
        public String imageurl;
        public String page_url;
        public String source_id;
    }

    /**
     * Parsed by isSubscribe and subscribe and passed whole to AccountHelper, which reads the
     * fields.
     */
    public static class JSFavorParam implements IUnProguardComi {
        public long comic_id;
        public long anime_id;
        public int subscribe_type;
        public boolean result;
        public String source_id;
    }

    public static class JSPostParams implements IUnProguardComi {
        /**
         * Stays 0 unless the parsed JSON sets it.
         */
        public long delete_id = 0;
        public PostInfo post_info;
        public UserInfo user_info;
    }

    public static class JSRechargeParam implements IUnProguardComi {
        /**
         * String values for a recharge outcome.
         */
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";
        public static final String CANCEL = "cancel";

        public String card_id;
        public String recharge_callback;
    }

    /**
     * Parsed by praise and handed whole to AccountHelper.praise.
     */
    public static class JSPraiseParam implements IUnProguardComi {
        public String praise_type;
        public long post_id;
        public long reply_id;
        public int praise;
        public long comic_id;
        public long anime_id;
        public long ep_id;
        public boolean result;
    }

    public static class JSShareResultParam implements IUnProguardComi {
        /**
         * String values for the result field.
         */
        public static final String RESULT_COMPLETE = "complete";
        public static final String RESULT_ERROR = "error";
        public static final String RESULT_CANCEL = "cancel";

        public String result;
        public String platform;
    }

    /**
     * Also exposed to script, so calling toString on the injected object from the page yields this
     * fixed name instead of the default class name and hash.
     */
    @Override
    @JavascriptInterface
    public final String toString() {
        return "injectedObject";
    }

    /*
    return true if function support, false otherwise
    * */
    @JavascriptInterface
    public final boolean checkSupport(String jsonParams) {

        boolean supported = false;

        // Null or empty input skips the lookup and returns false.
        if (!StringUtils.isEmpty(jsonParams)) {

            Method m = null;
            try {
                final JSONObject param = new JSONObject(jsonParams);
                // A missing "function" key gives an empty name, which getMethod cannot match, so
                // the answer is false.
                String functionName = param.optString("function");
                // Matches only a public method of that name taking exactly one String,
                // superclasses included. For example, {"function":"openMallPage"} matches, but
                // {"function":"toString"} does not, because toString takes no argument.
                m = Class.forName(this.getClass().getName()).getMethod(functionName, String.class);

            } catch (Exception ex) {
                // Malformed JSON, an unknown name and a failed class lookup all end here with m
                // still null.
                ex.printStackTrace();
            }

            supported = (m != null);
        }

        return supported;
    }

    /**
     * The argument is ignored. Every getter takes one String anyway, which is the signature
     * checkSupport looks for, so the page can probe for them too.
     */
    @JavascriptInterface
    public final String getAccountInfo(String json_params) {
        return AccountHelper.getAccountInfo();
    }

    @JavascriptInterface
    public final String getEaseOfflineMsgCount(String json_params) {
        // Wraps the count as a JSON object, e.g. a count of 3 becomes {"count":3}.
        return String.format("{\"count\":%d}", AccountHelper.getEaseOfflineMsgCount());
    }

    @JavascriptInterface
    public final String getChannelId(String json_params) {
        return AppConfig.getChannelId();
    }

    @JavascriptInterface
    public final String getAppVersionName(String json_params) {
        return AppConfig.getAppVersionName();
    }

    @JavascriptInterface
    public final String getDeviceID(String json_params) {
        return AppConfig.getDeviceID();
    }

    @JavascriptInterface
    public final void openLoginPage(final String params) {
        // WebView calls interface methods on a background thread, so the request is posted and the
        // handler's thread runs it. The JSON is forwarded raw and unparsed, even when null.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            // 打开登录页面
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_LOGIN);
            msg.setData(bundle);
            // sendToTarget delivers to the handler that obtainMessage came from, which here is
            // always mHandler.
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final boolean logoutAccount(String param) {
        // 登出账户
        return AccountHelper.logout();
    }


    @JavascriptInterface
    public final boolean setJSCallback(final String params) {
        boolean bStatus = false;

        // True only means the request was queued, not that the handler accepted it. A missing
        // handler or null or empty params gives false and posts nothing.
        if (mHandler != null && !StringUtils.isEmpty(params)) {
            bStatus = true;
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_SET_JS_CALLBACK);
            msg.setData(bundle);
            msg.sendToTarget();
        }

        return bStatus;
    }

    @JavascriptInterface
    public final void openComicDetailsPage(final String params) {
        // Same forwarding as openLoginPage. All parsing and validation of params is left to the
        // handler for MSG_ID_OPEN_COMIC_DETAIL.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_COMIC_DETAIL);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openEpisodeReaderPage(final String params) {
        // Posts MSG_ID_OPEN_COMIC_READER with the raw JSON. The page gets no return value to tell
        // whether the reader opened.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_COMIC_READER);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openFeedBackPage(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_FEED_BACK);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openLeaguePage(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_LEAGUE_PAGE);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openPostDetail(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_POST_DETAIL);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openDutyListPage(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_DUTY_LIST);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openPostSend(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_POST_SEND);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openAuthorPage(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_AUTHOR_PAGE);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openMallPage(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_MALL_PAGE);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openNewBrowser(final String params) {
        // Posts MSG_ID_OPEN_NEW_BROWSER. Any url in the JSON reaches the handler unchecked.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_NEW_BROWSER);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openRechargeKubi(final String params) {
        // Posts MSG_ID_OPEN_RECHARGE_KUBI. The recharge variants differ only in their what code.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_RECHARGE_KUBI);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openRechargeVip(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_RECHARGE_VIP);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void openAnimeDetailsPage(final String params) {

        // Unlike the other forwarding methods, this one also requires a logged-in user. Otherwise
        // the request is dropped silently and the page gets no signal.
        if (AppConfig.isLogin() && mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_ANIME_PAGE);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void showShareBtn(final String params) {
        // Only posts MSG_ID_SHOW_SHARE_BTN. Turning the JSON into share content is up to the
        // handler.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_SHOW_SHARE_BTN);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void showHelpBtn(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_SHOW_HELP_BTN);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void popupSharePanel(final String params) {
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_POPUP_SHARE_PANEL);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final boolean isSubscribe(final String params) {
        // The answer goes straight back to the script without the handler, so this works even when
        // mHandler is null.
        final JSFavorParam favorParam = JsonUtils.fromJson(params, JSFavorParam.class);
        return AccountHelper.isSubscribe(favorParam);
    }

    @JavascriptInterface
    public final boolean subscribe(final String params) {
        // Same parse as isSubscribe, but the change is made through AccountHelper.subscribe and
        // its result returned.
        final JSFavorParam favorParam = JsonUtils.fromJson(params, JSFavorParam.class);
        return AccountHelper.subscribe(favorParam);
    }

    @JavascriptInterface
    public final boolean praise(final String params) {
        final JSPraiseParam praiseParam = JsonUtils.fromJson(params, JSPraiseParam.class);
        return AccountHelper.praise(praiseParam);
    }

    @JavascriptInterface
    public final void reportPraise(final String params) {
        // A null parse result from bad or empty JSON skips the report. Otherwise only source_id is
        // passed on, and it may itself be null.
        final JSInterfaceParams jsparam = JsonUtils.fromJson(params, JSInterfaceParams.class);
        if (jsparam != null) {
            NetworkTimeFormatter.report("webpage", jsparam.source_id);
        }
    }

    @JavascriptInterface
    public final void returnToMainTab(String param) {
        // Posts MSG_ID_RETURN_MAINTAB. Leaving the page is up to the handler.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", param);
            final Message msg = mHandler.obtainMessage(MSG_ID_RETURN_MAINTAB);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public final void reportWebpageBuy(final String params) {
        final JSInterfaceParams jsparam = JsonUtils.fromJson(params, JSInterfaceParams.class);
        if (jsparam != null) {

            final String product_id = jsparam.product_id;
            final String source_id = jsparam.source_id;
            new StringBuilder("func reportWebpageBuy : product_id = ").append(product_id).append(" , source_id = ")
                    .append(source_id);
            // Reports only when both ids are non-empty. For example, product_id "p1" with
            // source_id "" sends nothing, while "p1" and "s2" send a webpage_buy event carrying
            // those two keys.
            if (!(StringUtils.isEmpty(product_id) || StringUtils.isEmpty(source_id))) {
                final StatEvent statEvent = new StatEvent();
                statEvent.put("product_id", product_id);
                statEvent.put("source_id", source_id);
                StatReporter.report("webpage_buy", statEvent.params);
            }
        }
    }

    @JavascriptInterface
    public final void openRechargeDialog(final String params) {
        // Posts MSG_ID_OPEN_RECHARGE_DIALOG, the highest code in use. A new request type needs a
        // new distinct code and a handler case.
        if (mHandler != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("bundle_key_json_params", params);
            final Message msg = mHandler.obtainMessage(MSG_ID_OPEN_RECHARGE_DIALOG);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

}
