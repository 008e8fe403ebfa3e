/*
 * Request body for an app update check that signs itself when serialized: getBody MD5-hashes the
 * base signature, update_time and a fixed salt, joined by ";", into sign.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class AppUpdateBody extends ProtocolBody {

    public long     update_time;


    @Override
    public byte[] getBody() {
        StringBuilder bu = new StringBuilder();
        bu.append(getBaseSign());
        bu.append(";");
        bu.append(update_time);
        bu.append(";" + "SIGN_SALT_PLACEHOLDER");
        // sign is assigned before toJsonBytes so the hash is part of the JSON sent.
        sign = TextTool.md5(bu.toString());

        return ComiParser.toJsonBytes(this);
    }

    public AppUpdateBody() {
        super();
    }

}
