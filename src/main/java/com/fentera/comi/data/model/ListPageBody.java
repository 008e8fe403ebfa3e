/*
 * Request body for a list page. getBody joins the base signature, listpage_id, listpage_type,
 * update_time and a fixed key with ';', stores the MD5 of that text in sign, and then converts
 * this object to JSON bytes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class ListPageBody extends ProtocolBody {
    public static final int LISTPAGE_TYPE_CATEGORT  = 1;
    public static final int LISTPAGE_TYPE_AREA      = 2;
    public static final int LISTPAGE_TYPE_TOPIC  = 3;

    public long    listpage_id;
    public int     listpage_type;   // 1:分类; 2.area; 3. topic
    public long    update_time;

    @Override
    public byte[] getBody() {
        String unsignStr = getBaseSign() + ";" + listpage_id + ";" + listpage_type + ";" + update_time + ";" + "SIGN_KEY_PLACEHOLDER";
        sign = TextTool.md5(unsignStr);

        return ComiParser.toJsonBytes(this);
    }
}
