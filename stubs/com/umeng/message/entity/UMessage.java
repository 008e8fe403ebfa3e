// Stand-in for Umeng push's message: s holds the message's extra key/value pairs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> s = new HashMap<>();
}
