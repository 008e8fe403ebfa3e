/*
 * Each static entry point builds a task with one mode and submits it to the shared executor.
 * doWork posts a start event (500), signs and sends the request, then posts the mode as the event
 * type, with 499 for success or 498 for failure. onEvent counts down check-ins, broadcasts
 * DutyChangedEvent after a successful list or finish, and passes the outcome to every matching
 * callback, ending with onTaskFinish. A successful list or finish replaces the static cache that
 * the find and is methods read.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.event.DutyChangedEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

/**
 * The account's duties (daily tasks that earn coins): loads the duty list, finishes a duty and
 * loads the wealth detail. The last duty list is kept for the lookups the pages make.
 */
public class DutyTask extends ComiTaskBase {

    /**
     * These mode values double as event types in onEvent, next to the start event 500.
     */
    private static final int MODE_DUTY_LIST = 1;
    private static final int MODE_FINISH_DUTY = 2;
    private static final int MODE_WEALTH_DETAIL = 3;

    /**
     * Shared by all tasks. It is replaced only by a successful reply (for a finish, only one that
     * holds a duty list) and is never reset to null.
     */
    private static MineDutyResult cachedDutyResult = null;
    /**
     * Counts check-in finish tasks that have been submitted but whose finish event has not yet
     * reached onEvent; isCheckingIn is true while the count is above zero.
     */
    private static int checkingIn = 0;

    private final int mode;
    private final String ccpwd;
    private final DutyTaskCallback callback;
    private long dutyId;
    private String dutyType;

    private MineDutyResult dutyResult;
    private MineWealthDetailResult wealthResult;

    private DutyTask(int mode, String ccpwd, DutyTaskCallback callback) {
        this.mode = mode;
        this.ccpwd = ccpwd;
        this.callback = callback;
    }

    public static void requestDutyList(String ccpwd, DutyTaskCallback callback) {
        ComiTaskExecutor.getInstance().submit(new DutyTask(MODE_DUTY_LIST, ccpwd, callback));
    }

    /**
     * loadMineDuties, requestDuties and start all forward to requestDutyList unchanged.
     */
    public static void loadMineDuties(String ccpwd, DutyTaskCallback callback) {
        requestDutyList(ccpwd, callback);
    }

    public static void requestDuties(String ccpwd, DutyTaskCallback callback) {
        requestDutyList(ccpwd, callback);
    }

    public static void start(String ccpwd, DutyTaskCallback callback) {
        requestDutyList(ccpwd, callback);
    }

    public static void finishDuty(long dutyId, String dutyType, String ccpwd, DutyTaskCallback callback) {
        DutyTask task = new DutyTask(MODE_FINISH_DUTY, ccpwd, callback);
        task.dutyId = dutyId;
        task.dutyType = dutyType;
        // The count is raised before submit, so isCheckingIn is already true when this method
        // returns; onEvent lowers it when the finish event arrives.
        if ("checkin".equals(dutyType)) {
            ++checkingIn;
        }
        ComiTaskExecutor.getInstance().submit(task);
    }

    public static void submitDuty(long dutyId, String dutyType, String ccpwd, DutyTaskCallback callback) {
        finishDuty(dutyId, dutyType, ccpwd, callback);
    }

    public static void requestWealthDetail(String ccpwd, DutyTaskCallback callback) {
        ComiTaskExecutor.getInstance().submit(new DutyTask(MODE_WEALTH_DETAIL, ccpwd, callback));
    }

    public static MineDutyResult getCachedDutyResult() {
        return cachedDutyResult;
    }

    public static MineDutyResult getMineDuties() {
        return cachedDutyResult;
    }

    /**
     * A linear scan of the cached list that returns the first item whose duty_type matches. It
     * returns null when the cache, the list or dutyType is null, or when nothing matches.
     */
    public static MineDutyResult.DutyItem findDutyByType(String dutyType) {
        MineDutyResult result = cachedDutyResult;
        if (result != null && result.duty_list != null) {
            for (MineDutyResult.DutyItem item : result.duty_list) {
                if (item != null && dutyType != null && dutyType.equals(item.duty_type)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static MineDutyResult.DutyItem findItem(String dutyType) { return findDutyByType(dutyType); }
    public static MineDutyResult.DutyItem findDuty(String dutyType) { return findDutyByType(dutyType); }
    public static MineDutyResult.DutyItem getDutyItem(String dutyType) { return findDutyByType(dutyType); }
    public static MineDutyResult.DutyItem findDutyItem(String dutyType) { return findDutyByType(dutyType); }

    public static boolean isCheckingIn() {
        return checkingIn > 0;
    }

    public static boolean isDutyEnabled() {
        // An empty or missing list counts as disabled, including before any list has loaded.
        return cachedDutyResult != null && cachedDutyResult.duty_list != null && cachedDutyResult.duty_list.size() > 0;
    }

    public static boolean isVip() {
        return cachedDutyResult != null && cachedDutyResult.vip == 1;
    }

    @Override
    protected final void doWork() {
        // Event 500 reaches onEvent as onTaskStart before the request is made.
        sendEvent(500);
        DutyBody body = new DutyBody();
        // Every mode sends ccpwd; duty id and type are set only for a finish, so the other modes
        // sign and send duty_id 0.
        body.ccpwd = ccpwd;
        switch (mode) {
            case MODE_DUTY_LIST:
                dutyResult = (MineDutyResult) request(Configs.getDutyListUrl(), body, MineDutyResult.class);
                if (dutyResult != null) {
                    cachedDutyResult = dutyResult;
                }
                // The mode becomes the event type; 499 marks success and 498 failure, and onEvent
                // reads this through event.extra.
                sendEventWithExtra(mode, dutyResult != null ? 499 : 498);
                break;
            case MODE_FINISH_DUTY:
                body.duty_id = dutyId;
                body.duty_type = dutyType;
                dutyResult = (MineDutyResult) request(Configs.getDutyFinishUrl(), body, MineDutyResult.class);
                // A finish reply without a duty list still counts as success but leaves the cache
                // unchanged.
                if (dutyResult != null && dutyResult.duty_list != null) {
                    cachedDutyResult = dutyResult;
                }
                sendEventWithExtra(mode, dutyResult != null ? 499 : 498);
                break;
            case MODE_WEALTH_DETAIL:
                wealthResult = (MineWealthDetailResult) request(Configs.getWealthDetailUrl(), body, MineWealthDetailResult.class);
                // The wealth detail is never cached; it stays only in this task until onEvent
                // hands it to the callback.
                sendEventWithExtra(mode, wealthResult != null ? 499 : 498);
                break;
        }
    }

    /**
     * POSTs (method 1) the signed body and returns the parsed result only when its ret is 0. It
     * returns null for a missing response, a nonzero ret or a Volley error, so callers treat every
     * failure the same way.
     */
    private ProtocolResult request(String url, DutyBody body, Class<? extends ProtocolResult> resultClass) {
        ProtocolRequest.Builder builder = new ProtocolRequest.Builder(url, resultClass);
        builder.method = 1;
        builder.body = body;
        try {
            Response<ProtocolResult> response = performVolley(builder.build());
            DutyResultBase result = response != null ? (DutyResultBase) response.result : null;
            return result != null && result.ret == 0 ? result : null;
        } catch (VolleyError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        // Undoes the increment from finishDuty on the finish event, whether it succeeded or
        // failed; the > 0 check keeps the count from going negative.
        if (event.type == MODE_FINISH_DUTY && "checkin".equals(dutyType) && checkingIn > 0) {
            --checkingIn;
        }
        // The broadcast comes before the callback check, so other listeners learn of a change even
        // when this task has no callback.
        if ((event.type == MODE_DUTY_LIST || event.type == MODE_FINISH_DUTY) && event.extra == 499) {
            EventCenter.post(new DutyChangedEvent());
        }
        if (callback == null) {
            return;
        }
        boolean ok = event.extra == 499;
        switch (event.type) {
            // The start event returns early, so onTaskFinish follows only the result event.
            case 500:
                callback.onTaskStart();
                return;
            case MODE_DUTY_LIST:
                if (ok) {
                    callback.onDutyListLoaded(dutyResult);
                    callback.onDutyResult(dutyResult);
                    callback.onMineDutyResult(dutyResult);
                    callback.onDutyListUpdated();
                } else {
                    callback.onDutyListFailed();
                    callback.onDutyError();
                    callback.onLoadError();
                }
                break;
            case MODE_FINISH_DUTY:
                if (ok) {
                    callback.onFinishDutySuccess();
                    callback.onDutyResult(dutyResult);
                    callback.onDutyDataChanged();
                } else {
                    callback.onFinishDutyFailed();
                    callback.onDutyError();
                }
                break;
            case MODE_WEALTH_DETAIL:
                if (ok) {
                    callback.onWealthDetailLoaded(wealthResult);
                    callback.onWealthDetailResult(wealthResult);
                } else {
                    callback.onDutyError();
                    callback.onLoadError();
                }
                break;
        }
        // Runs once per task, after the result callbacks of any mode.
        callback.onTaskFinish();
    }

    /**
     * The pages implement the callbacks they need; each outcome reaches every callback of its
     * kind.
     */
    public interface DutyTaskCallback {
        /**
         * Every method has an empty default, so an implementer overrides only what it uses; for
         * each task, onTaskStart comes first and onTaskFinish last.
         */
        default void onTaskStart() {}
        default void onTaskFinish() {}
        default void onDutyListLoaded(MineDutyResult result) {}
        default void onDutyResult(MineDutyResult result) {}
        default void onMineDutyResult(MineDutyResult result) {}
        default void onDutyListUpdated() {}
        default void onDutyDataChanged() {}
        default void onDutyListFailed() {}
        default void onDutyError() {}
        default void onLoadError() {}
        default void onFinishDutySuccess() {}
        default void onFinishDutyFailed() {}
        default void onWealthDetailLoaded(MineWealthDetailResult result) {}
        default void onWealthDetailResult(MineWealthDetailResult result) {}
    }

    /**
     * The request body for all modes; ccid is read from the account when the body is created.
     */
    public static class DutyBody extends ProtocolBody {
        public String ccid = ComiAccount.getCcid();
        public String ccpwd;
        public long duty_id;
        public String duty_type;

        @Override
        public byte[] getBody() {
            // The sign is the MD5 of the base sign, ccid and duty_id joined by semicolons, plus a
            // fixed suffix. It is computed just before serialization, so it matches the fields
            // that are sent.
            sign = TextTool.md5(getBaseSign() + ";" + ccid + ";" + duty_id + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    public static class DutyResultBase extends ProtocolResult {
        /**
         * ret 0 is the only value that request accepts as success; msg is carried but not read in
         * this class.
         */
        public int ret;
        public String msg;
    }

    public static class MineDutyResult extends DutyResultBase {
        public int vip;
        public List<DutyItem> duty_list;

        public static class DutyItem implements IUnProguardComi {
            /**
             * duty_type is the key findDutyByType matches on, and "checkin" marks the type that
             * isCheckingIn counts.
             */
            public long duty_id;
            public String duty_type;
            public String title;
            public String subtitle;
            public String award_title;
            public String icon;
            public String status;
            public String detail_url;
            public DutyExtInfo duty_ext_info;
        }

        public static class DutyExtInfo implements IUnProguardComi {
            public String appshare_title;
            public String appshare_content;
            public String appshare_imgurl;
        }
    }

    public static class MineWealthDetailResult extends DutyResultBase {
        public String wealth_avail;
        public List<WealthItem> wealth_list;
        public List<RewardItem> reward_list;

        public static class WealthItem implements IUnProguardComi {
            public String wealth;
            public String source;
            public String dead_time;
        }

        public static class RewardItem implements IUnProguardComi {
            public long date_time;
            public int kubi;
            public String desc;
        }
    }
}
