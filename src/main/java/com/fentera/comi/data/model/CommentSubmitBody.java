/*
 * Request body sending comments built as CommentInfo objects; the signature covers only the base
 * sign, not the comment contents.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

public class CommentSubmitBody extends ProtocolBody {

    public List<CommentInfo> comment_list;

    @Override
    public byte[] getBody() {
        sign = TextTool.md5(getBaseSign()+";SIGN_SALT" );
        return ComiParser.toJsonBytes(this);
    }
}
