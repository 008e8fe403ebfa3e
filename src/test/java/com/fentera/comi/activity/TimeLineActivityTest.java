/*
 * Starts TimeLineActivity, waits until its pager holds seven pages, then finds a day's fragment
 * among those the fragment manager holds and reads its list rows. page returns null until the
 * pager has created that day's fragment and its view, so callers wait for a result that is
 * non-null and non-empty. The offline test creates the screen inside offline so its first load
 * fails, then taps retry once the live server is restored.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.fragment.TimeLinePageFragment;
import com.fentera.comi.view.PullRefreshComiListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The timeline screen shows one page a weekday, each listing the comics the server updates that day.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineActivityTest extends ScreenTest {

    /** The rows of the page for the weekday (1 = Monday), once the pager has made it. */
    private static List<String> page(TimeLineActivity activity, int day) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The fragment's comi_day argument picks the weekday. A fragment whose view is not
            // created yet is skipped, since its list cannot be read.
            if (f instanceof TimeLinePageFragment && f.getArguments().getInt("comi_day") == day && f.getView() != null) {
                PullRefreshComiListView list = f.getView().findViewById(R.id.lv_coim_timeline);
                return rows((AdapterView<?>) list.getRefreshableView());
            }
        }
        return null;
    }

    @Test
    public void eachWeekdayPageListsTheComicsUpdatedThatDay() throws Exception {
        final TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
        await(() -> activity.mViewPager.getAdapter().getCount() == 7);
        assertTrue(texts(activity.mTimeLineTitleBar).containsAll(Arrays.asList("Mon", "Wed", "Sun")));

        // Pager positions count from 0 and days from 1, so position 2 is day 3, Wednesday; false
        // skips the scroll animation.
        activity.mViewPager.setCurrentItem(2, false);
        await(() -> page(activity, 3) != null && !page(activity, 3).isEmpty());
        List<String> wednesday = page(activity, 3);
        assertTrue(wednesday.toString(), wednesday.contains("Clockwork Garden"));
        assertFalse(wednesday.contains("Moon Harbor"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorViewAndRetryLoadsThePages() throws Exception {
        final TimeLineActivity activity = offline(() -> {
            ComiDB.clearAll(); // drops what an earlier test left cached
            TimeLineActivity started = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
            await(() -> started.mErrorView.getVisibility() == View.VISIBLE);
            return started;
        });
        // This tap runs after offline has restored the live server, so the retry reaches it.
        click(activity.mErrorView.findViewById(R.id.retry_button));
        await(() -> activity.mViewPager.getAdapter().getCount() == 7);
        assertEquals(View.VISIBLE, activity.mViewPager.getVisibility());
    }
}
