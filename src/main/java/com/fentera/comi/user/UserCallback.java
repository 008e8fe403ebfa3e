/*
 * Holds one static login listener and tells it the ccid of each successful login.
 */
package com.fentera.comi.user;

import com.fentera.comi.support.account.ComiAccountInfo;

/**
 * The newer account task's login hook: whoever sets callback hears of each account that signs in
 * (code 0 of notifyResult); a failed login (any other code) is not passed on.
 */
public class UserCallback {

    public interface LoginCallback {
        void onLogin(String ccid);
    }

    /**
     * One listener at a time: setting it replaces the previous one, and null turns the hook off.
     */
    public static LoginCallback callback = null;

    private UserCallback() {
    }

    public static void notifyResult(int code, String ccid, ComiAccountInfo info) {
        if (code == 0 && callback != null) {
            // Only the ccid is passed; the account info is not.
            callback.onLogin(ccid);
        }
    }
}
