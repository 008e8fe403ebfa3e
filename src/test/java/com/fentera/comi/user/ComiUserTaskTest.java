/*
 * Signs up a fresh phone account before each test, following the register screen's steps, then
 * runs ComiUserTask jobs. Results are read from LoginStateEvent and VipCheckinEvent, which arrive
 * through EventCenter. The test object subscribes in @Before and unsubscribes in @After. Its
 * handlers use ThreadMode.MAIN, so events from task threads arrive while await idles the main
 * looper. Events from the sign-up itself are cleared, so each test sees only its own.
 */
package com.fentera.comi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fentera.comi.data.ComiDB;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.support.account.ComiAccountTask;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.user.event.VipCheckinEvent;
import com.fentera.comi.user.task.CaptchaTask;
import com.fentera.comi.user.task.ComiUserTask;
import com.fentera.comi.task.ServerTaskTest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/** The newer account task's jobs (profile edit, VIP check-in) after a phone sign-up, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComiUserTaskTest extends ServerTaskTest {
    /**
     * Filled by the two handlers, in arrival order. Tests read the first entry, or search by
     * action with loginState.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent event) {
        events.add(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VipCheckinEvent event) {
        events.add(event);
    }

    @Before
    public void signUpWithPhone() throws Exception {
        ComiAccount.resetInstance(false);
        // the stored account is this test's (the database outlives a test)
        ComiDB.clearAccounts();
        EventCenter.register(this);
        // the register screen's steps: a captcha for the phone, its check, then a phone account (type 4)
        String phone = "1380013" + (System.nanoTime() % 10000 + 10000);
        CaptchaTask.requestCaptcha("86", phone);
        final Boolean[] valid = {false};
        // the request runs on another task thread: check again until the server has made the captcha
        for (int i = 0; i < 20 && !valid[0]; i++) {
            final Boolean[] answer = {null};
            // The code tried is the phone's last four digits. The server must accept it once it
            // has issued the captcha.
            CaptchaTask.verifyCaptcha("86", phone, phone.substring(phone.length() - 4), v -> answer[0] = v);
            await(() -> answer[0] != null);
            valid[0] = answer[0];
        }
        // Fails the setup if 20 tries never got a valid answer.
        assertTrue(valid[0]);
        ComiAccountInfo info = new ComiAccountInfo();
        info.type = 4;
        info.ccid = phone;
        info.token = "secret";
        info.nickname = phone;
        // ComiAccountTask(1) carries the new account info, and setup waits until ComiAccount
        // reports a sign-in.
        ComiAccountTask task = new ComiAccountTask(1);
        task.accountInfo = info;
        ComiTaskExecutor.getInstance().submit(task);
        await(() -> ComiAccount.isLoggedIn());
        events.clear();
    }

    @After
    public void stopListening() {
        EventCenter.unregister(this);
    }

    /**
     * Returns the first recorded LoginStateEvent with that action, or null while none has arrived.
     */
    private LoginStateEvent loginState(int action) {
        for (Object e : events) {
            if (e instanceof LoginStateEvent && ((LoginStateEvent) e).action == action) {
                return (LoginStateEvent) e;
            }
        }
        return null;
    }

    @Test
    public void anEditedNicknameIsKeptByTheAccountAndTheServer() throws Exception {
        // The password is kept so the test can show that the edit leaves the stored ccpwd
        // unchanged.
        String pwd = ComiAccount.getAccountInfo().ccpwd;
        // Set to 1 beforehand, so the later check for 0 shows that the edit replaced the value.
        ComiAccount.getAccountInfo().showSubscribe = 1;
        ComiUserTask.editUserInfo("Night Reader", null, null, "f", 0, "likes long series", 0);
        // The edit's result is an event with action 5, and a resultCode of 0 is what the test
        // treats as success.
        await(() -> loginState(5) != null);
        assertEquals(0, loginState(5).resultCode);
        assertEquals("Night Reader", ComiAccount.getAccountInfo().nickname);
        assertEquals(0, ComiAccount.getAccountInfo().showSubscribe);
        // Both the in-memory account and the one stored in ComiDB must carry the new nickname.
        assertEquals("Night Reader", ComiDB.getAccount().nickname);
        assertEquals(pwd, ComiDB.getAccount().ccpwd);
    }

    @Test
    public void onlyAVipChecksInAndGetsTheDailyAward() throws Exception {
        // The new account is not yet marked paid on the server, so its check-in event carries 0
        // points.
        AccountHelper.refreshAccount(ComiUserTask.TASK_TYPE_VIP_SIGN_IN);
        await(() -> !events.isEmpty());
        assertEquals(0, ((VipCheckinEvent) events.get(0)).points);

        events.clear();
        // Marks this account paid on the shared server, so the next check-in earns the award of 5
        // points.
        server.setPaid(ComiAccount.getCcid());
        AccountHelper.refreshAccount(ComiUserTask.TASK_TYPE_VIP_SIGN_IN);
        await(() -> !events.isEmpty());
        VipCheckinEvent event = (VipCheckinEvent) events.get(0);
        assertTrue(event.success);
        assertEquals(ComiUserTask.TASK_TYPE_VIP_SIGN_IN, event.type);
        assertEquals(5, event.points);
        // After one award of 5, the wealth text reads "5".
        assertEquals("5", ComiAccount.getWealthText());
    }

    @Test
    public void aSecondVipCheckInTheSameDayReportsAFailure() throws Exception {
        server.setPaid(ComiAccount.getCcid());
        AccountHelper.refreshAccount(ComiUserTask.TASK_TYPE_VIP_SIGN_IN);
        await(() -> !events.isEmpty());

        events.clear();
        // A second check-in on the same day, with the account still paid.
        AccountHelper.refreshAccount(ComiUserTask.TASK_TYPE_VIP_SIGN_IN);
        await(() -> !events.isEmpty());
        VipCheckinEvent event = (VipCheckinEvent) events.get(0);
        assertFalse(event.success);
        assertEquals(ComiUserTask.TASK_TYPE_VIP_SIGN_IN, event.type);
        // The wealth text still reads "5", so the second check-in added nothing.
        assertEquals("5", ComiAccount.getWealthText());
    }
}
