package com.fentera.comi.support.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentera.comi.task.ComiTaskExecutor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ComiServer;

/**
 * The account is stored when it signs up, and the next start of the app logs it in again with the
 * stored ccid and password; after a logout the next start stays logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class ComiAccountRestartTest {
    private static ComiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ComiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the task here, delivering its events at once, as the executor's thread would. */
    private static void run(ComiAccountTask task) {
        task.executor = ComiTaskExecutor.getInstance();
        task.syncDelivery = true;
        task.doWork();
    }

    private static void signUp(String weiboId) {
        ComiAccountInfo info = new ComiAccountInfo();
        info.type = 3;
        info.ccid = weiboId;
        info.token = "token-" + weiboId;
        info.nickname = "Mia";
        ComiAccount.resetInstance(true);
        ComiAccountTask task = new ComiAccountTask(1);
        task.accountInfo = info;
        run(task);
    }

    private static void awaitState(int state) throws InterruptedException {
        for (int i = 0; i < 200 && ComiAccount.getState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(state, ComiAccount.getState());
    }

    @Test
    public void theStoredAccountLogsInAgainAtTheNextStart() throws Exception {
        signUp("weibo-42");
        assertEquals(3, ComiAccount.getState());
        String ccid = ComiAccount.getAccountInfo().ccid;

        ComiAccount.onExit(true);
        assertNull(ComiAccount.getAccountInfo());

        ComiAccount.init();
        awaitState(3);
        assertEquals(ccid, ComiAccount.getAccountInfo().ccid);
        assertEquals("Mia", ComiAccount.getAccountInfo().nickname);
    }

    @Test
    public void afterLogoutTheNextStartStaysLoggedOut() throws Exception {
        signUp("weibo-43");
        run(new ComiAccountTask(3));
        ComiAccount.onExit(true);

        ComiAccount.init();
        awaitState(4);
        assertNull(ComiAccount.getAccountInfo());
    }
}
