package com.fentera.comi.support.account;

import com.fentera.comi.task.protocol.ProtocolResult;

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
}
