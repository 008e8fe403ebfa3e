/*
 * Request for the frames of one episode. getBody signs the comic id, the episode id and the cached
 * update time, joined by semicolons after the base sign and a fixed salt, and serialises the body
 * as JSON.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

/**
 * Frame list request of one episode; update_time is that of the cached list (0 when none).
 */
public class FrameListBody extends ProtocolBody {
    public long comic_id;
    public long ep_id;
    public long update_time;
    public StatInfo stat_info;

    @Override
    public byte[] getBody() {
        // stat_info is not in the signature.
        sign = TextTool.md5(getBaseSign()+";"+comic_id+";"+ep_id+";"+update_time+";SIGN_SALT" );
        // Each call first recomputes sign from the current field values, so the body reflects
        // them.
        return ComiParser.toJsonBytes(this);
    }
}
