/*
 * Login request body that copies type, id and password from a ComiAccountInfo, then signs them and
 * serializes itself to JSON.
 */
package com.fentera.comi.user.task;

import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.user.model.ComiAccountInfo;
import com.fentera.comi.utils.JsonUtils;
import com.fentera.comi.utils.StringUtils;

public class ComiAccountLoginBody extends BaseRequestBody {

    public int usertype;

    public String ccpwd;

    public String userid;

    public void updateData(ComiAccountInfo accountInfo, boolean forceCcid) {
        if (accountInfo != null) {
            usertype = accountInfo.type;
            // For usertype 4 the id goes to userid unless forceCcid is set; ccid keeps its earlier
            // value, so the sign uses that or an empty segment.
            if (usertype != 4 || forceCcid) {
                ccid = accountInfo.ccid;
            }
            else {
                userid = accountInfo.ccid;
            }
            ccpwd = accountInfo.ccPassword;
        }
    }

    @Override
    public byte[] getBody() {
        sign = StringUtils.hash(getBaseSign() + ";" + usertype + ";" +
                (!StringUtils.isEmpty(ccid) ? ccid : "") + ";" +
                ccpwd + ";sampleapp");
        return JsonUtils.toJsonBytes(this);
    }
}
