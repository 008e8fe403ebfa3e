/*
 * Comment response: a status code, a message, a total count, and the comment_list and
 * comment_page_list entries.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class CommentProtocolResult extends ProtocolResult {
    public int ret;
    public String msg;
    public int comment_count;
    public List<CommentInfo> comment_list;
    public List<CommentInfo> comment_page_list;
}
