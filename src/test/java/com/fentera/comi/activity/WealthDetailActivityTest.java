/*
 * Checks the wealth detail screen after a signed-in reader finishes a duty. The duty is completed
 * through DutyTask first, and its callback is awaited. The screen is then opened, and its two
 * lists, its reward dialog and its title bar info button are read back. A second case runs offline
 * and expects the error view.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.business.DutyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The wealth detail, opened from the Mine page, lists what the reader's finished duties earned and
 * tells the coins earned today.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthDetailActivityTest extends ScreenTest {

    @Test
    public void aReaderSeesTheCoinsADutyEarned() throws Exception {
        RechargeActivityTest.signIn("qq-wealth-1");
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        final boolean[] done = {false};
        // Finishes duty 3 under the reader's stored password, so the server has an earned reward
        // to list.
        DutyTask.finishDuty(3, "appstore_score", ComiAccount.getAccountInfo().ccpwd, new DutyTask.DutyTaskCallback() {
            @Override
            public void onFinishDutySuccess() {
                done[0] = true;
            }
        });
        await(() -> done[0]);

        final WealthDetailActivity activity = Robolectric.buildActivity(WealthDetailActivity.class).setup().get();
        await(() -> activity.mLvWealthDetail.getVisibility() == View.VISIBLE);
        List<String> wealth = rows(activity.mLvWealthDetail);
        // The 20 coins the duty earned appear as a row of the wealth list.
        assertTrue(wealth.toString(), wealth.contains("20"));
        List<String> rewards = rows(activity.mLvRewardDetail);
        assertTrue(rewards.toString(), rewards.contains("Rate the app"));
        // The latest dialog announces the same 20 coins through the post_reward_kubi_price string.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.post_reward_kubi_price, 20)));
        // the title bar's info button explains the coins
        click(ThemeMallActivityTest.withText(activity.mComiTitleBar, "i"));
        // The info button starts ComiWebBrowserActivity.
        assertEquals(ComiWebBrowserActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheErrorView() throws Exception {
        offline(() -> {
            final WealthDetailActivity activity = Robolectric.buildActivity(WealthDetailActivity.class).setup().get();
            await(() -> activity.mErrorView.getVisibility() == View.VISIBLE);
            // The wealth list stays hidden when the load fails.
            assertTrue(activity.mLvWealthDetail.getVisibility() == View.GONE);
            return activity;
        });
    }
}
