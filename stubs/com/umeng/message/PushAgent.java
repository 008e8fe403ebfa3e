// Stand-in for Umeng push's PushAgent (its service cannot be reached here): it can be enabled, but no device is ever
// registered, so no message arrives and aliases cannot be set (addAlias/removeAlias answer false).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private boolean enabled;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        enabled = true;
    }

    /**
     * Ignored here; in the Umeng SDK it turns the SDK's debug logging on or off.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public boolean addAlias(String alias, String type) {
        return false;
    }

    public boolean removeAlias(String alias, String type) {
        return false;
    }
}
