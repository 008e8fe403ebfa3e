// Stand-in for Umeng feedback's sync listener: onSendUserReply(replies) gets the replies a sync handled, each with its
// status.
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {
    void onSendUserReply(List<Reply> replies);
}
