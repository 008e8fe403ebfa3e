/*
 * Binds a phone number to the stored account by posting phone, encoded password, country code and
 * the account's ccid, type and cctoken to the bind-phone URL from a task executor thread. start
 * fills a fresh task and submits it, and doWork builds the request, maps the server's ret to a
 * result code and posts one AccountEvent. With no stored account info, doWork returns and posts
 * nothing.
 */
package com.fentera.comi.user.task;

import com.android.volley.VolleyError;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public final class BindTask extends ComiTaskBase {

    /**
     * Fixed at 1, so doWork always takes its only switch branch and every posted event has type 1.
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
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected final void doWork() {
        ComiAccountInfo info = ComiAccount.getAccountInfo();
        if (info == null) {
            return;
        }

        switch (type) {
            case 1:
                AccountEvent evtBind = new AccountEvent();
                evtBind.type = type;
                // -100 is kept when an input is empty, the request throws or yields no result, or
                // the server returns an unlisted code.
                evtBind.result = -100;
                // The do-while(false) lets each early break jump to the single EventCenter.post
                // below, so exactly one event is sent per run.
                do {
                    if (TextTool.isEmpty(phone)
                            || TextTool.isEmpty(password)
                            || TextTool.isEmpty(countryCode)) break;

                    BindBody body = new BindBody();
                    body.phone_num = phone;
                    body.ccpwd = TextTool.encode(password);
                    body.country_code = countryCode;
                    body.ccid = info.ccid;
                    body.user_type = info.type;
                    body.cctoken = info.cctoken;

                    ProtocolRequest.Builder<BindResult> builder = new ProtocolRequest.Builder<>(UserApi.getBindPhoneUrl(),
                            BindResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();
                    BindResult result = null;
                    try {
                        // A VolleyError is printed and swallowed, leaving result null and the
                        // event at -100.
                        result = (BindResult) performVolley(request).result;
                    } catch (VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                    if (result == null) break;

                    int ret;
                    switch (result.ret) {
                        case 0:
                            // success
                            ret = 0;
                            // Only ccid, countryCode and phoneBind are set on this record before
                            // it is handed to saveAccount.
                            ComiAccountInfo account = new ComiAccountInfo();
                            account.ccid = info.ccid;
                            account.countryCode = countryCode;
                            account.phoneBind = phone;
                            ComiAccount session = ComiAccount.getAccountStore(false);
                            if (session != null) {
                                session.saveAccount(account, false);
                            }
                            // Account info is read again after the session save, so the database
                            // receives what getAccountInfo returns at that point.
                            ComiDB.saveAccount(ComiAccount.getAccountInfo());
                            break;
                        // -2 and -3 pass through unchanged: a server ret of -3 posts -3, while ret
                        // 5 posts -100.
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
                EventCenter.post(evtBind);
                break;
        }
    }

    // 请求参数
    private class BindBody extends ProtocolBody {

        public String phone_num;

        public String ccpwd;

        public String country_code;

        public String ccid;

        public String cctoken;

        public int user_type;

        @Override
        public byte[] getBody() {
            // The sign covers only the base sign and the app suffix, not phone or password, and is
            // assigned before this object is serialized.
            sign = TextTool.hash(getBaseSign() + ";sampleapp");
            return ComiParser.toJsonBytes(this);
        }
    }

    private class BindResult extends ProtocolResult {
        public String msg;
        public int ret;
    }
}
