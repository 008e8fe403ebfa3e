/*
 * Request body for registering a third-party account with the server. updateData fills it from a
 * ComiAccountInfo, typically one built from the platform, and getBody signs it and serializes it
 * to JSON.
 */
package com.fentera.comi.support.account;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class ComiAccountRegBody extends ProtocolBody {

    // 用户标识
    public int usertype;
    // 用户ID
    public String userid;
    // 用户token
    public String token;
    // 扩展token
    public String ext_token;
    // 用户昵称
    public String nickname;
    // 用户默认图标
    public String icon;
    // 迁移帐号密码
    public String ccpwd;
    // 性别
    public String gender;
    // 用户所在城市
    public String city;
    // 用户所在省份
    public String province;

    @Override
    public byte[] getBody() {
        // Only type, userid, token, nickname and icon are covered by the sign; ext_token, ccpwd,
        // gender, city and province are sent outside it. A null field hashes as "null".
        sign = TextTool.md5(getBaseSign() + ";" + usertype + ";" + userid + ";" + token + ";" + nickname + ";" + icon + ";fentera");
        return ComiParser.toJsonBytes(this);
    }

    public void updateData(ComiAccountInfo info) {
        if (info != null) {
            this.usertype = info.type;
            // The platform user ID kept in ccid is sent under the name userid.
            this.userid = info.ccid;
            this.token = info.token;
            this.ext_token = info.extToken;
            this.nickname = info.nickname;
            this.icon = info.icon;
            this.ccpwd = info.ccpwd;
            this.city = info.city;
            this.province = info.province;
            this.gender = info.gender;
        }
    }

}
