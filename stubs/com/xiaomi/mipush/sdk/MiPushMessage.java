// Stand-in for Xiaomi push's message: its content.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String content;

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
