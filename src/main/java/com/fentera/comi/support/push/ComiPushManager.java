/*
 * Sets up push delivery through MiPush when the device supports it, and otherwise through the
 * Umeng push agent. Notification clicks from either route end in dispatchPushIntent, which opens a
 * comic details page or a web page. needAlias is shared by the static initializer, initPush and a
 * background thread, and a preference keeps it across launches. scheduleKeepAlive sets a repeating
 * alarm for the Umeng route only.
 */
package com.fentera.comi.support.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.Map;

public class ComiPushManager {

    /**
     * Cleared before the alias thread starts, so another initPush call does not start a second
     * thread; the thread sets it back to true on failure so a later initPush tries again.
     */
    static boolean needAlias = true;

    static {
        needAlias = !PreferenceTool.getBoolean("push_alias_device_id_set");
    }

    public static void initPush() {
        if (isMiPushAvailable()) {
            // Registers on every call, replaces the MiPush logger with one that discards
            // everything, and sets the device id as alias when the id is non-empty.
            MiPushClient.registerPush(AppInfo.getContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            // 不输出日志
            LoggerInterface newLogger = new LoggerInterface() {
                @Override
                public void log(String content) {
                }
                @Override
                public void log(String content, Throwable t) {
                }
            };
            Logger.setLogger(AppInfo.getContext(), newLogger);

            if (!TextTool.isEmpty(AppInfo.getDeviceId())) {
                MiPushClient.setAlias(AppInfo.getContext(), AppInfo.getDeviceId());
            }
        } else {
            // 检测推送进程是否运行
            boolean pushProcessRunning = DeviceInfo.isProcessRunning("com.fentera.comi:umengService_v1");

            PushAgent mPushAgent = PushAgent.getInstance(AppInfo.getContext());
            new StringBuilder("func initPush : pushProcessRunning = ").append(pushProcessRunning)
                    .append(" , pushEnable = ").append(mPushAgent.isEnabled());
            // Umeng setup runs only when the push process is not running or the agent is disabled;
            // otherwise only the final string is built.
            if(!pushProcessRunning || !mPushAgent.isEnabled()) {
                mPushAgent.setDebugMode(false);
                mPushAgent.enable();
                mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                    @Override
                    public void dealWithCustomAction(Context context, UMessage uMessage) {
                    }

                    @Override
                    public void launchApp(Context context, UMessage uMessage) {
                        Intent clickIntent = new Intent();
                        // Entries with a null key are skipped. extra is cleared after its entries are
                        // copied and before super.launchApp runs.
                        if (uMessage != null && uMessage.extra != null) {
                            // Copies every extra into the intent, so dispatchPushIntent can read
                            // the operation, comic id and URL that the extras carry.
                            Iterator<Map.Entry<String, String>> iter = uMessage.extra.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                String key = entry.getKey();
                                String value = entry.getValue();

                                if (key != null) {
                                    clickIntent.putExtra(key, value);
                                }
                            }
                            uMessage.extra.clear();
                        }
                        super.launchApp(context, uMessage);
                        // Navigation uses the copied extras, because extra is empty by this point.
                        ComiPushManager.dispatchPushIntent(AppInfo.getContext(), clickIntent);
                    }

                    @Override
                    public void openActivity(Context context, UMessage uMessage) {
                    }

                    @Override
                    public void openUrl(Context context, UMessage uMessage) {
                    }
                });
                if (needAlias) {
                    needAlias = false;
                    new Thread(new Runnable() {
                        public void run() {
                            boolean result = false;

                            // An alias is attempted only when both the registration id and the
                            // device id are non-empty. add runs only after remove returns true,
                            // and the preference is written only when add succeeds, so the static
                            // initializer skips alias setup on later launches. An exception leaves
                            // result false.
                            if (!TextTool.isEmpty(UmengRegistrar.getRegistrationId(AppInfo.getContext()))
                                    && !TextTool.isEmpty(AppInfo.getDeviceId())) {
                                PushAgent mPushAgent = PushAgent.getInstance(AppInfo.getContext());
                                try {
                                    //clear old alias
                                    boolean removeResult = mPushAgent.removeAlias(AppInfo.getDeviceId(), "COMI_DEVICE_ID");

                                    if (removeResult) {
                                        boolean addResult = mPushAgent.addAlias(AppInfo.getDeviceId(), "COMI_DEVICE_ID");
                                        if (addResult) {
                                            result = true;
                                            // setup alias success
                                            PreferenceTool.putBoolean("push_alias_device_id_set", true);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ComiPushManager.needAlias = !result;
                        }
                    }).start();
                }

            }
            new StringBuilder("func initPush finish : device token = ")
                    .append(UmengRegistrar.getRegistrationId(AppInfo.getContext()));
        }
    }

    public static boolean isMiPushAvailable() {
        // False when there is no application context yet.
        return AppInfo.getContext() != null && MiPushClient.shouldUseMIUIPush(AppInfo.getContext());
    }

    // 根据推送内容开跳转页面动作
    public static void dispatchPushIntent(Context context,Intent intent) {
        // A null context or intent, or an empty operation, ends here; operations other than the
        // two below start nothing.
        if (context == null || intent == null) {
            return;
        }

        final String operate = Intents.getPushOperate(intent);
        if(TextTool.isEmpty(operate)) {
            return;
        }

        Intent startIntent = null;
        if("open_detailspage".equals(operate)) {
            // 打开漫画详情页面
            String comicIdStr = Intents.getComicIdString(intent);
            long comicId = 0;
            if (!TextTool.isEmpty(comicIdStr)) {
                try {
                    // An unparseable id such as "abc" throws NumberFormatException, which is
                    // caught; comicId stays 0 and no page is opened.
                    comicId = Long.parseLong(comicIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (comicId != 0) {
                startIntent = new Intents.Builder(context,
                        DetailsPageActivity.class).setComicFrom(
                        comicId, "push")
                        .setArea(0L, "\u63a8\u9001")
                        .intent;
                // NEW_TASK is needed because the context passed in can be the application context,
                // which is not an Activity.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }
        } else if("open_eventpage".equals(operate)) {
            // 打开H5活动
            String url = Intents.getBrowserUrl(intent);
            if (!TextTool.isEmpty(url)) {
                startIntent = new Intents.Builder(context, ComiWebBrowserActivity.class)
                        .setBrowser(url,
                                context.getResources().getText(R.string.recommend),
                                "push")
                        .setArea(0L, "\u63a8\u9001")
                        .intent;
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }
        }
    }

    // 友盟推送服务保活
    public static void scheduleKeepAlive() {
        // Only when MiPush is not used. Request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent, so calling again replaces the existing alarm. The alarm first fires now
        // and then about every 15 * 60 * 1000 = 900,000 ms. RTC does not wake a sleeping device.
        if(!isMiPushAvailable()) {
            AlarmManager am = (AlarmManager) AppInfo.getContext().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pIntent = PendingIntent.getBroadcast(AppInfo.getContext(), 0,
                    new Intent( AppInfo.getContext(), ComiPushReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 15 * 60 * 1000, pIntent);
        }
    }

}
