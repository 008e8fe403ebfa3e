/*
 * Registration request body: updateData copies profile and credential fields from a
 * ComiAccountInfo, and getBody signs type, userid, token, nickname and icon, then serializes the
 * object to JSON. A null accountInfo leaves every field unchanged.
 */
package com.fentera.comi.user.task;

import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.user.model.ComiAccountInfo;
import com.fentera.comi.utils.JsonUtils;
import com.fentera.comi.utils.StringUtils;

public class ComiAccountRegBody extends BaseRequestBody {

    public int usertype;

    public String userid;

    public String token;

    public String nickname;

    public String icon;

    public String ccpwd;

    public String ext_token;

    public String city;
    public String province;
    public String gender;
    public String wx_union_id;
    public String country_code;

    public void updateData(ComiAccountInfo accountInfo) {
        if (accountInfo != null) {
            usertype = accountInfo.type;
            userid = accountInfo.ccid;
            // Only usertype 4 has its token passed through StringUtils.encode; other types send it
            // as stored.
            token = (usertype == 4) ? StringUtils.encode(accountInfo.token) : accountInfo.token;
            nickname = accountInfo.nickname;
            icon = accountInfo.icon;
            ccpwd = accountInfo.ccPassword;
            city = accountInfo.city;
            province = accountInfo.province;
            gender = accountInfo.gender;
            wx_union_id = accountInfo.wxUnionId;
            country_code = accountInfo.countryCode;
            ext_token = accountInfo.extToken;
        }
    }

    @Override
    public byte[] getBody() {
        // An empty nickname or icon still leaves its separator: nickname "Ann" with an empty icon
        // ends the signed string with "Ann;;sampleapp".
        sign = StringUtils.hash(getBaseSign() + ";" + usertype + ";" + userid + ";" + token + ";" +
                (!StringUtils.isEmpty(nickname) ? nickname + ";" : ";") +
                (!StringUtils.isEmpty(icon) ? icon + ";" : ";") +
                "sampleapp");
        return JsonUtils.toJsonBytes(this);
    }
}
