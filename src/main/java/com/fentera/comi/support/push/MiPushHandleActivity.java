/*
 * Handles a tap on a push notification. It pulls push content out of the "extra" field of the
 * intent's "body" JSON, then starts the app's launcher activity, on a chosen main tab for
 * open_homepage pushes. After that it hands an intent with extras for the push operation to
 * ComiPushManager. The activity finishes itself in every case.
 */
package com.fentera.comi.support.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushHandleActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {   
        super.onMessage(intent);
        ComiPushContent pushContent = null;
        String body = intent.getStringExtra("body");
        if (!TextTool.isEmpty(body)) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                String extra = jsonObject.optString("extra");
                if (!TextTool.isEmpty(extra)) {
                    pushContent = ComiParser.fromJson(extra, ComiPushContent.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Context app = this.getApplicationContext();
        if (app != null) {
            Intent intentLauncher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intentLauncher != null) {
                // Clears the package restriction on the launch intent. NEW_TASK is needed because
                // the launch goes through the application context and not through an activity.
                intentLauncher.setPackage(null);
                intentLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //这里进行处理，如果有推送内容则直接插入到Extra中，这样进入实现跳转
                if (pushContent != null
                        && "open_homepage".equals(pushContent.ikey_push_operate)
                        && !TextTool.isEmpty(pushContent.ikey_main_tab_name)) {
                    // The tab extra is added only for the open_homepage operation with a non-empty
                    // tab name, so other pushes open the default screen.
                    intentLauncher.putExtra("ikey_main_tab_name", pushContent.ikey_main_tab_name);
                }
                app.startActivity(intentLauncher);
            }

            //其余处理逻辑
            if (pushContent != null && !TextTool.isEmpty(pushContent.ikey_push_operate)) {
                // Built only when an operation is present. Each extra is copied only if it holds a
                // non-zero or non-empty value.
                Intent push = new Intent();
                push.putExtra("ikey_push_operate", pushContent.ikey_push_operate);
                if (pushContent.ikey_comic_id != 0) {
                    // The comic id is sent as a String, while the other ids keep their numeric
                    // type. ikey_ep_id is added here only when a comic id is also present.
                    push.putExtra("ikey_comic_id", String.valueOf(pushContent.ikey_comic_id));
                    if (pushContent.ikey_ep_id != 0) {
                        push.putExtra("ikey_ep_id", pushContent.ikey_ep_id);
                    }
                }

                if (!TextTool.isEmpty(pushContent.ikey_browser_url)) {
                    push.putExtra("ikey_browser_url", pushContent.ikey_browser_url);
                }
                if (pushContent.ikey_author_id != 0) {
                    push.putExtra("ikey_author_id", pushContent.ikey_author_id);
                }
                if (pushContent.ikey_post_id != 0) {
                    push.putExtra("ikey_post_id", pushContent.ikey_post_id);
                }
                if (pushContent.ikey_anime_id != 0) {
                    push.putExtra("ikey_anime_id", pushContent.ikey_anime_id);
                    //动漫通知，ep_id可为0
                    if (pushContent.ikey_ep_id != -1) {
                        push.putExtra("ikey_ep_id", pushContent.ikey_ep_id);
                    }
                }

                ComiPushManager.dispatchPushIntent(getApplicationContext(), push);
            }
        }

        // Reached on every path, so the activity never stays on screen.
        this.finish();
    }
}
