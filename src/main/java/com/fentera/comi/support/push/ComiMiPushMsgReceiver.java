/*
 * Receives MiPush callbacks. Command results are sorted by command name into status strings only.
 * A pass-through message has its JSON content parsed into ComiPushContent, the app's launcher
 * activity is started, and a separate click intent carrying the parsed operation, comic id and URL
 * is handed to ComiPushManager.dispatchPushIntent, which opens the page it names.
 */
package com.fentera.comi.support.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

// 小米推送消息接收处理回调, 转发到ComiPushManager中处理
public class ComiMiPushMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "ComiMiPushMsgReceiver";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // A null message or an empty command ends here, before the switch on the command.
        if (miPushCommandMessage == null || TextTool.isEmpty(miPushCommandMessage.command)) {
            return;
        }

        // A command matching none of the cases reaches default and has no effect.
        switch (miPushCommandMessage.command) {
            case "register":
                // 注册请求, 获取注册信息
                new StringBuilder("onCommandResult : COMMAND_REGISTER ret = ").append(miPushCommandMessage.resultCode);
                new StringBuilder("onCommandResult : COMMAND_REGISTER Reg ID = ").append(MiPushClient.getRegId(context));
                new StringBuilder("onCommandResult : COMMAND_REGISTER DeviceID = ").append(AppInfo.getDeviceId());
                break;
            case "set-alias":
                // 设置 Alias 回调
                new StringBuilder("onCommandResult : COMMAND_SET_ALIAS ret = ").append(miPushCommandMessage.resultCode);
                // The alias list is read with the application context, not the callback's context.
                List<String> myAlias = MiPushClient.getAllAlias(AppInfo.getContext());
                if (myAlias.size() > 0) {
                    for (String alias : myAlias) {
                    }
                }
                break;
            case "unset-alias":
                // 取消设置 Alias 的回调。
                new StringBuilder("onCommandResult : COMMAND_UNSET_ALIAS ret = ").append(miPushCommandMessage.resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        // A null message is ignored. Empty content gives a null pushContent, so the app is still
        // launched but nothing is dispatched.
        if (miPushMessage != null) {
            new StringBuilder("onReceiveMessage msg = ").append(miPushMessage.toString());

            String content = miPushMessage.content;
            ComiPushContent pushContent = TextTool.isEmpty(content) ? null
                    : ComiParser.fromJson(content, ComiPushContent.class);
            startApp(context, pushContent);
        }
    }

    // 启动App, 并将pushContent中ikey_push_operate内容重新发送intent以便设置点击后跳转页面
    private void startApp(Context context, ComiPushContent pushContent) {
        // A null context stops both the launch and the dispatch.
        if (context == null) {
            return;
        }

        // 获取包管理器
        PackageManager pm = context.getPackageManager();
        // 通过包管理器，获得指定包名包含的android启动Activity
        Intent appIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent the app is not started, but the click intent is still dispatched
        // below.
        if (appIntent != null) {
            // 取消包名限制
            appIntent.setPackage(null);
            // 设置FLAG
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The tab extra is added only for the "open_homepage" operation with a non-empty tab
            // name.
            if (pushContent != null && "open_homepage".equals(pushContent.ikey_push_operate)
                    && !TextTool.isEmpty(pushContent.ikey_main_tab_name)) {
                appIntent.putExtra("ikey_main_tab_name", pushContent.ikey_main_tab_name);
            }
            // 启动App
            context.startActivity(appIntent);
        }

        // dispatchPushIntent starts an activity only for "open_detailspage" or "open_eventpage".
        // The comic id travels as a string and is parsed back to a long there: 1024 becomes "1024"
        // and opens details for 1024. An id of 0 is treated as absent and left out. Dispatch uses
        // the application context.
        if (pushContent != null && !TextTool.isEmpty(pushContent.ikey_push_operate)) {
            Intent clickIntent = new Intent();
            clickIntent.putExtra("ikey_push_operate", pushContent.ikey_push_operate);
            if (pushContent.ikey_comic_id != 0) {
                clickIntent.putExtra("ikey_comic_id", String.valueOf(pushContent.ikey_comic_id));
            }
            if (!TextTool.isEmpty(pushContent.ikey_browser_url)) {
                clickIntent.putExtra("ikey_browser_url", pushContent.ikey_browser_url);
            }
            ComiPushManager.dispatchPushIntent(AppInfo.getContext(), clickIntent);
        }
    }
}
