// Stand-in for Umeng feedback's user info: c = contact details; a() = as JSON (kept by the store under "user").
package com.umeng.fb.model;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.HashMap;

public class UserInfo {
    public Map<String, String> c;

    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            if (c != null) {
                json.put("contact", new JSONObject(c));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static UserInfo fromJson(JSONObject json) {
        UserInfo info = new UserInfo();
        JSONObject contact = json.optJSONObject("contact");
        if (contact != null) {
            info.c = new HashMap<>();
            for (Iterator<String> keys = contact.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.c.put(key, contact.optString(key));
            }
        }
        return info;
    }
}
