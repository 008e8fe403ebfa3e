/*
 * Request body for the reply count. getBody takes the base signature, ccid, last_replyme_commentid
 * and a fixed key joined by ';', MD5-hashes the text into sign, and converts this object to JSON
 * bytes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class MsgCountBody extends ProtocolBody {
    public String ccid;
    public long   last_replyme_commentid;

    @Override
    public byte[] getBody() {
        String unsignStr = getBaseSign() + ";" + ccid + ";" + last_replyme_commentid + ";" + "SIGN_KEY_PLACEHOLDER";
        sign = TextTool.md5(unsignStr);

        return ComiParser.toJsonBytes(this);
    }
}
