/*
 * Runs account work as queued tasks: registering, logging in with typed or saved credentials,
 * switching account, querying and editing the profile, and VIP check-in. Each task is built with a
 * type, and doWork branches on it to build a signed POST request, run it through performVolley,
 * and update ComiAccount, ComiDB, preferences and LoginStateEvent or VipCheckinEvent listeners.
 * Some branches queue more tasks: a switch queues a registration, and successful logins queue
 * ComiAccountTask(4). Work that must follow doWork goes through sendEvent to onEvent, which
 * restores the saved account or merges an edited profile into the live account store.
 */
package com.fentera.comi.user.task;

import com.android.volley.VolleyError;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.db.ComiAccountData;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.stat.EventReportBody;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.Configs;
import com.fentera.comi.user.AccountHelper;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.user.UserCallback;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountTask;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.user.event.VipCheckinEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.support.account.ComiAccountLoginBody;
import com.fentera.comi.support.account.ComiAccountRegBody;
import com.fentera.comi.support.account.ComiAccountResult;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.third.PushManager;

import java.util.List;

/**
 * 账户任务类, 主要完成账户的登录/注册/切换等入口操作
 */
public final class ComiUserTask extends ComiTaskBase {

    /**
     * These values select the branch in doWork; any type other than 1 to 6 and 8 falls to the
     * default and does nothing.
     */
    public static final int TASK_TYPE_REG = 1;
    public static final int TASK_TYPE_LOGIN = 2;
    public static final int TASK_TYPE_SWITCH = 3;
    public static final int TASK_TYPE_USER_INFO_EDIT = 4;
    public static final int TASK_TYPE_USER_INFO_QUERY = 5;
    public static final int TASK_TYPE_VIP_SIGN_IN = 6;   // VIP签到

    /**
     * Inner codes have their own numbering, separate from the task types; they are passed to
     * sendEvent and matched in onEvent.
     */
    private static final int TASK_INNER_RESTORE = 1;
    private static final int TASK_INNER_RESTORE_SAVED = 2;
    private static final int TASK_INNER_USER_INFO_EDITED = 3;

    /**
     * Input for the reg, login and switch branches; the saved-login branch replaces it with the
     * database copy, and the edit branch replaces it with the edited profile that onEvent then
     * merges.
     */
    public ComiAccountInfo accountInfo = null;  // 这个将作为notify返回数据
    private int taskType;

    /**
     * When true, login reads credentials from ComiDB, treats a failed request as a success on
     * local data, reports "auto_login", and on failure queues ComiAccountTask(6) instead of
     * posting a failure event.
     */
    public boolean usedSaved = false; //是否使用持久化的用户信息登录
    // 编辑用户信息
    private String nickname = null;
    private String avatar = null;
    /**
     * Defaults matter only for an edit task not built by editUserInfo: "unknown" is non-empty, so
     * it is sent as is, while a birthday of 0 falls back to the stored one.
     */
    private String gender = "unknown";
    private String icon = null;
    private String shortDesc = null;
    private long birthday;
    private int showSubscribe = 1;

    /**
     * Only the type is set here; callers fill accountInfo or usedSaved before submitting.
     */
    public ComiUserTask (int type) {
        taskType = type;
    }

    /**
     * Queues the edit and returns at once; the outcome arrives later as a LoginStateEvent with
     * action 5, with resultCode 0 on success and -1 otherwise.
     */
    public static void editUserInfo(
            String nickname,
            String avatar,
            String icon,
            String gender,
            long birthday,
            String shortDesc,
            int showSubscribe) {

        ComiUserTask task = new ComiUserTask(TASK_TYPE_USER_INFO_EDIT);

        task.nickname = nickname;
        task.avatar = avatar;
        task.gender = gender;
        task.birthday = birthday;
        task.icon = icon;
        task.shortDesc = shortDesc;
        task.showSubscribe = showSubscribe;

        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected final void doWork() {

        switch (taskType) {
            case TASK_TYPE_SWITCH:
                // Dropping the in-memory account and the stored accounts first means the
                // registration queued below starts with no current account.
                ComiAccount.resetInstance(false);
                ComiDB.clearAccounts();
                ComiAccount.state = 0;

                LoginStateEvent event = new LoginStateEvent();
                event.action = 3;
                EventCenter.post(event);

                // A switch therefore ends as a fresh registration with the same accountInfo, run
                // as a separate task after this one.
                ComiUserTask regTask = new ComiUserTask(TASK_TYPE_REG);
                regTask.accountInfo = accountInfo;
                ComiTaskExecutor.getInstance().submit(regTask);
                break;
            case TASK_TYPE_REG:
                // With no accountInfo, the code skips straight to the failure block below, which
                // posts action 2 with no account type.
                if (accountInfo != null) {
                    ComiAccountRegBody body = new ComiAccountRegBody();
                    body.updateData(accountInfo);

                    ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getAccountRegUrl(), ComiAccountResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();

                    // A VolleyError leaves result null, which is treated the same as a rejected
                    // registration.
                    ComiAccountResult result = null;
                    try {
                        result = (ComiAccountResult) performVolley(request).result;
                    } catch (VolleyError error) {
                        error.printStackTrace();
                    }

                    // Success needs ret 0 and a non-empty ccid and ccpwd; anything else falls
                    // through to the failure block.
                    if (result != null && result.ret == 0 && !TextTool.isEmpty(result.ccid) && !TextTool.isEmpty(result.ccpwd)) {
                        ComiAccount store = ComiAccount.getAccountStore(true);
                        ComiAccountInfo info = new ComiAccountInfo(result);
                        // The token comes from the caller's accountInfo, not from the result-built
                        // info.
                        info.token = accountInfo.token;

                        // Local fallback mapping: "male" becomes "m", "female" becomes "f", and
                        // any other non-empty value, such as "other", becomes "unknown".
                        if (TextTool.isEmpty(info.gender)) {
                            // 如果服务器没有下发gender性别属性
                            EventReportBody.LabelGuideOperation operation = EventReportBody.LabelGuideOperation.queryFromDB();
                            if (operation != null && !TextTool.isEmpty(operation.gender)) {
                                // 使用本地保存的性别属性
                                switch (operation.gender) {
                                    case "male":
                                        info.gender = "m";
                                        break;
                                    case "female":
                                        info.gender = "f";
                                        break;
                                    default:
                                        info.gender = "unknown";
                                        break;
                                }
                                new StringBuilder("ACCOUNT_TASK_TYPE_REG : use local gender is ").append(info.gender);
                            }
                        }

                        store.setAccount(info);

                        // 加载账户信息完毕
                        ComiAccount.state = 3;

                        int unreadMsgCount = result.unread_msg;
                        // The count is stored per account; for ccid "123" the key is
                        // "unread_msg_count123".
                        PreferenceTool.putInt("unread_msg_count" + result.ccid, unreadMsgCount);

                        // 已经登陆成功
                        event = new LoginStateEvent();
                        event.action = 0;
                        event.accountType = info.type;
                        event.unreadMsgCount = result.unread_msg;
                        event.regAward = result.reg_award;
                        EventCenter.post(event);

                        ComiDB.saveAccount(info);

                        ComiTaskExecutor.getInstance().submit(new ComiAccountTask(4));

                        String ccid = result.ccid;
                        if (UserCallback.callback != null) {
                            UserCallback.callback.onLogin(ccid);
                        }
                        Analytics.report("reg_login", info.type, info.gender);
                        // Breaking here leaves the switch, so the failure block below runs only
                        // when registration did not succeed.
                        break;
                    }
                }

                ComiAccount.state = 0;

                event = new LoginStateEvent();
                event.action = 2;
                if (accountInfo != null) {
                    event.accountType = accountInfo.type;
                }
                EventCenter.post(event);

                break;

            case TASK_TYPE_LOGIN:
                // A saved login never encodes the password again, because the stored copy is read
                // fresh on each run.
                if (usedSaved) {
                    // 如果使用本地保存的accountInfo登陆,则每次都重新从本地数据库读取
                    ComiAccountInfo localInfo = ComiDB.getAccount();
                    accountInfo = localInfo;
                } else {
                    // 加密一次密码
                    accountInfo.ccpwd = TextTool.encodePassword(accountInfo.ccpwd);
                }

                // MIN_VALUE stays in place when no response arrives, so listeners can tell a
                // missing response apart from a server ret code.
                int resultCode = Integer.MIN_VALUE;
                if (accountInfo != null && !TextTool.isEmpty(accountInfo.ccid) && !TextTool.isEmpty(accountInfo.ccpwd)) {

                    // Before the network call, a saved login installs the stored account, sets the
                    // push token, and asks onEvent to restore the local account, so local data is
                    // available even if the request then fails.
                    if (usedSaved) {
                        ComiAccount.getAccountStore(true).info = accountInfo;

                        PushManager.setAccessToken(accountInfo.token);

                        sendEvent(TASK_INNER_RESTORE_SAVED);
                    }

                    ComiAccountLoginBody body = new ComiAccountLoginBody();
                    body.updateData(accountInfo);

                    ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getAccountLoginUrl(), ComiAccountResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();

                    ComiAccountResult result = null;
                    try {
                        result = (ComiAccountResult) performVolley(request).result;
                    } catch (VolleyError error) {
                        error.printStackTrace();
                    }

                    ComiAccount store = ComiAccount.getAccountStore(true);
                    ComiAccountInfo info = null;
                    // The same success test and gender fallback as in registration, but here the
                    // database save comes before the event is posted.
                    if (result != null && result.ret == 0 && !TextTool.isEmpty(result.ccid) && !TextTool.isEmpty(result.ccpwd)) {
                        info = new ComiAccountInfo(result);
                        info.token = accountInfo.token;
                        // 服务器未下发gender字段时，使用本地存储的gender属性
                        if (TextTool.isEmpty(info.gender)) {
                            EventReportBody.LabelGuideOperation operation = EventReportBody.LabelGuideOperation.queryFromDB();
                            if (operation != null && !TextTool.isEmpty(operation.gender)) {
                                // 使用本地保存的性别属性
                                switch (operation.gender) {
                                    case "male":
                                        info.gender = "m";
                                        break;
                                    case "female":
                                        info.gender = "f";
                                        break;
                                    default:
                                        info.gender = "unknown";
                                        break;
                                }
                                new StringBuilder("ACCOUNT_TASK_TYPE_LOGIN : use local gender is ").append(info.gender);
                            }
                        }
                        store.setAccount(info);

                        ComiDB.saveAccount(info);

                        int unreadMsgCount = result.unread_msg;
                        PreferenceTool.putInt("unread_msg_count" + info.ccid, unreadMsgCount);
                    }

                    if (result != null) {
                        resultCode = result.ret;
                    }

                    // A saved login counts as a success even when the server call failed; the
                    // stored accountInfo then supplies the type, unread count and ccid below.
                    if (info != null || usedSaved) {
                        ComiAccount.state = 3;

                        if (info == null) {
                            info = accountInfo;
                        }

                        LoginStateEvent event1 = new LoginStateEvent();
                        event1.action = 0;
                        event1.accountType = info.type;
                        event1.unreadMsgCount = info.unreadMsgCount;
                        event1.usedSaved = this.usedSaved;
                        EventCenter.post(event1);

                        // Both successful paths queue ComiAccountTask(4) and notify UserCallback
                        // with code 0.
                        ComiTaskExecutor.getInstance().submit(new ComiAccountTask(4));

                        UserCallback.notifyResult(0, info.ccid, info);

                        //Stat " phone_login " action && " auto_login " action
                        Analytics.report(usedSaved ? "auto_login" : "phone_login", info.type, info.gender);

                        new StringBuilder("ACCOUNT_TASK_TYPE_LOGIN success , is used saved ? ").append(this.usedSaved);
                        break;
                    }

                }

                // 登陆失败
                ComiAccount.state = 0;
                // Reached when credentials are missing, the request fails, or the server rejects
                // them; saved logins hand off to ComiAccountTask(6) instead of posting action 1.
                if(usedSaved){
                    ComiTaskExecutor.getInstance().submit(new ComiAccountTask(6));
                }else{
                    LoginStateEvent loginFailedEvent = new LoginStateEvent();
                    loginFailedEvent.action = 1;
                    loginFailedEvent.usedSaved = usedSaved;
                    loginFailedEvent.accountType = accountInfo != null ? accountInfo.type : 0;
                    loginFailedEvent.resultCode = resultCode;
                    EventCenter.post(loginFailedEvent);
                }


                // UserCallback hears about the failure on both paths, with a null ccid when there
                // was no accountInfo.
                UserCallback.notifyResult(-1, accountInfo != null ? accountInfo.ccid : null, null);
                new StringBuilder("ACCOUNT_TASK_TYPE_LOGIN failed , is used saved ? ").append(this.usedSaved);
                break;

            case TASK_TYPE_USER_INFO_QUERY:{
                // With no current account the branch does nothing and posts no event.
                ComiAccountInfo info = ComiAccount.getCurrentAccount();
                if (info != null) {
                    ComiAccountResult result = null;

                    UserInfoQueryBody body = new UserInfoQueryBody();
                    body.ccid = info.ccid;
                    body.cctoken = info.cctoken;
                    body.user_type = info.type;

                    ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(UserApi.getUserInfoQueryUrl(), ComiAccountResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();

                    try {
                        result = (ComiAccountResult) performVolley(request).result;
                    } catch (VolleyError error) {
                        error.printStackTrace();
                    }

                    // Only responses for the same ccid are applied, and only four fields of the
                    // current account object are updated in place; no event is posted on a
                    // mismatch or failure.
                    if (result != null && TextTool.isSame(result.ccid, info.ccid)) {
                        info.vip = result.vip;
                        info.avatar = result.avatar;
                        info.unreadMsgCount = result.unread_msg;
                        info.levelInfo = result.level_info;

                        ComiDB.saveAccount(info);

                        LoginStateEvent event2 = new LoginStateEvent();
                        event2.action = 6;
                        event2.accountType = info.type;
                        event2.unreadMsgCount = info.unreadMsgCount;
                        event2.usedSaved = this.usedSaved;
                        EventCenter.post(event2);
                    }
                }

            } break;

            case TASK_TYPE_USER_INFO_EDIT: {

                // Empty edit values fall back to the current account: an empty gender keeps the
                // stored one, and a birthday of 0 or less reuses info.birthday.
                ComiAccountInfo info = ComiAccount.getCurrentAccount();

                if (info != null) {
                    UserInfoEditBody body = new UserInfoEditBody();
                    body.ccid = info.ccid;
                    body.ccpwd = info.ccpwd;

                    body.nickname = nickname;
                    body.avatar = avatar;
                    body.icon = icon;
                    body.gender = TextTool.isEmpty(gender) ? info.gender : gender;
                    // For example, a birthday of 0 sends TimeTool.formatTime(info.birthday).
                    body.birthday = birthday > 0 ? TimeTool.formatTime(birthday) : TimeTool.formatTime(info.birthday);
                    body.short_desc = shortDesc;
                    body.show_subscribe = showSubscribe;

                    ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(UserApi.getUserInfoEditUrl(), UserInfoEditResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();

                    UserInfoEditResult ret = null;
                    try {
                        ret = (UserInfoEditResult) performVolley(request).result;
                    } catch (VolleyError error) {
                        error.printStackTrace();
                    }

                    // On success, the profile is rebuilt from the request body, not from the
                    // response, saved to the database, and then merged into the live store by
                    // onEvent.
                    if (ret != null && ret.ret == 0) {
                        accountInfo = new ComiAccountInfo();
                        accountInfo.ccid = body.ccid;
                        accountInfo.nickname = body.nickname;
                        accountInfo.avatar = body.avatar;
                        accountInfo.birthday = body.birthday;
                        accountInfo.gender = body.gender;
                        accountInfo.icon = body.icon;
                        accountInfo.shortDesc = body.short_desc;
                        accountInfo.showSubscribe = body.show_subscribe;

                        ComiDB.saveAccount(accountInfo);

                        sendEvent(TASK_INNER_USER_INFO_EDITED);

                        break;
                    }
                }


                // Reached when there is no current account or the edit fails; action 5 with
                // resultCode -1 is the failure signal that matches the success event posted in
                // onEvent.
                LoginStateEvent event2 = new LoginStateEvent();
                event2.action = 5;
                event2.resultCode = -1;
                EventCenter.post(event2);

            } break;

            case TASK_TYPE_VIP_SIGN_IN:
            // Type 8 shares this branch; the event's type and taskType fields carry the task type
            // so listeners can tell the two apart.
            case 8:{

                ComiAccountInfo info = ComiAccount.getCurrentAccount();
                if(info!=null) {
                    VipCheckinBody body = new VipCheckinBody();
                    body.ccid = info.ccid;
                    body.cctoken = info.cctoken;
                    body.user_type = info.type;

                    ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(UserApi.getVipCheckinUrl(), VipCheckinResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();

                    // The event is posted whenever a current account exists; after a VolleyError
                    // only success=false is set, so type keeps its default.
                    VipCheckinEvent vipCheckinEvent = new VipCheckinEvent();
                    VipCheckinResult ret = null;
                    try {
                        ret = (VipCheckinResult) performVolley(request).result;
                    } catch (VolleyError error) {
                        error.printStackTrace();
                        vipCheckinEvent.success=false;
                    }

                    if(ret!=null && ret.ret==0){
                        // 累加奖励积分并保存
                        String str=ComiAccount.getKubi();
                        str= String.valueOf(Integer.parseInt(str)+ret.reward_kubi);
                        ComiAccount.updateWealthBalance(str);

                        vipCheckinEvent.success=true;
                        // points, count and rewardKubi all receive the same reward value.
                        vipCheckinEvent.points=vipCheckinEvent.count=vipCheckinEvent.rewardKubi=ret.reward_kubi;
                        vipCheckinEvent.type=vipCheckinEvent.taskType=taskType;

                    } else if(ret!=null){
                        // The type is still set, so the screen that asked ends its wait and shows
                        // the error.
                        vipCheckinEvent.success=false;
                        vipCheckinEvent.type=vipCheckinEvent.taskType=taskType;
                    }
                    EventCenter.post(vipCheckinEvent);

                }
            }
            default:

                break;
        }

    }

    @Override
    protected final void onEvent(ComiTaskEvent taskResult) {
        switch (taskResult.type) {
            // Both restore cases delegate to ComiAccount; the flag passed matches whether saved
            // data is being used.
            case TASK_INNER_RESTORE:
                ComiAccount.restoreLocalAccount(false);
                break;

            case TASK_INNER_RESTORE_SAVED:
                ComiAccount.restoreLocalAccount(true);
                break;

            case TASK_INNER_USER_INFO_EDITED: {
                // getAccountStore(false) may return null; the merge is then skipped, but the
                // success event is still posted.
                ComiAccount store = ComiAccount.getAccountStore(false);
                if (store != null) {
                    store.setAccount(accountInfo, true);
                    // setAccount takes no zero values: a cleared "show favorites" is set here
                    store.info.showSubscribe = accountInfo.showSubscribe;
                }

                LoginStateEvent event = new LoginStateEvent();
                event.action = 5;
                event.resultCode = 0;
                EventCenter.post(event);
            } break;
        }
    }

    /**
     * VIP 签到请求结果
     */
    private static class VipCheckinResult extends ProtocolResult {
        public int ret;
        public int reward_kubi;
        public String msg;
    }

    /**
     * 请求body
     */
    private static class VipCheckinBody extends ProtocolBody {
        public String ccid;
        public String cctoken;
        public int user_type;

        /**
         * The sign is set on each call, right before the object is passed to ComiParser.toBytes,
         * so the bytes always carry the current sign.
         */
        @Override
        public byte[] getBody() {
            sign = getBaseSign() + ";mangahub";
            return ComiParser.toBytes(this);
        }
    }

    private static class UserInfoEditResult extends ProtocolResult {
        public int ret;
        public String msg;
    }

    /**
     * Filled from the edit parameters, with fallbacks from the current account; on success, doWork
     * copies these values into the new accountInfo.
     */
    private static class UserInfoEditBody extends ProtocolBody {
        public String ccid;
        public String ccpwd;
        public String nickname;
        public String avatar;
        public String icon;
        /**
         * doWork always overwrites this default with either the task's gender or the stored one.
         */
        public String gender = "unknown";
        public long birthday;
        public String short_desc;
        public int show_subscribe;

        @Override
        public byte[] getBody() {
            sign = getBaseSign() + ";mangahub";
            return ComiParser.toBytes(this);
        }
    }

    /**
     * Identifies the account to refresh; the response is checked against the same ccid before it
     * is applied.
     */
    private static class UserInfoQueryBody extends ProtocolBody {
        public String ccid;
        public String cctoken;
        public int user_type;
        @Override
        public byte[] getBody() {
            sign = getBaseSign() + ";mangahub";
            return ComiParser.toBytes(this);
        }
    }
}
