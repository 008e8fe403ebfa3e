/*
 * Request body for one comic's details page, sending the client's three update times and its
 * stats.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public class DetailsPageBody extends ProtocolBody {
    public long comic_id;
    public long comic_ext_info_update_time;
    public long comic_info_update_time;
    public long ep_list_update_time;
    public StatInfo stat_info;

    @Override
    public byte[] getBody() {
        // Only comic_id and two of the three times are signed; comic_ext_info_update_time and
        // stat_info are left out.
        sign = TextTool.md5(getBaseSign()+";"+comic_id+";"+comic_info_update_time+";"+ep_list_update_time+";SIGN_SALT" );
        return ComiParser.toJsonBytes(this);
    }
}
