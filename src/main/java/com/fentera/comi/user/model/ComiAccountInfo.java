/*
 * Holds one account's profile and login tokens, and converts it among four sources and two
 * targets. Every constructor first calls the no-argument one, which sets showSubscribe to 1 and
 * clears the rest. It then copies whatever its source carries, so fields a source lacks keep those
 * defaults and a null source yields a blank account. toAccountData writes the subset kept in the
 * database, joining country code and phone into one string that the database constructor splits
 * again. toUserInfo returns the same nine public fields that the UserInfo constructor reads.
 */
package com.fentera.comi.user.model;

import com.fentera.comi.util.DateUtils2;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.db.ComiAccountData;
import com.fentera.comi.data.model.LevelInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.user.task.ComiAccountResult;
import com.fentera.third.ThirdAccount;

public final class ComiAccountInfo {
    // 账号数类型
    public int             type;
    // 用户ID
    public String          ccid;
    // 用户昵称
    public String          nickname;
    // 用户头像
    public String          icon;
    // token
    public String          token;
    // 性别
    public String          gender;
    // 帐号密码
    public String          ccPassword;
    // 城市
    public String          city;
    // 省份
    public String          province;
    // cctoken
    public String          ccToken;
    // 作者ID
    public long            authorId;
    // 微信unionID
    public String          wxUnionId;
    // 头像
    public String          avatar;
    //国家编码
    public String          countryCode;
    // 登录令牌
    public String          accessToken;
    // 第三方登录拓展Token
    public String          extToken;
    // 绑定手机号码
    public String          phoneBind;
    // 生日
    public long            birthday;
    // VIP信息
    public VipInfo         vip;
    // 等级信息
    public LevelInfo       levelInfo;
    // 简短描述
    public String          shortDesc;
    // 是否可以订阅
    public int             showSubscribe;
    // 未读消息
    public int             unreadMsgCount;

    // 账号数据信息
    public static class ComiAccountInfoLite implements IUnProguardComi {
        public int             usertype;
        public String          ccid;
        public String          nickname;
        public String          icon;
        public String          cctoken;
        public VipInfo         vip;
        public String          avatar;
    }

    /**
     * unreadMsgCount is not set here and stays at Java's default of 0; showSubscribe is the only
     * field with a non-zero default.
     */
    public ComiAccountInfo() {
        type            = 0;
        ccid            = null;
        nickname        = null;
        icon            = null;
        token           = null;
        gender          = null;
        ccPassword      = null;
        city            = null;
        province        = null;
        ccToken         = null;
        authorId        = 0;
        wxUnionId       = null;
        avatar          = null;
        countryCode     = null;
        accessToken     = null;
        extToken        = null;
        phoneBind       = null;
        birthday        = 0;
        vip             = null;
        levelInfo       = null;
        shortDesc       = null;
        showSubscribe   = 1;
    }

    // 构造函数：DB数据
    public ComiAccountInfo(ComiAccountData data) {
        this();

        if (data != null) {
            type = data.getType();
            ccid = data.getCcid();
            // The database name column maps to nickname, and its token column maps to accessToken
            // rather than token, matching what toAccountData writes.
            nickname = data.getName();

            ccPassword = data.getCcpwd();
            icon = data.getIcon();

            city = data.getCity();
            province = data.getProvince();

            gender = data.getGender();
            authorId = data.getAuthor_id();
            avatar = data.getAvatar();
            accessToken = data.getToken();
            String phone_bind = data.getPhone_bind();
            // Example: "44|12345" splits into countryCode "44" and phoneBind "12345", while
            // "12345" sets only phoneBind. The pipe is escaped because split takes a regex, and
            // any parts after the second are ignored.
            if (!StringUtils.isEmpty(phone_bind)) {
                String[] bind_phone_arr = phone_bind.split("\\|");
                if (bind_phone_arr.length > 1) {
                    countryCode = bind_phone_arr[0];
                    phoneBind = bind_phone_arr[1];
                } else {
                    phoneBind = phone_bind;
                }
            }
            // The row stores birthday as a date string while this class holds millis;
            // toAccountData converts it back with toDateString.
            birthday = DateUtils2.toMillis(data.getBirthday());
            // vip and level info are kept in the row as JSON text and are parsed here.
            vip = JsonUtils.fromJson(data.getVip(), VipInfo.class);
            LevelInfo newLevelInfo = JsonUtils.fromJson(data.getLevel_info(), LevelInfo.class);
            if (levelInfo != null && newLevelInfo != null) {
                newLevelInfo.kubi = levelInfo.kubi;
            }
            levelInfo = newLevelInfo;
            shortDesc = data.getShort_desc();
            showSubscribe = data.getShow_subscribe();
        }
    }

    // 构造函数：用户信息
    public ComiAccountInfo(UserInfo userInfo) {
        this();

        if (userInfo != null) {
            // Copies only the public profile; type, tokens, password, location and phone keep
            // their defaults.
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

    // 构造函数：API接口返回数据
    public ComiAccountInfo(ComiAccountResult apiResult) {
        this();

        if (apiResult != null) {
            // This is the fullest source and the only one that fills ccToken and unreadMsgCount.
            // It also delivers the phone and country code already separated.
            type = apiResult.usertype;
            ccid = apiResult.ccid;
            nickname = apiResult.nickname;
            icon = apiResult.icon;
            token = apiResult.token;
            ccPassword = apiResult.ccpwd;
            city = apiResult.city;
            province = apiResult.province;
            ccToken = apiResult.cctoken;
            gender = apiResult.gender;
            authorId = apiResult.author_id;
            wxUnionId = apiResult.wx_union_id;
            unreadMsgCount = apiResult.unread_msg;
            avatar = apiResult.avatar;
            extToken = apiResult.ext_token;
            phoneBind = apiResult.phone_bind;
            countryCode = apiResult.country_code;
            birthday = DateUtils2.toMillis(apiResult.birthday);
            vip = apiResult.vip;
            levelInfo = apiResult.level_info;
            shortDesc = apiResult.short_desc;
            showSubscribe = apiResult.show_subscribe;
        }
    }

    // 构造函数：第三方API接口返回数据
    public ComiAccountInfo(ThirdAccount thirdAccount) {
        this();

        if (thirdAccount != null) {
            // Platform codes 3, 4 and 5 map to account types 2, 1 and 3; any other platform gives
            // type 0.
            switch (thirdAccount.platform) {
                case 3:
                    type = 2;
                    break;
                case 4:
                    type = 1;
                    break;
                case 5:
                    type = 3;
                    break;
                default:
                    type = 0;
                    break;
            }

            ccid = thirdAccount.userId;
            token = thirdAccount.token;
            nickname = thirdAccount.nickname;
            icon = thirdAccount.iconUrl;

            String sex;
            // Gender code 1 becomes "m" and 2 becomes "f"; any other value becomes "unknown".
            switch (thirdAccount.gender) {
                case 1:
                    sex = "m";
                    break;
                case 2:
                    sex = "f";
                    break;
                default:
                    sex = "unknown";
                    break;
            }
            gender = sex;

            province = thirdAccount.province;
            city = thirdAccount.city;
            wxUnionId = thirdAccount.unionId;

            // The third-party login tokens go to accessToken and extToken, while token holds the
            // account's own token and ccToken stays null.
            accessToken = thirdAccount.accessToken;
            extToken = thirdAccount.extToken;
        }
    }

    // 转存数据库数据
    public final ComiAccountData toAccountData() {
        ComiAccountData accountInfo = new ComiAccountData();
        // Not every field is written: token, ccToken, wxUnionId, extToken and unreadMsgCount stay
        // out of the row, so an account rebuilt from the database lacks them.
        accountInfo.setType(type);
        accountInfo.setCcid(ccid);
        accountInfo.setCcpwd(ccPassword);
        accountInfo.setName(nickname);
        accountInfo.setIcon(icon);
        accountInfo.setGender(gender);
        accountInfo.setCity(city);
        accountInfo.setProvince(province);
        accountInfo.setAuthor_id(authorId);
        accountInfo.setAvatar(avatar);
        accountInfo.setToken(accessToken);
        // The phone is written as "code|number" when both the country code and the number are
        // present, or as the number alone when there is no code. The value then lands in the form
        // split by the DB constructor.
        if (!StringUtils.isEmpty(countryCode) && !StringUtils.isEmpty(phoneBind)) {
            accountInfo.setPhone_bind(countryCode + "|" + phoneBind);
        } else if (!StringUtils.isEmpty(phoneBind)) {
            accountInfo.setPhone_bind(phoneBind);
        }
        accountInfo.setBirthday(DateUtils2.toDateString(birthday));
        accountInfo.setVip(JsonUtils.toJson(vip));
        // The level info is serialized through a new LevelInfo built from the current one, not
        // through the field itself.
        accountInfo.setLevel_info(JsonUtils.toJson(new LevelInfo(levelInfo)));
        accountInfo.setShort_desc(shortDesc);
        accountInfo.setShow_subscribe(showSubscribe);

        return accountInfo;
    }

    // 转存用户信息
    public final UserInfo toUserInfo() {
        UserInfo info = new UserInfo();
        // vip and levelInfo are assigned by reference, so the returned UserInfo and this account
        // share those objects.
        info.ccid = ccid;
        info.nickname = nickname;
        info.icon = icon;
        info.author_id = authorId;
        info.avatar = avatar;
        info.vip = vip;
        info.level_info = levelInfo;
        info.short_desc = shortDesc;
        info.show_subscribe = showSubscribe;

        return info;
    }
}
