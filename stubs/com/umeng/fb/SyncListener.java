// Stand-in for Umeng feedback's sync listener: a(replies) gets the replies a sync handled, each with its status e.
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {
    void a(List<Reply> replies);
}
