/*
 * Fetches the theme list or applies a theme on the server, with the mode picked by loadThemePage
 * (1) or applyTheme (2). doWork posts the request and keeps the parsed result in a field, sending
 * an event whether or not the request succeeded. onEvent passes the result to the callback after
 * filterAccessibleThemes removes VIP themes the user may not use. A failed request leaves the
 * result null, which reaches the callback as a null list or a ret of -1.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

public final class ThemeTask extends ComiTaskBase {

    /**
     * 0 until a factory sets it; with 0, doWork neither sends a request nor an event.
     */
    private int             mode        = 0;

    private ThemePageResult pageResult  = null;
    private ThemeApplyResult applyResult = null;
    private ThemeCallback    callback    = null;
    private int              themeId     = 0;

    /**
     * 加载主题信息列表，并过滤掉没有权限使用的主题
     * @param source 主题列表
     * @return 过滤后的列表
     */
    private static List<ThemeInfo> filterAccessibleThemes(List<ThemeInfo> source) {
        // A null source gives null, not an empty list. Example: types [free, vip, level] with VIP
        // disabled give [free, level].
        List<ThemeInfo> themeList = null;
        if (source != null) {
            themeList = new ArrayList<ThemeInfo>();
            for (ThemeInfo tmpTheme : source) {
                // A VIP theme is kept only when both AppInfo.vipEnabled and DutyTask.isVip() are
                // true; because TYPE_VIP is the receiver of equals, a null type does not throw and
                // the theme is kept.
                if (ThemeInfo.TYPE_VIP.equals(tmpTheme.type) && (!AppInfo.vipEnabled || !DutyTask.isVip())) {
                    continue;
                }
                themeList.add(tmpTheme);
            }
        }
        return themeList;
    }

    //**************** 主题页静态接口 ****************
    /***
     * 加载主题信息信息
     */
    public static void loadThemePage(ThemeCallback callback) {

        ThemeTask task      = new ThemeTask();
        task.callback       = callback;
        task.mode           = 1;

        ComiTaskExecutor.getInstance().submit(task);
    }

    //**************** 加载主题静态接口 ****************
    public static void applyTheme(int themeId, ThemeCallback callback) {
        ThemeTask task  = new ThemeTask();
        task.themeId        = themeId;
        task.callback       = callback;
        task.mode           = 2;
        ComiTaskExecutor.getInstance().submit(task);
    }

    //**************** 具体实现 ****************
    @Override
    protected final void doWork() {
        if(mode == 1) {
            ThemePageBody pageBody = new ThemePageBody();
            ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getThemePageUrl(), ThemePageResult.class);
            builder.method = 1;
            builder.body = pageBody;
            ProtocolRequest request = builder.build();

            try {
                Response response = performVolley(request);
                // A response with a null result also leaves pageResult null, which onEvent reports
                // as a null list.
                if(null != response) {
                    pageResult = (ThemePageResult) response.result;
                }
            } catch (VolleyError volleyError) {
                volleyError.printStackTrace();
            }
            // Sent on failure too, so the callback always gets an answer.
            sendEventWithExtra(499,499);

        } else if(mode == 2) {
            ThemeApplyBody applyBody = new ThemeApplyBody();
            ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getThemeApplyUrl(), ThemeApplyResult.class);
            builder.method = 1;
            builder.body = applyBody;
            ProtocolRequest request = builder.build();
            // theme_id is written into the same body object the builder was given.
            applyBody.theme_id = themeId;
            try {
                Response response = performVolley(request);
                if(null != response) {
                    applyResult = (ThemeApplyResult) response.result;
                }
            } catch (VolleyError volleyError) {
                volleyError.printStackTrace();
            }
            sendEventWithExtra(499,499);
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent taskResult) {
        super.onEvent(taskResult);
        if(null == callback) {
            return;
        }

        if(mode == 1) {
            // A missing result is passed on as a null list, not as an empty one.
            callback.onPageLoaded(null != pageResult ? filterAccessibleThemes(pageResult.theme_list) : null);
        } else if(mode == 2) {
            if(null != applyResult) {
                // The server's ret is passed through unchanged, even if non-zero, together with
                // the filtered list.
                callback.onApplyResult(applyResult.ret, filterAccessibleThemes(applyResult.theme_list));
            } else {
                // -1 stands for no parsed response, whether from a network error or an empty
                // result.
                callback.onApplyResult(-1, null);
            }
        }
    }

    //region start background data body
    public static class ThemePageBody extends ProtocolBody {

        @Override
        public byte[] getBody() {
            // Signs by taking the MD5 of the base signature with a fixed suffix appended.
            sign = TextTool.md5(getBaseSign() + ";sign_salt_placeholder");
            return ComiParser.toJsonBytes(this);
        }
    }
    //endregion

    //region start background data result
    public static class ThemePageResult extends ProtocolResult {
        public int ret;
        public String msg;
        public List<ThemeInfo> theme_list;
    }
    //endregion

    //region start load theme body
    public static class ThemeApplyBody extends ProtocolBody {
        public int theme_id;
        @Override
        public byte[] getBody() {
            sign = TextTool.md5(getBaseSign() + ";sign_salt_placeholder");
            return ComiParser.toJsonBytes(this);
        }
    }
    //endregion

    //region start load theme result
    public static class ThemeApplyResult extends ProtocolResult {
        public int ret;
        public String msg;
        public List<ThemeInfo> theme_list;
    }
    //endregion

    //region callback
    public interface ThemeCallback {
        /**
         * 读取页面信息
         */
        void onPageLoaded(List<ThemeInfo> themeInfoList);

        /***
         * 加载主题
         */
        void onApplyResult(int ret,   List<ThemeInfo> themeInfoList);
    }
    //endregion

    //region ThemeInfo
    public static class ThemeInfo implements IUnProguardComi {
        public static final int STATUS_UNKOWN     = 0;
        public static final int STATUS_BUYED      = 1;    //已购买
        public static final int STATUS_USING      = 2;    //正在使用

        public static final String TYPE_FREE    = "free";
        public static final String TYPE_KUBI    = "kubi_buy";
        /**
         * The only type that filterAccessibleThemes can remove.
         */
        public static final String TYPE_VIP     = "vip";
        public static final String TYPE_LEVEL   = "level";

        public int      id;
        public int      status;
        public String   type;
        public String   label;
        public String   use_area;
        public String   poster;
        public int      user_level;
        public ProductInfo kubi_product;
    }
    //endregion
}
