/*
 * Request body carrying praise records to report; getBody signs only the base sign and serializes
 * the list along with it.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

public class CommentPraiseBody extends ProtocolBody {

    public List<CommentInfo.CommentPraiseInfo> comment_praise_list;

    @Override
    public byte[] getBody() {
        sign = TextTool.md5(getBaseSign()+";SIGN_SALT" );
        return ComiParser.toJsonBytes(this);
    }
}
