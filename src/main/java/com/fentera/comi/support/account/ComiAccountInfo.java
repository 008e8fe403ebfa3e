/*
 * Holds one account's profile and credentials as plain public fields, built from one of four
 * sources: the server's UserInfo, a ShareSDK platform's stored login plus its profile map, a login
 * or sign-up ComiAccountResult, or a ComiAccountData database row. Each constructor fills only the
 * fields its source has and leaves the rest null or 0. ComiAccount.updateAccount relies on this
 * when it merges an update field by field and skips null and zero. The platform constructor sets
 * type to 1 for WeChat, 2 for QQ and 3 for Weibo, matching ComiAccount's platform lookup.
 */
package com.fentera.comi.support.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentera.comi.data.db.ComiAccountData;
import com.fentera.comi.data.model.ComiGsonDataBase;
import com.fentera.comi.data.model.LevelInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.data.model.VipInfo;

import java.util.HashMap;

/**
 * 用户信息类
 *
 */
public class ComiAccountInfo {
    // 用户类型
    public int type = 0;
    // 用户唯一标识
    public String ccid = null;
    // 用户昵称
    public String nickname = null;
    // 用户默认图标
    public String icon = null;
    // 用户登陆时返回的token
    public String token = null;
    // 扩展token
    public String extToken = null;
    // 性别
    public String gender = null;

    // 迁移帐号密码
    public String ccpwd = null;

    // 用户所在城市
    public String city = null;
    // 用户所在省份
    public String province = null;

    // 用户CcToken
    public String cctoken = null;

    // kept by the newer screens, not stored in the database
    public long authorId;
    public String avatar;
    public String countryCode;
    public String phoneBind;
    public long birthday;
    public VipInfo vip;
    public LevelInfo levelInfo;
    public String shortDesc;
    public int showSubscribe;
    public int unreadMsgCount;

    public ComiAccountInfo() {
    }

    /**
     * Takes only the profile part of UserInfo; type, the tokens and ccpwd stay unset, so merging
     * this through updateAccount keeps their current values.
     */
    public ComiAccountInfo(UserInfo userInfo) {
        if (userInfo != null) {
            ccid = userInfo.ccid;
            avatar = userInfo.avatar;
            authorId = userInfo.author_id;
            icon = userInfo.icon;
            levelInfo = userInfo.level_info;
            vip = userInfo.vip;
            nickname = userInfo.nickname;
            shortDesc = userInfo.short_desc;
            showSubscribe = userInfo.show_subscribe;
        }
    }

    public ComiAccountInfo(Platform platform, HashMap<String, Object> data) {
        // A null platform yields an empty info with type 0.
        if (platform == null) return;
        PlatformDb platDB = platform.getDb();
        // The base fields come from the platform's own stored login, and the data map only adds to
        // them or overrides them below.
        if (platDB != null) {
            // 用户昵称
            nickname = platDB.getUserName();
            // 用户唯一标示
            ccid = platDB.getUserId();
            // 用户默认图标
            icon = platDB.getUserIcon();
            // 用户token
            token = platDB.getToken();
            // 性别
            gender = platDB.getUserGender();
        }
        // The platform name sets type. Any other platform keeps type 0 but still carries the
        // fields read from its database.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            type = 3;
            if (data != null) {
                Object c = data.get("city");
                if (c != null) {
                    city = String.valueOf(c);
                }
                c = data.get("province");
                if (c != null) {
                    province = String.valueOf(c);
                }
            }
        } else if (Wechat.NAME.equals(platform.getName())) {
            type = 1;
            if (data != null) {
                Object c = data.get("city");
                if (c != null) {
                    city = String.valueOf(c);
                }
                c = data.get("province");
                if (c != null) {
                    province = String.valueOf(c);
                }
            }
        } else if (QQ.NAME.equals(platform.getName())) {
            type = 2;
            if (data != null) {
                // For QQ the figureurl_qq_2 entry, when present, replaces the icon from the
                // platform database. Map values of any kind are kept in their String.valueOf form.
                Object c = data.get("figureurl_qq_2");
                if (c != null) {
                    icon = String.valueOf(c);
                }
                c = data.get("city");
                if (c != null) {
                    city = String.valueOf(c);
                }
                c = data.get("province");
                if (c != null) {
                    province = String.valueOf(c);
                }
            }
        }
    }

    /**
     * Copies the server's answer, including cctoken and ccpwd, but not its newer fields such as
     * vip, level_info or avatar.
     */
    public ComiAccountInfo(ComiAccountResult infoResult) {
        if (infoResult != null) {
            this.type = infoResult.usertype;
            this.ccid = infoResult.ccid;
            this.nickname = infoResult.nickname;
            this.icon = infoResult.icon;
            this.token = infoResult.token;
            this.extToken = infoResult.ext_token;
            this.ccpwd = infoResult.ccpwd;
            this.city = infoResult.city;
            this.province = infoResult.province;
            this.cctoken = infoResult.cctoken;
            this.gender = infoResult.gender;
        }
    }

    /**
     * The database row gives no token, extToken or cctoken, so an account read back from storage
     * carries none of them.
     */
    public ComiAccountInfo(ComiAccountData dbData) {
        if (dbData != null) {
            this.type = dbData.getType();
            this.ccid = dbData.getCcid();
            this.nickname = dbData.getName();
            this.icon = dbData.getIcon();
            this.ccpwd = dbData.getCcpwd();
            this.city = dbData.getCity();
            this.province = dbData.getProvince();
            this.gender = dbData.getGender();
        }
    }

    /**
     * A minimal form with just type, ccid and cctoken, under the server's field names.
     */
    public static class ComiAccountInfoLite implements ComiGsonDataBase {
        // 用户标识
        public int usertype;
        // 用户ID
        public String ccid;
        // 用户Token
        public String cctoken;
    }
}
