/*
 * Request body for fetching a page of comments around comment_id for a comic or episode, with
 * include holding strings such as the INCLUDE_ constants below. getBody signs the body and
 * serializes it.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;
import java.util.Set;

public class CommentObatinBody extends ProtocolBody {
    /**
     * Values for page_direction.
     */
    public static final int PAGE_DIRECTION_PRE    = 1;
    public static final int PAGE_DIRECTION_NEXT   = 2;

    public static final String INCLUDE_COMIC = "comic";
    public static final String INCLUDE_EPISODE = "episode";
    public static final String INCLUDE_AUTHOR = "author";
    public static final String INCLUDE_INBOX = "inbox";
    public static final String INCLUDE_OUTBOX = "outbox";
    public static final String INCLUDE_HOT = "hot";
    public static final String INCLUDE_DANMAKU = "danmaku";

    public String ccid;
    public long comic_id;
    public long ep_id;
    public long comment_id;
    public int page_direction;
    public int page_size;
    public List<String> include;

    public Set<Long> comment_id_list;

    @Override
    public byte[] getBody() {
        // Signed fields, in this order: comic_id, ep_id, comment_id, page_size, page_direction.
        // For example, 7, 0, 0, 20, 2 hashes the base sign + ";7;0;0;20;2;SIGN_SALT". ccid,
        // include and comment_id_list are not signed.
        sign = TextTool.md5(getBaseSign()+";"+comic_id+";"+ep_id+";"+comment_id+";"+page_size+";"+page_direction+";SIGN_SALT" );
        return ComiParser.toJsonBytes(this);
    }
}
