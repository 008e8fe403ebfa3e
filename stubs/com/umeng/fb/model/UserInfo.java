// Stand-in for Umeng feedback's user info: contact = contact details; toJson() = as JSON (kept by the store under
// "user").
package com.umeng.fb.model;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.HashMap;

public class UserInfo {
    public Map<String, String> contact;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (contact != null) {
                json.put("contact", new JSONObject(contact));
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
            info.contact = new HashMap<>();
            for (Iterator<String> keys = contact.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.contact.put(key, contact.optString(key));
            }
        }
        return info;
    }
}
