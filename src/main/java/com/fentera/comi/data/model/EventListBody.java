/*
 * Request body asking for events; update_time is sent and included in the signature after the base
 * sign.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class EventListBody extends ProtocolBody {
    public long update_time;

    @Override
    public byte[] getBody() {
        sign = TextTool.md5(getBaseSign()+";"+update_time+";SIGN_SALT" );
        return ComiParser.toJsonBytes(this);
    }
}
