// Stand-in for Umeng feedback's conversation: its id, its replies and whether the feedback was opened;
// newInstance(ctx) = a new conversation, newReplyId() = a new reply id; addReply(reply) adds a reply. A sync is
// Conversation$1.
package com.umeng.fb.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {
    public static String TAG = "Conversation";

    final Context context;
    public List<Reply> replies = new ArrayList<>();
    public String id;
    public boolean opened;

    Conversation(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public static Conversation newInstance(Context context) {
        return new Conversation(context, UUID.randomUUID().toString());
    }

    public static String newReplyId() {
        return UUID.randomUUID().toString();
    }

    public void addReply(Reply reply) {
        replies.add(reply);
    }

    @Override
    public String toString() {
        return "Conversation{id=" + id + ", replies=" + replies.size() + "}";
    }
}
