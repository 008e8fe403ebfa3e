/*
 * Message count response: a return code, a message, the last reply comment id and the new reply
 * count.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

public class MsgCountResult extends ProtocolResult {
    public int ret;
    public String msg;
    public long last_replyme_commentid;
    public int  new_replyme_count;
}
