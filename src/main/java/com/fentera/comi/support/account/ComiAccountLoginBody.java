/*
 * Request body for logging in with a stored account: updateData copies type, ccid and ccpwd from a
 * ComiAccountInfo, and getBody signs those values and serializes the object to JSON.
 */
package com.fentera.comi.support.account;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class ComiAccountLoginBody extends ProtocolBody {

    // 用户标识
    public int usertype;
    // 用户ID
    public String ccid;
    // 迁移帐号密码
    public String ccpwd;

    /**
     * MD5(getBaseSign()+";"+usertype+";"+ccid+";"+ccpwd+";fentera")
     */
    @Override
    public byte[] getBody() {
        // The sign is computed on every getBody call, before toJsonBytes, so it follows the
        // current fields. A null field enters the hash as the text "null".
        sign = TextTool.md5(getBaseSign() + ";" + usertype + ";" + ccid + ";" + ccpwd + ";fentera");
        return ComiParser.toJsonBytes(this);
    }

    public void updateData(ComiAccountInfo info) {
        if (info != null) {
            this.usertype = info.type;
            this.ccid = info.ccid;
            this.ccpwd = info.ccpwd;
        }
    }
}
