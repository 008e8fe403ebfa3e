/*
 * Search request body. getBody sets sign to the MD5 of the base signature, keyword and a fixed key
 * joined by ';', then converts this object to JSON bytes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class SearchBody extends ProtocolBody {
    public String keyword;

    @Override
    public byte[] getBody() {
        String unsignStr = getBaseSign() + ";" + keyword + ";" + "SIGN_KEY_PLACEHOLDER";
        sign = TextTool.md5(unsignStr);

        return ComiParser.toJsonBytes(this);
    }
}
