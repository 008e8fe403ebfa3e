/*
 * Server answer to the login and sign-up requests, with ret and msg carrying the outcome.
 * ComiAccountInfo(ComiAccountResult) copies usertype through cctoken, while unread_msg, reg_award,
 * level_info, vip and avatar are not taken by that constructor.
 */
package com.fentera.comi.support.account;

import com.fentera.comi.data.model.LevelInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.user.model.RegAward;

public class ComiAccountResult extends ProtocolResult {

    public int ret;
    public String msg;

    public int usertype;
    public String ccid;
    public String token;
    public String ext_token;
    public String nickname;
    public String ccpwd;
    public String icon;
    public String city;
    public String province;
    public String gender;
    public String cctoken;
    // the newer account task's (user.task.ComiUserTask) login, sign-up and user info answers
    public int unread_msg;
    public RegAward reg_award;
    public LevelInfo level_info;
    public VipInfo vip;
    public String avatar;
}
