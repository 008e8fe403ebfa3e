/*
 * Builds the JSON body for an extend info sync; getBody signs getBaseSign(), operate and ccid
 * joined by ';' with the fixed suffix, then serialises the whole object.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

/**
 * Episode extend info sync: operate 1 commits ep_ext_list, operate 2 commits and gets the
 * account's list back. ccid is left out for the local user.
 */
public class ExtInfoSyncBody extends ProtocolBody {
    public int operate;
    public String ccid;
    public List<EpisodeExtInfo.EpisodeExtendInfoLite> ep_ext_list;

    @Override
    public byte[] getBody() {
        // A null ccid is signed as the text "null".
        sign = TextTool.md5(getBaseSign()+";"+operate+";"+ccid+";SIGN_SALT" );
        // Runs after sign is assigned, so the serialised JSON includes it.
        return ComiParser.toJsonBytes(this);
    }
}
