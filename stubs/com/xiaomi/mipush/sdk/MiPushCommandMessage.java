// Stand-in for Xiaomi push's command result: a = command ("register", "set-alias", "unset-alias"), b = result code.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    public String a;
    public long b;
}
