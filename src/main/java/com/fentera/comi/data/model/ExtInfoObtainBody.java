/*
 * Signs and serialises one comic's extend info request.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

/**
 * Request for the episode extend infos (praise state and counts) of one comic.
 */
public class ExtInfoObtainBody extends ProtocolBody {
    public long comic_id;

    @Override
    public byte[] getBody() {
        // sign must be set before toJsonBytes so the JSON carries it; for comic_id 42 the hashed
        // text is getBaseSign() followed by ;42;SIGN_SALT.
        sign = TextTool.md5(getBaseSign()+";"+comic_id+";SIGN_SALT" );
        return ComiParser.toJsonBytes(this);
    }
}
