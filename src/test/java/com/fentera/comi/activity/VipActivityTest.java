/*
 * Drives the VIP screen against the test server: a guest's view, a reader before and after paying,
 * an order that is never paid, and a first load that fails. Each case opens the screen through
 * open(), which waits for the recycler view to appear as the sign that the page loaded. Rows are
 * then read back as adapter holders and their texts. Sign-in, taps, waits and the server's paid
 * flag all come from ScreenTest.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.business.RechargePayTask;
import com.fentera.comi.toolbox.TimeTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The VIP page, opened from the Mine page, lists the server's recharge cards and privileges and a
 * reader's VIP once the reader paid; a card paid through the pay stand-in stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest extends ScreenTest {

    /**
     * Builds the intent the Mine page would send, with both ids 0 and the mine source. It blocks
     * until the recycler view is visible, because the view stays hidden until the first answer
     * arrives.
     */
    private static VipActivity open() throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), VipActivity.class)
                .setIds(0L, 0L).setFrom("mine", "我的主页").build();
        final VipActivity activity = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        await(() -> activity.mRecyclerView.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void aGuestSeesTheCardsAndPrivilegesAndIsOfferedLoginAndTheTerms() throws Exception {
        VipActivity activity = open();
        // Row 0 is the user header, row 1 holds the recharge cards, and the last row leads to the
        // VIP terms.
        List<View> rows = holders(activity.mRecyclerView);
        List<String> texts = allTexts(rows);
        String all = texts.toString();
        assertTrue(all, texts.contains(activity.getString(R.string.vip_unlogin_intro)));
        // The card prices are matched as substrings of the joined texts, because each may sit
        // inside a longer label.
        assertTrue(all, all.contains("60 coins") && all.contains("300 coins"));
        assertTrue(all, texts.contains("Reader") && texts.contains("Star"));

        // As a guest, the header's button starts LoginActivity rather than any VIP action.
        click(rows.get(0).findViewById(R.id.vip_user_btn));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // the last row opens the VIP terms
        click(rows.get(rows.size() - 1));
        assertEquals(ComiWebBrowserActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aCardPaidThroughThePayStandInStaysUnpaid() throws Exception {
        VipActivity activity = open();
        // The card row is a ViewGroup whose children are the single cards, so child 0 is the first
        // card.
        ViewGroup cards = (ViewGroup) holders(activity.mRecyclerView).get(1);
        click(cards.getChildAt(0));
        // A card tap opens a confirm dialog; only its confirm button places the order.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.recharge_dlg_tv_confirm_btn));
        // The cancel toast is the signal that the pay step returned without paying.
        await(() -> activity.getString(R.string.recharge_cancel).equals(ShadowToast.getTextOfLatestToast()));

        // the order is made and polled (RechargeActivityTest waits the poll out), the pay stand-in never pays it
        assertNotNull(activity.payOrderId);
        // Stops the status polling for this order so it does not run past the end of the test.
        RechargePayTask.cancelQuery(activity.payOrderId);
    }

    @Test
    public void aReaderSeesTheVipOnlyOncePaid() throws Exception {
        RechargeActivityTest.signIn("qq-vip-1");
        VipActivity activity = open();
        // A signed-in reader who has not paid is told the VIP is not theirs.
        assertTrue(texts(holders(activity.mRecyclerView).get(0)).contains(activity.getString(R.string.vip_not_you)));

        // Marks the account as paid on the server. The screen is opened again so the new answer is
        // loaded.
        server.setPaid(ComiAccount.getCcid());
        activity = open();
        // Builds the expiry line from the stored VIP info with the same format string the page
        // uses, so the comparison does not depend on date formatting.
        String expiry = String.format(activity.getString(R.string.vip_expire_time), TimeTool.formatDate(ComiAccount.getVipInfo().expire_time));
        assertTrue(texts(holders(activity.mRecyclerView).get(0)).containsAll(Arrays.asList("Mia", expiry, activity.getString(R.string.vip_bind))));
        // a valid VIP is offered to bind it to this account
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.vip_bind_intro)));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorView() throws Exception {
        offline(() -> {
            // Built with no intent, since only the failed load matters here.
            final VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
            await(() -> activity.mErrorView.getVisibility() == View.VISIBLE);
            // The list stays hidden while the error view is shown.
            assertEquals(View.GONE, activity.mRecyclerView.getVisibility());
            return activity;
        });
    }
}
