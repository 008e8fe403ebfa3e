package com.fentera.comi.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.fragment.ContentListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rank screen has a tab for each of the server's ranks, each listing the comics in that rank's
 * order.
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest extends ScreenTest {

    @Test
    public void eachRankIsATabListingItsComicsInOrder() throws Exception {
        final RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        waitFor(() -> activity.mViewPager.getVisibility() == View.VISIBLE);
        List<String> tabs = texts(activity.mViewTab);
        assertTrue(tabs.toString(), tabs.contains("Most Praised") && tabs.contains("Top Rated"));

        final ContentListFragment first = (ContentListFragment) activity.mViewPager.getAdapter()
                .instantiateItem(activity.mViewPager, 0);
        waitFor(() -> first.mRecyclerView != null && first.mRecyclerView.getAdapter().getItemCount() > 0);
        RecyclerView list = first.mRecyclerView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            @SuppressWarnings("unchecked")
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            texts(holder.itemView, rows);
        }
        // most praised first: Paper Dragons (540), Moon Harbor (320), Clockwork Garden (210)
        int dragons = rows.indexOf("Paper Dragons");
        int harbor = rows.indexOf("Moon Harbor");
        int garden = rows.indexOf("Clockwork Garden");
        assertTrue(rows.toString(), dragons >= 0 && dragons < harbor && harbor < garden);
    }

    @Test
    public void anUnreachableServerShowsTheErrorView() throws Exception {
        String server = System.getProperty("comi.server");
        System.setProperty("comi.server", "http://127.0.0.1:1");
        Configs.setProtocolHost("http://127.0.0.1:1"); // the handshake of an earlier test may have set it
        ComiDB.clearAll(); // nor is anything left cached by an earlier test
        PreferenceTool.clear();
        try {
            final RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
            waitFor(() -> activity.mErrorView.getVisibility() == View.VISIBLE);
            assertTrue(activity.mViewPager.getVisibility() == View.GONE);
        } finally {
            System.setProperty("comi.server", server);
            Configs.setProtocolHost(server);
        }
    }
}
