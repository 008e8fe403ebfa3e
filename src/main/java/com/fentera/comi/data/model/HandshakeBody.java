/*
 * Handshake request. getBody signs only the base sign plus a fixed salt, so the two update times
 * are sent outside the signature, and then serialises the body to JSON.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

/**
 * Start-up handshake request; the update times are those of the data the client already holds.
 */
public class HandshakeBody extends ProtocolBody {
    public long quick_danmaku_update_time;
    public long dbclear_update_time;

    @Override
    public byte[] getBody() {
        sign = TextTool.md5(getBaseSign()+";SIGN_SALT" );
        return ComiParser.toJsonBytes(this);
    }
}
