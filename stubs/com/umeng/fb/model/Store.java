// Stand-in for Umeng feedback's on-device store (shared preferences): getUserInfo() = the user info,
// getAllConversationIds() = the ids of the saved conversations, getConversationById(id) = one conversation;
// save(conversation) keeps one.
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
    public SharedPreferences preferences;

    public Store(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public UserInfo getUserInfo() {
        try {
            return UserInfo.fromJson(new JSONObject(preferences.getString("user", "{}")));
        } catch (JSONException e) {
            return new UserInfo();
        }
    }

    public List<String> getAllConversationIds() {
        String ids = preferences.getString("conversations", "");
        return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public Conversation getConversationById(String id) {
        Conversation conversation = new Conversation(context, id);
        try {
            JSONArray replies = new JSONArray(preferences.getString("conversation_" + id, "[]"));
            for (int i = 0; i < replies.length(); i++) {
                conversation.addReply(Reply.fromJson(replies.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return conversation;
        }
        conversation.opened = !conversation.replies.isEmpty();
        return conversation;
    }

    public synchronized void save(Conversation conversation) {
        JSONArray replies = new JSONArray();
        try {
            for (Reply reply : conversation.replies) {
                replies.put(reply.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        List<String> ids = getAllConversationIds();
        if (!ids.contains(conversation.id)) {
            ids.add(conversation.id);
        }
        preferences.edit().putString("conversation_" + conversation.id, replies.toString())
                .putString("conversations", TextUtils.join(",", ids)).apply();
    }
}
