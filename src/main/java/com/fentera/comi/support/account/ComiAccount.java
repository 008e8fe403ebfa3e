package com.fentera.comi.support.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentera.comi.Configs;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.TextTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户账号类
 *
 */
public class ComiAccount {

    public int type = 0;
    public ComiAccountInfo info = null;

    // 账号状态，0 为初始状态
    static int state = 0;
    static ComiAccount instance = null;
    private static final Object lock = new Object();
    private static final PlatformActionListener listener = new ComiAccountListener();

    // 按账号类型保存的第三方账号信息
    final Map<Integer, ComiAccountInfo> accountMap = new ConcurrentHashMap<Integer, ComiAccountInfo>();

    public final int setAccountInfo(ComiAccountInfo inf) {
        this.info = inf;
        return (this.info != null) ? this.info.type : 0;
    }

    public static ComiAccount getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    public static void resetInstance(boolean loadData) {
        synchronized (lock) {
            state = 0;
            if (loadData) {
                instance = new ComiAccount();
            } else {
                instance = null;
            }
        }
    }

    public static String getCcid() {
        return (getInstance() != null && getInstance().info != null) ?
                getInstance().info.ccid : "account_ccid_local";
    }

    public static int getState() {
        return state;
    }

    public static void setState(int stat) {
        state = stat;
    }

    public static boolean startSync() {
        if (state == 0) {
            state = 2;
            ComiAccountTask sTask = new ComiAccountTask(2);
            ComiTaskExecutor.getInstance().submit(sTask);
        }
        return false;
    }

    public static boolean login(int type) {

        if (state == 0
                || state == 4
                || state == 1) {
            state = 1;
        } else {
            return false;
        }

        String name = getTypeName(type);
        if (!TextTool.isEmpty(name)) {
            Platform plat = ShareSDK.getPlatform(AppInfo.getContext(), name);
            if (plat != null) {
                plat.setPlatformActionListener(listener);
                plat.showUser(null);
                return true;
            }
        }
        return false;
    }

    public static boolean uploadData() {
        if (state == 3) {
            ComiAccountTask sTask = new ComiAccountTask(3);
            ComiTaskExecutor.getInstance().submit(sTask);
        }
        return false;
    }

    public static boolean followWeibo(String uid)
    {
        if (TextTool.isEmpty(uid)) return false;

        Platform plat = ShareSDK.getPlatform(AppInfo.getContext(), SinaWeibo.NAME);
        if (plat.isValid())
        {
            plat.followFriend(uid);
            return true;
        }
        return false;
    }

    /**
     * 发送微博
     * @param content 微博文字内容
     * @param cid 漫画ID
     * @param eid 话ID
     * @param icon 图片地址
     */
    public static void postWeibo(String content, long cid, long eid, String icon) {

        if (TextTool.isEmpty(content)) return;

        String name = SinaWeibo.NAME;
        Platform plat = ShareSDK.getPlatform(name);
        if (!plat.isValid() || plat.getDb() == null) return;
        if (TextTool.isEmpty(plat.getDb().getToken())) return;
        boolean needStrip = false;

        String fullURL = null;
        int remindSize = 0;
        if (cid != 0) {
            if (eid != 0) {
                fullURL = Configs.getEpisodeUrl(cid, eid);
            } else {
                fullURL = Configs.getComicUrl(cid);
            }
            if (!TextTool.isEmpty(fullURL)) {
                remindSize = fullURL.length();
            }
        }

        // 微博最多允许140汉字 最大为280字节
        while (!TextTool.isEmpty(content) && content.length() > 1 &&
                ( 4 + remindSize + TextTool.byteLength(content)) > 280) {
            content = content.substring(0, content.length() - 1);
            needStrip = true;
        }

        if (!TextTool.isEmpty(content)) {
            if (needStrip == true) {
                content = content + "... " + ((remindSize > 0) ? fullURL : "");
            } else {
                content = content + ((remindSize > 0) ? fullURL : "");
            }
            HashMap<String, Object> value = new HashMap<String, Object>();
            value.put("access_token", plat.getDb().getToken());
            value.put("status", content);
            if (TextTool.isEmpty(icon)) {
                plat.customerProtocol("https://api.weibo.com/2/statuses/update.json", "POST",
                        (short) 112, value, null);
            } else {
                String image = Configs.getImageUrl(icon);
                value.put("url", image);
                plat.customerProtocol("https://api.weibo.com/2/statuses/upload_url_text.json", "POST",
                        (short) 112, value, null);
            }
        }

    }

    static void removeAccount(int type) {
        String name = getTypeName(type);
        if (!TextTool.isEmpty(name)) {
            Platform plat = ShareSDK.getPlatform(AppInfo.getContext(), name);
            plat.setPlatformActionListener(listener);
            plat.removeAccount();
        }
    }

    private static String getTypeName(int type) {
        String result = null;
        switch (type) {
            case 1:
                result = Wechat.NAME;
                break;
            case 2:
                result = QQ.NAME;
                break;
            case 3:
                result = SinaWeibo.NAME;
                break;
        }
        return result;
    }
}
