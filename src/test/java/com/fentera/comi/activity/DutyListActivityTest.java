/*
 * Exercises DutyListActivity's recycler of duties for a guest and for a signed-in reader, reading
 * rows through holders and pressing each row's action button. The tests rely on a fixed layout:
 * row 0 is the daily header, row 1 the check-in, row 2 the share duty and row 3 rating the app.
 * Index i of the adapter's dailyItems backs row i + 1, so check-in is dailyItems[0] and rating is
 * dailyItems[2].
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.view.mine.DutyListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The duty list, opened from the Mine page, shows the server's duties; a guest's tap goes to login,
 * a reader's "rate the app" opens the app market and finishes the duty, a check-in opens its page,
 * the share duty's invite opens the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyListActivityTest extends ScreenTest {

    /**
     * Waits until the recycler is visible, which is the sign the duty list has been shown; every
     * test reads rows only after this.
     */
    private static DutyListActivity open() throws Exception {
        final DutyListActivity activity = Robolectric.buildActivity(DutyListActivity.class).setup().get();
        await(() -> activity.mRecyclerView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The row at a position as the list draws it. */
    private static View row(DutyListActivity activity, int position) {
        // Positions count the header, so the first duty is at position 1.
        return holders(activity.mRecyclerView.recyclerView).get(position);
    }

    @Test
    public void aGuestSeesTheDutiesAndIsSentToLoginToCheckIn() throws Exception {
        DutyListActivity activity = open();
        // Row 0's first text is the daily header; rows 1 and 3 are matched by their title, reward
        // and button texts.
        assertEquals(activity.getString(R.string.duty_daily), texts(row(activity, 0)).get(0));
        assertTrue(texts(row(activity, 1)).containsAll(java.util.Arrays.asList("Daily check-in", "+5 coins", activity.getString(R.string.checkin))));
        assertTrue(texts(row(activity, 3)).contains("Rate the app"));

        // A guest has no account, so the check-in button sends to LoginActivity instead of the
        // duty's page.
        click(row(activity, 1).findViewById(R.id.dutyitem_tv_btn_action));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aRecycledRowThatShowedADoneCheckInOffersTheNextDutysButton() throws Exception {
        DutyListActivity activity = open();
        RecyclerView list = activity.mRecyclerView.recyclerView;
        DutyListAdapter adapter = (DutyListAdapter) list.getAdapter();
        // Marking the check-in finished in the adapter's data and binding a holder by hand puts
        // the row into its done state without a server round trip.
        adapter.dailyItems.get(0).status = "finished";
        // A holder of view type 1 is bound to the done check-in and then rebound to position 3, as
        // RecyclerView reuses holders while scrolling. The rating row must then show an enabled
        // button and a gone message tip, not the state left over from the check-in.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(holder, 1);
        assertFalse(holder.itemView.findViewById(R.id.dutyitem_tv_btn_action).isEnabled());

        adapter.onBindViewHolder(holder, 3);
        assertTrue(texts(holder.itemView).contains("Rate the app"));
        assertTrue(holder.itemView.findViewById(R.id.dutyitem_tv_btn_action).isEnabled());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.dutyitem_tv_btn_msgtip).getVisibility());
    }

    @Test
    public void aReaderRatingTheAppFinishesTheDutyAndCheckingInOpensItsPage() throws Exception {
        // Signs in through RechargeActivityTest's helper, so the list is fetched for a reader and
        // the buttons act instead of sending to login.
        RechargeActivityTest.signIn("qq-duty-1");
        final DutyListActivity activity = open();
        click(row(activity, 3).findViewById(R.id.dutyitem_tv_btn_action));
        // Rating opens an ACTION_VIEW intent. The duty's finished status arrives later, so it is
        // awaited, not asserted at once.
        assertEquals(Intent.ACTION_VIEW, next(activity).getAction());

        final DutyListAdapter adapter = (DutyListAdapter) activity.mRecyclerView.recyclerView.getAdapter();
        await(() -> "finished".equals(adapter.dailyItems.get(2).status));

        // a reader's check-in goes to the duty's page
        click(row(activity, 1).findViewById(R.id.dutyitem_tv_btn_action));
        Intent page = next(activity);
        assertEquals(ComiWebBrowserActivity.class.getName(), page.getComponent().getClassName());
        // Only the url's tail is compared, so the check holds whatever host the server runs on.
        assertTrue(Intents.getUrl(page).endsWith("/page/duty?duty_id=1"));

        // the share duty invites: its button opens the share sheet with the duty's texts
        assertTrue(texts(row(activity, 2)).contains(activity.getString(R.string.invite_now)));
        click(row(activity, 2).findViewById(R.id.dutyitem_tv_btn_action));
        // The share sheet is a dialog; its decor view is polled until the sheet shows a text
        // containing "Comi".
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Comi"));
    }
}
