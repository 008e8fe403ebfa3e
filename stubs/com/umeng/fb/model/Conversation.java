// Stand-in for Umeng feedback's conversation: c = id, b = replies, d = whether the feedback was opened;
// static a(ctx) = a new conversation, static b() = a new reply id; a(reply) adds a reply. A sync is Conversation$1.
package com.umeng.fb.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {
    public static String a = "Conversation";

    final Context context;
    public List<Reply> b = new ArrayList<>();
    public String c;
    public boolean d;

    Conversation(Context context, String id) {
        this.context = context;
        this.c = id;
    }

    public static Conversation a(Context context) {
        return new Conversation(context, UUID.randomUUID().toString());
    }

    public static String b() {
        return UUID.randomUUID().toString();
    }

    public void a(Reply reply) {
        b.add(reply);
    }

    @Override
    public String toString() {
        return "Conversation{id=" + c + ", replies=" + b.size() + "}";
    }
}
