/*
 * Splash request body. getBody signs the base signature, update_time and a fixed key joined by ';'
 * with MD5 into sign, then converts this object to JSON bytes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class SplahInfoBody extends ProtocolBody {
    public long   update_time;

    @Override
    public byte[] getBody() {
        String unsignStr = getBaseSign() + ";"+  update_time + ";" + "SIGN_KEY_PLACEHOLDER";
        sign = TextTool.md5(unsignStr);

        return ComiParser.toJsonBytes(this);
    }
}
