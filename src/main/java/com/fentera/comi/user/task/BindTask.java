package com.fentera.comi.user.task;

import com.android.volley.VolleyError;
import com.fentera.comi.event.EventBus;
import com.fentera.comi.task.BaseTask;
import com.fentera.comi.task.TaskManager;
import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.task.net.BaseResult;
import com.fentera.comi.task.net.NetRequest;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.user.UserManager;
import com.fentera.comi.user.db.AccountDbWriter;
import com.fentera.comi.user.event.AccountEvent;
import com.fentera.comi.user.model.AccountStore;
import com.fentera.comi.user.model.ComiAccountInfo;
import com.fentera.comi.utils.JsonUtils;
import com.fentera.comi.utils.StringUtils;

/**
 * Binds a phone number to the signed-in account and always posts one AccountEvent, unless no
 * account is signed in, in which case nothing is posted.
 */
public final class BindTask extends BaseTask {

    /**
     * Fixed at 1, so execute only ever runs the bind branch of its switch.
     */
    private final int type = 1;

    private String phone;
    private String password;
    private String countryCode;

    private BindTask() {
    }


    public static void start(String phone, String password, String countryCode) {
        BindTask task = new BindTask();
        task.phone = phone;
        task.password = password;
        task.countryCode = countryCode;
        TaskManager.getInstance().submit(task);
    }

    /**
     * Result codes posted: 0 bound, -2 and -3 passed through from the server, -100 for empty
     * input, network failure or any other server code.
     */
    @Override
    protected final void execute() {
        ComiAccountInfo info = UserManager.getAccountInfo();
        // With no signed-in account no event is posted at all, so listeners must not wait on one.
        if (info == null) {
            return;
        }

        switch (type) {
            case 1:
                AccountEvent evtBind = new AccountEvent();
                evtBind.type = type;
                // Starts as -100 so every early break below still posts a failure result.
                evtBind.result = -100;
                // Runs once; each break skips to the single EventBus.post so the event goes out on
                // every path.
                do {
                    if (StringUtils.isEmpty((CharSequence) phone)
                            || StringUtils.isEmpty((CharSequence) password)
                            || StringUtils.isEmpty((CharSequence) countryCode)) break;

                    BindBody body = new BindBody();
                    body.phone_num = phone;
                    // The password is sent encoded, never as typed.
                    body.ccpwd = StringUtils.encode(password);
                    body.country_code = countryCode;
                    body.ccid = info.ccid;
                    body.user_type = info.type;
                    body.cctoken = info.ccToken;

                    NetRequest.RequestBuilder<BindResult> builder = new NetRequest.RequestBuilder<>(UserApi.getBindPhoneUrl(),
                            BindResult.class);
                    builder.method = 1;
                    builder.body = body;
                    NetRequest request = builder.build();
                    BindResult result = null;
                    try {
                        result = (BindResult) performRequest(request).data;
                    } catch (VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                    // A VolleyError leaves result null and ends in the -100 failure event.
                    if (result == null) break;

                    int ret;
                    switch (result.ret) {
                        case 0:
                            // success
                            ret = 0;
                            // Only ccid, country code and bound phone are filled, and the record
                            // is written both to the in-memory store, when one exists, and to the
                            // database.
                            ComiAccountInfo account = new ComiAccountInfo();
                            account.ccid = info.ccid;
                            account.countryCode = countryCode;
                            account.phoneBind = phone;
                            AccountStore session = UserManager.getAccountStore(false);
                            if (session != null) {
                                session.saveAccount(account, false);
                            }
                            AccountDbWriter.save(account, false);
                            break;
                        case -2:
                            ret = -2;
                            break;
                        case -3:
                            ret = -3;
                            break;
                        default:
                            ret = -100;
                            break;
                    }
                    evtBind.result = ret;
                } while (false);
                EventBus.post(evtBind);
                break;
        }
    }

    // 请求参数
    private class BindBody extends BaseRequestBody {

        public String phone_num;

        public String ccpwd;

        public String country_code;

        public String cctoken;

        public int user_type;

        @Override
        public byte[] getBody() {
            sign = StringUtils.hash(getBaseSign() + ";sampleapp");
            return JsonUtils.toJsonBytes(this);
        }
    }

    private class BindResult extends BaseResult {
        public String msg;
        public int ret;
    }
}
