/*
 * Request body for the category list that signs itself when serialized: getBody joins the base
 * signature, update_time and a fixed salt with ";", stores their MD5 in sign, then emits JSON.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class CategoryBody extends ProtocolBody {

    public long     update_time;


    @Override
    public byte[] getBody() {
        StringBuilder bu = new StringBuilder();
        bu.append(getBaseSign());
        bu.append(";");
        bu.append(update_time);
        bu.append(";" + "SIGN_SALT_PLACEHOLDER");
        sign = TextTool.md5(bu.toString());

        return ComiParser.toJsonBytes(this);
    }

    public CategoryBody() {
        super();
    }

}
