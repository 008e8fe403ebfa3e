// Stand-in for Easemob's default SDK model (its service cannot be reached here): the settings an app's model
// overrides; context is the app's context.
package com.easemob.applib.model;

import android.content.Context;

public class DefaultHXSDKModel {
    protected Context context;

    public DefaultHXSDKModel(Context context) {
        this.context = context;
    }

    public boolean getUseHXRoster() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    public String getAppProcessName() {
        return context.getPackageName();
    }
}
