// Stand-in for Umeng feedback's reply: one message of a conversation; status = its status ("sending", "sent",
// "not_sent").
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Reply {
    public final String content;
    public final String id;
    public final String type;
    public final long time;
    public String status;

    public Reply(String content, String id, String type, long time) {
        this.content = content;
        this.id = id;
        this.type = type;
        this.time = time;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("content", content).put("id", id).put("type", type).put("time", time)
                .put("status", status);
    }

    static Reply fromJson(JSONObject json) {
        Reply reply = new Reply(json.optString("content"), json.optString("id"), json.optString("type"),
                json.optLong("time"));
        reply.status = json.optString("status");
        return reply;
    }
}
