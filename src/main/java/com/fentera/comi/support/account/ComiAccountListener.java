/*
 * Receives ShareSDK callbacks for the user-profile action and carries the third-party login
 * forward. On success it builds a ComiAccountInfo from the platform and stores it in the holder's
 * accountMap by type. If ComiAccount.login had set state 1, it switches to 5 and submits
 * ComiAccountTask 1 with that info; otherwise it only posts an AccountEvent. Errors and cancels
 * drop the holder and post an AccountEvent with their own resultCode, putting state back to 0
 * where a login was waiting, and other actions are ignored.
 */
package com.fentera.comi.support.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.TextTool;

import java.util.HashMap;

final class ComiAccountListener implements PlatformActionListener {
    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> data) {

        switch (action) {

            case Platform.ACTION_USER_INFOR : {

                int type = 0;
                if (platform != null && data != null) {
                    // A holder is created when missing, so whenever platform and data are both
                    // set, the state-1 branch below finds one.
                    if (ComiAccount.instance == null) {
                        ComiAccount.instance = new ComiAccount();
                    }
                    ComiAccountInfo accountInfo = new ComiAccountInfo(platform, data);
                    ComiAccount.instance.accountMap.put(accountInfo.type, accountInfo);
                    type = accountInfo.type;
                }

                if (ComiAccount.state == 1) {

                    if (ComiAccount.instance != null) {

                        // Setting 5 before submitting means a repeated callback takes the event
                        // branch and can't submit a second task.
                        ComiAccount.state = 5;
                        ComiAccountTask sTask = new ComiAccountTask(1);
                        // Read back by type from the map just written, so the task gets the info
                        // built above.
                        sTask.accountInfo = ComiAccount.instance.accountMap.get(type);
                        ComiTaskExecutor.getInstance().submit(sTask);

                    } else {
                        AccountEvent event = new AccountEvent();
                        event.resultCode = 4;
                        EventCenter.post(event);
                        ComiAccount.state = 0;
                    }

                } else {

                    // Outside a login the profile is only announced: resultCode 1 with the type in
                    // status when a holder exists, otherwise 0.
                    AccountEvent event = new AccountEvent();
                    if (ComiAccount.instance != null) {
                        event.resultCode = 1;
                        event.status = type;
                    } else {
                        event.resultCode = 0;
                    }
                    EventCenter.post(event);
                }
                break;
            }
        }
    }

    @Override
    public final void onError(Platform platform, int action, Throwable error) {
        switch (action) {
            case Platform.ACTION_USER_INFOR: {
                // The holder is dropped directly, not through resetInstance, so state changes only
                // when a login was waiting.
                ComiAccount.instance = null;
                AccountEvent event = new AccountEvent();
                if (platform != null && !TextTool.isEmpty(platform.getName())) {
                    if (Wechat.NAME.equals(platform.getName())) {
                        // Only WeChat failures carry the Throwable in the event.
                        event.error = error;
                    }
                }
                if (ComiAccount.state == 1) {
                    event.resultCode = 4;
                    ComiAccount.state = 0;
                } else {
                    event.resultCode = 0;
                }
                EventCenter.post(event);
                break;
            }
        }
    }

    @Override
    public final void onCancel(Platform platform, int action) {
        switch (action) {
            case Platform.ACTION_USER_INFOR: {
                ComiAccount.instance = null;
                AccountEvent event = new AccountEvent();
                event.resultCode = 6;
                ComiAccount.state = 0;
                EventCenter.post(event);
                break;
            }
        }
    }
}
