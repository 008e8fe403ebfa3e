/*
 * Static login helpers that delegate to ComiAccount and submit ComiUserTask jobs to the shared
 * task executor.
 */
package com.fentera.comi.user;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.user.task.ComiUserTask;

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
        // A login starts only when the account state is 0 and ComiDB holds a stored account.
        // Otherwise nothing is submitted.
        if (ComiAccount.getState() == 0 && ComiDB.getAccount() != null) {
            ComiAccount.startSync();
            return true;
        }
        return false;
    }

    /**
     * Alias of autoLogin with the same arguments and result.
     */
    public static boolean checkLogin(Object listener, Object extra, int from) {
        return autoLogin(listener, extra, from);
    }

    /** Runs the newer account task of this type (6: the VIP check-in of the "Mine" page). */
    public static void refreshAccount(int taskType) {
        // Each call submits a new task, and nothing stops the same type from running twice.
        ComiTaskExecutor.getInstance().submit(new ComiUserTask(taskType));
    }

    /** The account is read from the database on every use, so there is no cache to drop. */
    public static void clearCache() {
    }

    public static void logout() {
        ComiAccount.logout();
    }

    /** The VIP check-in of the recommendations page (8): its VipCheckinEvent (type 8) tells the page. */
    public static void notifyVipCheckin(int taskType) {
        // Submits a ComiUserTask in the same way as refreshAccount.
        ComiTaskExecutor.getInstance().submit(new ComiUserTask(taskType));
    }
}
