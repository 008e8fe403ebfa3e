/*
 * Opens the recharge page as the Mine page does and checks three paths. A signed-in reader sees
 * their nickname, a zero balance and two card amounts, and the bind tip leads to RegisterActivity.
 * A guest who taps a card goes to LoginActivity. A signed-in reader who confirms a card sees the
 * cancel toast, then waits through the order polling until a ConfirmDialog with the failure text
 * appears, and the balance still reads zero. signIn submits an account task directly, so each test
 * that needs an account starts from a reset one.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.support.account.ComiAccountTask;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.widget.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The recharge page, opened from the Mine page, shows the reader's balance and the server's cards;
 * a card paid through the pay stand-in leaves the balance unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends ScreenTest {

    /** Signs a QQ reader up (the server stand-in takes any sign-in); the other money screens' tests use it too. */
    public static void signIn(String id) throws Exception {
        // The reset clears any account an earlier call left, so the await below turns true only
        // once this task has signed the new account in.
        ComiAccount.resetInstance(false);
        ComiAccountInfo info = new ComiAccountInfo();
        info.type = 2;
        info.ccid = id;
        info.token = "token-" + id;
        info.nickname = "Mia";
        // The task is built with argument 1 and given the info directly, then run on the shared
        // executor; completion is seen only through ComiAccount.isLoggedIn.
        ComiAccountTask task = new ComiAccountTask(1);
        task.accountInfo = info;
        ComiTaskExecutor.getInstance().submit(task);
        await(() -> ComiAccount.isLoggedIn());
    }

    private static ActivityController<RechargeActivity> open() throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .withFrom("mine", null).build();
        final ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        // The controller is returned only once the list is shown, so tests can read rows right
        // away.
        await(() -> controller.get().mListView.getVisibility() == View.VISIBLE);
        return controller;
    }

    @Test
    public void aReaderSeesTheBalanceAndTheCardsAndIsOfferedToBindAPhone() throws Exception {
        signIn("qq-recharge-1");
        RechargeActivity activity = open().get();
        List<String> rows = rows(activity.mListView);
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.recharge_item_nickname, "Mia")));
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.recharge_item_wealth, "0")));
        // The amounts are checked on the joined text, since they may sit inside longer row
        // strings.
        assertTrue(rows.toString(), rows.toString().contains("60 coins") && rows.toString().contains("300 coins"));
        // no phone bound yet: the tip offers binding one
        click(activity.mLayoutBindTip);
        assertEquals(RegisterActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aGuestTappingACardIsSentToLogin() throws Exception {
        RechargeActivity activity = open().get();
        ListView list = activity.mListView;
        // Row 1 is drawn fresh with getView and its first child is clicked; the paid test below
        // uses the same row.
        click(((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aCardPaidThroughThePayStandInStaysUnpaid() throws Exception {
        signIn("qq-recharge-2");
        ActivityController<RechargeActivity> controller = open();
        RechargeActivity activity = controller.get();
        ListView list = activity.mListView;
        click(((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0));
        // three channels offered: no "No support", and no loading before the confirm
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.recharge_dlg_tv_no_support).isShown());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.recharge_dlg_iv_loading).isShown());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.recharge_dlg_tv_confirm_btn));
        // The cancel toast is awaited by its exact text, since an earlier toast may still be the
        // latest.
        await(() -> activity.getString(R.string.recharge_cancel).equals(ShadowToast.getTextOfLatestToast()));

        // the order is polled until the query gives up (25 s): it stays unpaid, the page says so
        for (int i = 0; i < 3 && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); i++) {
            try {
                await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            } catch (AssertionError stillPolling) {
            }
        }
        // If no ConfirmDialog appeared after three rounds, this still reads the latest dialog, so
        // the failure shows here as missing text.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.pay_failed)));
        await(() -> list.getVisibility() == View.VISIBLE);
        assertTrue(rows(list).contains(activity.getString(R.string.recharge_item_wealth, "0")));
        // Pausing, stopping and destroying the activity ends its lifecycle, polling included,
        // before the test returns.
        controller.pause().stop().destroy();
    }
}
