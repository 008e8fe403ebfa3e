// Stand-in for Xiaomi push's message: c = content.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String c;

    @Override
    public String toString() {
        return "MiPushMessage{content=" + c + "}";
    }
}
