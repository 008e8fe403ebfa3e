// Stand-in for Umeng push's UmengRegistrar: no device is registered here (see PushAgent), so the id is empty.
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {
    private UmengRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
