/*
 * Holds the fields of an account reply: status ret and msg, ids and tokens, profile details, and
 * level, VIP and registration award data.
 */
package com.fentera.comi.user.task;

import com.fentera.comi.data.model.LevelInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.task.net.BaseResult;
import com.fentera.comi.user.model.RegAward;

public class ComiAccountResult extends BaseResult {

    public String msg;

    public int ret;

    public String ccid;

    public String nickname;

    public String icon;

    public String token;

    public String cctoken;

    public String ccpwd;

    public int usertype;

    public int unread_msg;

    public int show_subscribe;

    public RegAward reg_award;

    /**
     * Initialized to 0L, the same as a long's default, so author_id reads 0 until something
     * assigns it.
     */
    public long author_id = 0L;

    public String short_desc;

    public LevelInfo level_info; // 等级信息

    public VipInfo vip;

    public String gender;
    public String city;
    public String province;
    public String wx_union_id;
    public long birthday;
    public String country_code;
    public String phone_bind;
    public String ext_token;
    public String avatar;
}
