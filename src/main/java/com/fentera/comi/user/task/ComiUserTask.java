package com.fentera.comi.user.task;

import com.android.a.m;
import com.fentera.comi.util.DateUtils2;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.util.PrefUtil;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.db.ComiAccountData;
import com.fentera.comi.event.EventBus;
import com.fentera.comi.stat.EventReportBody;
import com.fentera.comi.task.BaseTask;
import com.fentera.comi.task.TaskResult;
import com.fentera.comi.task.TaskManager;
import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.task.net.BaseResult;
import com.fentera.comi.task.net.NetRequest;
import com.fentera.comi.user.AccountHelper;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.user.UserCallback;
import com.fentera.comi.user.UserManager;
import com.fentera.comi.user.db.AccountDbWriter;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.user.event.VipCheckinEvent;
import com.fentera.comi.user.stat.UserStat;
import com.fentera.comi.user.model.AccountStore;
import com.fentera.comi.user.model.ComiAccountInfo;
import com.fentera.third.PushManager;

import java.util.List;

/**
 * 账户任务类, 主要完成账户的登录/注册/切换等入口操作
 */
public final class ComiUserTask extends BaseTask {

    public static final int TASK_TYPE_REG = 1;
    public static final int TASK_TYPE_LOGIN = 2;
    public static final int TASK_TYPE_SWITCH = 3;
    public static final int TASK_TYPE_USER_INFO_EDIT = 4;
    public static final int TASK_TYPE_USER_INFO_QUERY = 5;
    public static final int TASK_TYPE_VIP_SIGN_IN = 6;   // VIP签到

    private static final int TASK_INNER_RESTORE = 1;
    private static final int TASK_INNER_RESTORE_SAVED = 2;
    private static final int TASK_INNER_USER_INFO_EDITED = 3;

    /**
     * On success this holds the account data handed back to listeners. For LOGIN and REG it must
     * be set before the task runs.
     */
    public ComiAccountInfo accountInfo = null;  // 这个将作为notify返回数据
    private int taskType;

    /**
     * When true, login reloads credentials from the local database and ignores accountInfo.
     */
    public boolean usedSaved = false; //是否使用持久化的用户信息登录
    // 编辑用户信息
    private String nickname = null;
    private String avatar = null;
    /**
     * The default gender is "unknown", matching what the server-gender fallback uses.
     */
    private String gender = "unknown";
    private String icon = null;
    private String shortDesc = null;
    private long birthday;
    /**
     * The default is 1; editUserInfo always overwrites it.
     */
    private int showSubscribe = 1;

    public ComiUserTask (int type) {
        taskType = type;
    }

    /**
     * Builds an edit task from the given fields and queues it. An empty gender or a birthday of 0
     * or less leaves that value as it is on the current account.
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

        TaskManager.getInstance().enqueue(task);
    }

    @Override
    protected final void performAction() {

        switch (taskType) {
            case TASK_TYPE_SWITCH:
                // Switching clears the in-memory account, the stored account rows and the sync
                // state, and sets state 0. It then posts action 3 and chains a registration. That
                // registration does real work only if accountInfo was set on this task.
                UserManager.clearAccount();
                if (DataCache.getDb(AccountHelper.dbName) != null) {
                    DataCache.getDb(AccountHelper.dbName).getComiAccountDataDao().deleteAll();
                }
                SyncTask.clearSyncOperating();
                UserManager.state = 0;

                LoginStateEvent event = new LoginStateEvent();
                event.action = 3;
                EventBus.post(event);

                chainTask(TASK_TYPE_REG);
                break;
            case TASK_TYPE_REG:
                if (accountInfo != null) {
                    ComiAccountRegBody body = new ComiAccountRegBody();
                    body.updateData(accountInfo);

                    NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder<>(UserApi.getRegisterUrl(), ComiAccountResult.class);
                    builder.method = 1;
                    builder.body = body;
                    NetRequest request = builder.build();

                    ComiAccountResult result = null;
                    try {
                        result = (ComiAccountResult) execute(request).data;
                    } catch (m error) {
                        error.printStackTrace();
                    }

                    // Registration succeeds only if ret is 0 and both ccid and ccpwd are
                    // non-empty. The break then leaves the switch and skips the failure block
                    // below.
                    if (result != null && result.ret == 0 && !StringUtils.isEmpty(result.ccid) && !StringUtils.isEmpty(result.ccpwd)) {
                        AccountStore store = UserManager.getAccountStore(true);
                        ComiAccountInfo info = new ComiAccountInfo(result);
                        // The access token is kept from the request info, not taken from the
                        // server result.
                        info.accessToken = accountInfo.accessToken;

                        if (StringUtils.isEmpty(info.gender)) {
                            // 如果服务器没有下发gender性别属性
                            EventReportBody.LabelGuideOperation operation = EventReportBody.LabelGuideOperation.queryFromDB();
                            if (operation != null && !StringUtils.isEmpty(operation.gender)) {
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
                                // The builder result is discarded, so this line has no effect on
                                // state.
                                new StringBuilder("ACCOUNT_TASK_TYPE_REG : use local gender is ").append(info.gender);
                            }
                        }

                        store.setAccount(info);

                        // 加载账户信息完毕
                        UserManager.state = 3;

                        int unreadMsgCount = result.unread_msg;
                        // The count is stored per account. For example, ccid "123" gives the key
                        // "unread_msg_count123".
                        PrefUtil.putInt("unread_msg_count" + result.ccid, unreadMsgCount);

                        // 已经登陆成功
                        event = new LoginStateEvent();
                        event.action = 0;
                        event.accountType = info.type;
                        event.unreadMsgCount = result.unread_msg;
                        event.regAward = result.reg_award;
                        EventBus.post(event);

                        AccountDbWriter.write(info);

                        SyncTask.startSyncTask(true, true, true, true);

                        String ccid = result.ccid;
                        if (UserCallback.callback != null) {
                            UserCallback.callback.onLogin(ccid);
                        }
                        UserStat.report("reg_login", info.type, info.gender);
                        break;
                    }
                }

                // This is the registration failure path: state goes back to 0 and action 2 is
                // posted. It also runs when accountInfo is null.
                UserManager.state = 0;

                event = new LoginStateEvent();
                event.action = 2;
                if (accountInfo != null) {
                    event.accountType = accountInfo.type;
                }
                EventBus.post(event);

                break;

            case TASK_TYPE_LOGIN:
                if (usedSaved) {
                    // 如果使用本地保存的accountInfo登陆,则每次都重新从本地数据库读取
                    ComiAccountInfo localInfo = null;
                    if (DataCache.getDb(AccountHelper.dbName) != null) {
                        List<ComiAccountData> list = DataCache.getDb(AccountHelper.dbName).getComiAccountDataDao().loadAll();
                        if (list != null && list.size() > 0) {
                            localInfo = new ComiAccountInfo(list.get(0));
                        }
                    }
                    // accountInfo is replaced by the first stored row, or by null when the
                    // database is missing or empty. Anything the caller set is discarded.
                    accountInfo = localInfo;
                } else {
                    // 加密一次密码
                    accountInfo.ccPassword = StringUtils.encodePassword(accountInfo.ccPassword);
                }

                // Integer.MIN_VALUE marks that no server reply was read, either because the
                // request was never sent or because it failed, so a failed-login event can carry
                // it apart from any real ret code.
                int resultCode = Integer.MIN_VALUE;
                if (accountInfo != null && !StringUtils.isEmpty(accountInfo.ccid) && !StringUtils.isEmpty(accountInfo.ccPassword)) {

                    // For saved logins the local account is put in the store and its access token
                    // is given to push before the network call. The restore is chained now, so
                    // local data shows up however the request ends.
                    if (usedSaved) {
                        UserManager.getAccountStore(true).accountInfo = accountInfo;

                        PushManager.setAccessToken(accountInfo.accessToken);

                        chainTask(TASK_INNER_RESTORE_SAVED);
                    }

                    ComiAccountLoginBody body = new ComiAccountLoginBody();
                    body.updateData(accountInfo, usedSaved);

                    NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder<>(UserApi.getLoginUrl(), ComiAccountResult.class);
                    builder.method = 1;
                    builder.body = body;
                    NetRequest request = builder.build();

                    ComiAccountResult result = null;
                    try {
                        result = (ComiAccountResult) execute(request).data;
                    } catch (m error) {
                        error.printStackTrace();
                    }

                    AccountStore store = UserManager.getAccountStore(true);
                    ComiAccountInfo info = null;
                    if (result != null && result.ret == 0 && !StringUtils.isEmpty(result.ccid) && !StringUtils.isEmpty(result.ccpwd)) {
                        info = new ComiAccountInfo(result);
                        info.accessToken = accountInfo.accessToken;
                        // 服务器未下发gender字段时，使用本地存储的gender属性
                        if (StringUtils.isEmpty(info.gender)) {
                            EventReportBody.LabelGuideOperation operation = EventReportBody.LabelGuideOperation.queryFromDB();
                            if (operation != null && !StringUtils.isEmpty(operation.gender)) {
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

                        AccountDbWriter.write(info);

                        int unreadMsgCount = result.unread_msg;
                        PrefUtil.putInt("unread_msg_count" + info.ccid, unreadMsgCount);
                    }

                    if (result != null) {
                        resultCode = result.ret;
                    }

                    // A saved-account login counts as success even when the server rejects it or
                    // cannot be reached. The local record then stands in for the server result, so
                    // the user stays logged in offline.
                    if (info != null || usedSaved) {
                        UserManager.state = 3;

                        if (info == null) {
                            info = accountInfo;
                        }

                        LoginStateEvent event1 = new LoginStateEvent();
                        event1.action = 0;
                        event1.accountType = info.type;
                        event1.unreadMsgCount = info.unreadMsgCount;
                        event1.usedSaved = this.usedSaved;
                        EventBus.post(event1);

                        // Saved logins skip the last two sync parts, which run only after a fresh
                        // credential login.
                        SyncTask.startSyncTask(true, true, !usedSaved, !usedSaved);

                        UserCallback.notifyResult(0, info.ccid, info);

                        //Stat " phone_login " action && " auto_login " action
                        UserStat.report(usedSaved ? "auto_login" : "phone_login", info.type, info.gender);

                        new StringBuilder("ACCOUNT_TASK_TYPE_LOGIN success , is used saved ? ").append(this.usedSaved);
                        break;
                    }

                }

                // 登陆失败
                UserManager.state = 0;
                // A failed saved login reaches this point only when no usable local record exists.
                // In that case no failure event is posted; a partial sync runs instead.
                if(usedSaved){
                    SyncTask.startSyncTask(false,true,true,false);
                }else{
                    LoginStateEvent loginFailedEvent = new LoginStateEvent();
                    loginFailedEvent.action = 1;
                    loginFailedEvent.usedSaved = usedSaved;
                    loginFailedEvent.accountType = accountInfo != null ? accountInfo.type : 0;
                    loginFailedEvent.resultCode = resultCode;
                    EventBus.post(loginFailedEvent);
                }


                UserCallback.notifyResult(-1, accountInfo != null ? accountInfo.ccid : null, null);
                new StringBuilder("ACCOUNT_TASK_TYPE_LOGIN failed , is used saved ? ").append(this.usedSaved);
                break;

            case TASK_TYPE_USER_INFO_QUERY:{
                ComiAccountInfo info = UserManager.getCurrentAccount();
                if (info != null) {
                    ComiAccountResult result = null;

                    UserInfoQueryBody body = new UserInfoQueryBody();
                    body.ccid = info.ccid;
                    body.cctoken = info.ccToken;
                    body.user_type = info.type;

                    NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder<>(UserApi.getUserInfoQueryUrl(), ComiAccountResult.class);
                    builder.method = 1;
                    builder.body = body;
                    NetRequest request = builder.build();

                    try {
                        result = (ComiAccountResult) execute(request).data;
                    } catch (m error) {
                        error.printStackTrace();
                    }

                    // Server data is applied only if the reply is for the same ccid. This keeps a
                    // reply for an earlier account from being written onto the current one.
                    if (result != null && StringUtils.isSame(result.ccid, info.ccid)) {
                        info.vip = result.vip;
                        info.avatar = result.avatar;
                        info.unreadMsgCount = result.unread_msg;
                        info.levelInfo = result.level_info;

                        AccountDbWriter.write(info);

                        LoginStateEvent event2 = new LoginStateEvent();
                        event2.action = 6;
                        event2.accountType = info.type;
                        event2.unreadMsgCount = info.unreadMsgCount;
                        event2.usedSaved = this.usedSaved;
                        EventBus.post(event2);
                    }
                }

            } break;

            case TASK_TYPE_USER_INFO_EDIT: {

                ComiAccountInfo info = UserManager.getCurrentAccount();

                if (info != null) {
                    UserInfoEditBody body = new UserInfoEditBody();
                    body.ccid = info.ccid;
                    body.ccpwd = info.ccPassword;

                    body.nickname = nickname;
                    body.avatar = avatar;
                    body.icon = icon;
                    // An empty gender keeps the account's current value.
                    body.gender = StringUtils.isEmpty(gender) ? info.gender : gender;
                    // A birthday of 0 or less keeps the account's current birthday.
                    body.birthday = birthday > 0 ? DateUtils2.format(birthday) : DateUtils2.format(info.birthday);
                    body.short_desc = shortDesc;
                    body.show_subscribe = showSubscribe;

                    NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder<>(UserApi.getUserInfoEditUrl(), UserInfoEditResult.class);
                    builder.method = 1;
                    builder.body = body;
                    NetRequest request = builder.build();

                    UserInfoEditResult ret = null;
                    try {
                        ret = (UserInfoEditResult) execute(request).data;
                    } catch (m error) {
                        error.printStackTrace();
                    }

                    if (ret != null && ret.ret == 0) {
                        // A fresh info object holds only the edited fields plus ccid. The store is
                        // updated later, in onTaskEvent, through TASK_INNER_USER_INFO_EDITED.
                        accountInfo = new ComiAccountInfo();
                        accountInfo.ccid = body.ccid;
                        accountInfo.nickname = body.nickname;
                        accountInfo.avatar = body.avatar;
                        accountInfo.birthday = body.birthday;
                        accountInfo.gender = body.gender;
                        accountInfo.icon = body.icon;
                        accountInfo.shortDesc = body.short_desc;
                        accountInfo.showSubscribe = body.show_subscribe;

                        AccountDbWriter.write(accountInfo, true);

                        chainTask(TASK_INNER_USER_INFO_EDITED);

                        break;
                    }
                }


                // Any edit failure, including having no current account, posts action 5 with
                // resultCode -1.
                LoginStateEvent event2 = new LoginStateEvent();
                event2.action = 5;
                event2.resultCode = -1;
                EventBus.post(event2);

            } break;

            case TASK_TYPE_VIP_SIGN_IN:
            // Type 8 takes the same check-in path. taskType is copied into the event so listeners
            // can tell the two apart.
            case 8:{

                ComiAccountInfo info = UserManager.getCurrentAccount();
                if(info!=null) {
                    VipCheckinBody body = new VipCheckinBody();
                    body.ccid = info.ccid;
                    body.cctoken = info.ccToken;
                    body.user_type = info.type;

                    NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder<>(UserApi.getVipCheckinUrl(), VipCheckinResult.class);
                    builder.method = 1;
                    builder.body = body;
                    NetRequest request = builder.build();

                    VipCheckinEvent vipCheckinEvent = new VipCheckinEvent();
                    VipCheckinResult ret = null;
                    try {
                        ret = (VipCheckinResult) execute(request).data;
                    } catch (m error) {
                        error.printStackTrace();
                        // If the request returns null without throwing, success keeps its default
                        // value.
                        vipCheckinEvent.success=false;
                    }

                    if(ret!=null){
                        // 累加奖励积分并保存
                        String str=UserManager.getKubi();
                        // The stored kubi string is treated as an integer and the reward is added
                        // to it. For example, "10" with reward_kubi 5 becomes "15", which is then
                        // saved.
                        str= String.valueOf(Integer.parseInt(str)+ret.reward_kubi);
                        UserManager.setKubi(str);
                        UserManager.saveKubi();

                        vipCheckinEvent.success=true;
                        vipCheckinEvent.rewardKubi=ret.reward_kubi;
                        vipCheckinEvent.taskType=taskType;

                    }
                    // The event is posted whether the check-in succeeded or failed. No event is
                    // posted when there is no current account.
                    EventBus.post(vipCheckinEvent);

                }
            }
            default:

                break;
        }

    }

    @Override
    protected final void onTaskEvent(TaskResult taskResult) {
        // These are inner codes passed to chainTask. They are handled here, apart from the main
        // taskType switch.
        switch (taskResult.code) {
            case TASK_INNER_RESTORE:
                UserManager.restoreLocalAccount(false);
                break;

            case TASK_INNER_RESTORE_SAVED:
                UserManager.restoreLocalAccount(true);
                break;

            case TASK_INNER_USER_INFO_EDITED: {
                // getAccountStore(false) may return null, so the store update is skipped then. The
                // success event is still posted.
                AccountStore store = UserManager.getAccountStore(false);
                if (store != null) {
                    store.setAccount(accountInfo, true);
                }

                LoginStateEvent event = new LoginStateEvent();
                event.action = 5;
                event.resultCode = 0;
                EventBus.post(event);
            } break;
        }
    }

    /**
     * VIP 签到请求结果
     */
    private static class VipCheckinResult extends BaseResult {
        public int ret;
        public int reward_kubi;
        public String msg;
    }

    /**
     * 请求body
     */
    private static class VipCheckinBody extends BaseRequestBody {
        public String cctoken;
        public int user_type;

        @Override
        public byte[] getBody() {
            // The signature is the base sign with a fixed ";mangahub" suffix. The other request
            // bodies here use the same scheme.
            sign = getBaseSign() + ";mangahub";
            return JsonUtils.toBytes(this);
        }
    }

    private static class UserInfoEditResult extends BaseResult {
        public int ret;
        public String msg;
    }

    private static class UserInfoEditBody extends BaseRequestBody {
        public String ccpwd;
        public String nickname;
        public String avatar;
        public String icon;
        /**
         * The default is "unknown" so a gender is always sent, even if none is assigned.
         */
        public String gender = "unknown";
        public long birthday;
        public String short_desc;
        public int show_subscribe;

        @Override
        public byte[] getBody() {
            sign = getBaseSign() + ";mangahub";
            return JsonUtils.toBytes(this);
        }
    }

    private static class UserInfoQueryBody extends BaseRequestBody {
        public String cctoken;
        public int user_type;
        @Override
        public byte[] getBody() {
            sign = getBaseSign() + ";mangahub";
            return JsonUtils.toBytes(this);
        }
    }
}
