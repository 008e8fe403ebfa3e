/*
 * Checks the rank screen's tabs and lists. The tab strip must name at least the two ranks, and the
 * first page's list must order three comics by their praise. A second test starts the screen
 * offline with no cached data and expects the error view in place of the pager. Then, outside the
 * offline block, it taps retry and expects the pager to hold two pages. The first helper picks the
 * page whose view exists from the fragment manager's fragments.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.fragment.ContentListFragment;
import com.fentera.comi.toolbox.PreferenceTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rank screen has a tab for each of the server's ranks, each listing the comics in that rank's
 * order.
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest extends ScreenTest {

    /** The first tab's list (the pager makes the current page first), once made. */
    private static ContentListFragment first(RankActivity activity) {
        // Fragments without a view are skipped, and null means none is shown yet, which the await
        // below keeps polling on.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentListFragment && f.getView() != null) {
                return (ContentListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void eachRankIsATabListingItsComicsInOrder() throws Exception {
        final RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        await(() -> activity.mViewPager.getVisibility() == View.VISIBLE);
        List<String> tabs = texts(activity.mViewTab);
        // Passing the tab list as the message shows the actual tabs when one is missing; contains
        // also allows other ranks besides these two.
        assertTrue(tabs.toString(), tabs.contains("Most Praised") && tabs.contains("Top Rated"));

        await(() -> first(activity) != null && first(activity).mRecyclerView.getAdapter().getItemCount() > 0);
        List<String> rows = allTexts(holders(first(activity).mRecyclerView));
        // most praised first: Paper Dragons (540), Moon Harbor (320), Clockwork Garden (210)
        int dragons = rows.indexOf("Paper Dragons");
        int harbor = rows.indexOf("Moon Harbor");
        int garden = rows.indexOf("Clockwork Garden");
        // indexOf gives -1 for a missing title, so dragons >= 0 makes sure Paper Dragons is
        // present, and the strict chain then needs the other two present and after it.
        assertTrue(rows.toString(), dragons >= 0 && dragons < harbor && harbor < garden);
    }

    @Test
    public void anUnreachableServerShowsTheErrorViewAndRetryLoadsTheRanks() throws Exception {
        final RankActivity activity = offline(() -> {
            PreferenceTool.clear(); // drops what an earlier test left cached
            RankActivity started = Robolectric.buildActivity(RankActivity.class).setup().get();
            await(() -> started.mErrorView.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, started.mViewPager.getVisibility());
            return started;
        });
        click(activity.mErrorView.findViewById(R.id.retry_button));
        await(() -> activity.mViewPager.getVisibility() == View.VISIBLE);
        // Exactly two pages must come back after retry, with the pager shown again in place of the
        // error view.
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
    }
}
