/*
 * Checks that a signed-up account survives an app restart and that a logout does not. Sign-up runs
 * ComiAccountTask synchronously on the test thread, after the stored accounts are cleared. A
 * restart is modelled as onExit(true) followed by init(), and the state that init reaches
 * asynchronously is then polled. The VIP page load runs alongside, sometimes with a logout while
 * its answer is still pending, to show it never restores an account. The states checked are 3
 * after a login, 4 after a logout, and 0 when the stored password is refused.
 */
package com.fentera.comi.support.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.PrivilegeInfo;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.VipTask;
import com.fentera.comi.task.ServerTaskTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/**
 * The account is stored when it signs up, and the next start of the app logs it in again with the
 * stored ccid and password; after a logout the next start stays logged out. The VIP page's answer
 * changes neither.
 */
@RunWith(RobolectricTestRunner.class)
public class ComiAccountRestartTest extends ServerTaskTest {

    /** Runs the task here, delivering its events at once, as the executor's thread would. */
    private static void run(ComiAccountTask task) {
        // With syncDelivery set, doWork delivers its results before returning, so the next line
        // can read the account state right away.
        task.executor = ComiTaskExecutor.getInstance();
        task.syncDelivery = true;
        task.doWork();
    }

    /**
     * Type 3 with the given id as ccid and a derived token. resetInstance(true) drops any account
     * left in memory before the new sign-up task runs.
     */
    private static void signUp(String weiboId) {
        ComiAccountInfo info = new ComiAccountInfo();
        info.type = 3;
        info.ccid = weiboId;
        info.token = "token-" + weiboId;
        info.nickname = "Mia";
        ComiAccount.resetInstance(true);
        // a fresh install: the stored account is this one (the database outlives a test)
        ComiDB.clearAccounts();
        // Task type 1 signs the given account info up and stores it.
        ComiAccountTask task = new ComiAccountTask(1);
        task.accountInfo = info;
        run(task);
    }

    /** Loads the VIP page as its screen does; meanwhile runs before the answer is taken. */
    private static void loadVipPage(Runnable meanwhile) throws InterruptedException {
        final boolean[] loaded = {false};
        VipTask.loadVipInfo(ComiAccount.getAccountInfo().ccpwd, new VipTask.VipCallback() {
            @Override
            public void onVipResult(int ret) {
            }

            @Override
            public void onVipPageLoaded(int ret, List<RechargeCardInfo> cards, List<PrivilegeInfo> privileges) {
                loaded[0] = true;
            }
        });
        // This runs after the request is submitted but before the main looper is idled. So
        // anything it does happens before the answer is delivered.
        meanwhile.run();
        // Polls for up to about 10 seconds, idling the main looper so the callback can be
        // delivered.
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(loaded[0]);
    }

    private static void awaitState(int state) throws InterruptedException {
        // Uses the same 200 × 50 ms budget as the VIP wait. The assert after the loop reports the
        // state actually reached.
        for (int i = 0; i < 200 && ComiAccount.getState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(state, ComiAccount.getState());
    }

    @Test
    public void theStoredAccountLogsInAgainAtTheNextStart() throws Exception {
        signUp("weibo-42");
        // After sign-up the account is in state 3.
        assertEquals(3, ComiAccount.getState());
        String ccid = ComiAccount.getAccountInfo().ccid;

        // onExit(true) clears the in-memory account, so what follows reads only from the stored
        // one.
        ComiAccount.onExit(true);
        assertNull(ComiAccount.getAccountInfo());

        // init signs in again in the background with the stored ccid and password, and the
        // nickname is read back from it.
        ComiAccount.init();
        awaitState(3);
        assertEquals(ccid, ComiAccount.getAccountInfo().ccid);
        assertEquals("Mia", ComiAccount.getAccountInfo().nickname);
    }

    @Test
    public void afterLogoutTheNextStartStaysLoggedOut() throws Exception {
        signUp("weibo-43");
        // Task type 3 logs the account out before the restart.
        run(new ComiAccountTask(3));
        ComiAccount.onExit(true);

        ComiAccount.init();
        // With no stored login, init ends in state 4 and sets no account.
        awaitState(4);
        assertNull(ComiAccount.getAccountInfo());
    }

    @Test
    public void theVipPageKeepsTheStoredLogin() throws Exception {
        signUp("weibo-44");
        // A VIP answer delivered while logged in leaves the stored login in place for the next
        // start.
        loadVipPage(() -> { });
        ComiAccount.onExit(true);

        ComiAccount.init();
        awaitState(3);
    }

    @Test
    public void aVipPageAnsweredAfterTheLogoutSetsNoAccount() throws Exception {
        signUp("weibo-45");
        loadVipPage(() -> {
            // The logout and restart happen while the VIP request is still pending. Its late
            // answer must not bring the account back.
            run(new ComiAccountTask(3));
            ComiAccount.init();
        });
        awaitState(4);
        assertNull(ComiAccount.getAccountInfo());
    }

    @Test
    public void aStoredPasswordThatNoLongerSignsInLeavesTheNextStartLoggedOut() throws Exception {
        signUp("weibo-46");
        ComiAccountInfo stored = ComiDB.getAccount();
        // The stored password is changed so the server refuses it at the next start.
        stored.ccpwd = "changed-elsewhere";
        ComiDB.saveAccount(stored);
        ComiAccount.onExit(true);

        ComiAccount.init();
        // state 0: a later sign-in can start again
        awaitState(0);
        assertFalse(ComiAccount.isLoggedIn());
    }
}
