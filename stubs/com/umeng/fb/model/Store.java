// Stand-in for Umeng feedback's on-device store (shared preferences d): a() = the user info, b() = the ids of the
// saved conversations, a(id) = one conversation; save(conversation) keeps one.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Store {
    private final Context context;
    public SharedPreferences d;

    public Store(Context context) {
        this.context = context;
        d = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public UserInfo a() {
        try {
            return UserInfo.fromJson(new JSONObject(d.getString("user", "{}")));
        } catch (JSONException e) {
            return new UserInfo();
        }
    }

    public List<String> b() {
        String ids = d.getString("conversations", "");
        return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public Conversation a(String id) {
        Conversation conversation = new Conversation(context, id);
        try {
            JSONArray replies = new JSONArray(d.getString("conversation_" + id, "[]"));
            for (int i = 0; i < replies.length(); i++) {
                conversation.a(Reply.fromJson(replies.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return conversation;
        }
        conversation.d = !conversation.b.isEmpty();
        return conversation;
    }

    public synchronized void save(Conversation conversation) {
        JSONArray replies = new JSONArray();
        try {
            for (Reply reply : conversation.b) {
                replies.put(reply.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        List<String> ids = b();
        if (!ids.contains(conversation.c)) {
            ids.add(conversation.c);
        }
        d.edit().putString("conversation_" + conversation.c, replies.toString())
                .putString("conversations", TextUtils.join(",", ids)).apply();
    }
}
