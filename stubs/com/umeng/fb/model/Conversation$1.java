// Stand-in for Umeng feedback's conversation sync task (its service cannot be reached here): the conversation is kept
// in the on-device store, its replies that were sending are marked sent, and the listener gets them on the handler.
package com.umeng.fb.model;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import com.umeng.fb.SyncListener;

public class Conversation$1 implements Runnable {
    private final Conversation conversation;
    private final Handler handler;
    private final SyncListener listener;

    public Conversation$1(Conversation conversation, Handler handler, SyncListener listener) {
        this.conversation = conversation;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        final List<Reply> synced = new ArrayList<>();
        for (Reply reply : conversation.replies) {
            if ("sending".equals(reply.status)) {
                reply.status = "sent";
                synced.add(reply);
            }
        }
        new Store(conversation.context).save(conversation);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendUserReply(synced);
                }
            }
        });
    }
}
