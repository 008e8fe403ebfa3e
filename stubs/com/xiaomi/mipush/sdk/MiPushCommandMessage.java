// Stand-in for Xiaomi push's command result: command ("register", "set-alias", "unset-alias"), resultCode.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    public String command;
    public long resultCode;
}
