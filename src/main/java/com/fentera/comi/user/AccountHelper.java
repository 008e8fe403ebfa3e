package com.fentera.comi.user;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.VipCheckinEvent;

/**
 * The newer screens' login helpers, worked by support.account.ComiAccount.
 */
public class AccountHelper {

    /** Name of the database that keeps the account (ComiDB's). */
    public static final String dbName = "fentera_db";

    private AccountHelper() {
    }

    /**
     * Starts a login with the stored account when nobody is logged in and none is under way;
     * true when it started one (its AccountEvent follows).
     */
    public static boolean autoLogin(Object listener, Object extra, int from) {
        if (ComiAccount.getState() == 0 && ComiDB.getAccount() != null) {
            ComiAccount.startSync();
            return true;
        }
        return false;
    }

    public static boolean checkLogin(Object listener, Object extra, int from) {
        return autoLogin(listener, extra, from);
    }

    /** Loads the account again from the server (after a check-in or a purchase). */
    public static void refreshAccount(int reason) {
        ComiAccount.refreshAccount(true);
    }

    /** The account is read from the database on every use, so there is no cache to drop. */
    public static void clearCache() {
    }

    public static void logout() {
        ComiAccount.logout();
    }

    /** Tells the pages the VIP check-in of taskType; no check-in service answers here. */
    public static void notifyVipCheckin(int taskType) {
        VipCheckinEvent event = new VipCheckinEvent();
        event.type = taskType;
        event.taskType = taskType;
        event.success = false;
        EventCenter.post(event);
    }
}
