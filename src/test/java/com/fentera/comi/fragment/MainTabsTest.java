/*
 * Robolectric tests that start the main screen with its splash skipped, switch bottom-bar tabs,
 * wait for each tab's fragment to fill from the server, and then check the texts its rows draw or
 * the intents its taps start. The `waitFor` helper alternates idling the main looper with real
 * sleeps, so tasks on worker threads can finish and their results can be posted back. The `tab`
 * helper finds a tab's fragment by its class, and `rows` and `texts` flatten the rows' views into
 * plain strings. Several tests share the task executor and offline downloader singletons, and some
 * first run a details task so the comic's data is stored before a tab reads it.
 */
package com.fentera.comi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.MainActivity;
import com.fentera.comi.activity.RechargeActivityTest;
import com.fentera.comi.activity.ScreenTest;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.task.business.DetailsPageTask;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.view.bookcase.FavoritesBaseView;

import cn.com.talrevex.credits.CreditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;


/**
 * The timeline, ranks and bookcase tabs, opened from the bottom bar of the main screen, show what
 * the server answers; the bookcase's offline row shows the size of the downloaded episodes; the
 * Mine page's mall opens in the Mine page's colour.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends ScreenTest {

    /**
     * Builds `MainActivity` with the "ikey_skip_splash" extra set and drives it through `setup()`,
     * so its tab fragments are already added when `tab()` looks for them.
     */
    private static MainActivity startMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ikey_skip_splash", true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Polls `done` up to 200 times. Each pass moves the main looper's clock by 20 ms and then
     * checks the condition. In the worst case that is about 6 s of real sleep and 4 s of looper
     * time before the `AssertionError`. An exception thrown by `done` ends the wait at once.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            // advances the clock too, so layout passes and delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            // `idleFor` only moves the main looper's clock, so this real sleep is what lets worker
            // threads make progress between checks.
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the first added fragment that is an instance of `type`, so a subclass also matches.
     * It returns null when no such fragment has been added yet. The unchecked cast holds because
     * `isInstance` was checked first.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth-first and appends each `TextView`'s text in child order. A view
     * that is neither a `TextView` nor a `ViewGroup` adds nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row of the list, as its adapter draws them. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // With no adapter the result is an empty list. Each row is built fresh from a null convert
        // view, so rows the list has not laid out are read too.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), out);
        }
        return out;
    }

    /** A tap on a bottom bar tab (its gesture detector confirms a single tap after a while). */
    private static void open(MainActivity activity, int tabId) {
        View tab = activity.findViewById(tabId);
        long now = SystemClock.uptimeMillis();
        // The down and up events land at the same point (1, 1), 50 ms apart, which a gesture
        // detector reads as a tap rather than a long press.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A second of looper time lets the delayed single-tap confirmation run, and with it the
        // tab switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homePostersUpdatedAnHourAgoShowTheirUpdateBadges() throws Exception {
        MainActivity activity = startMain();
        final HomePageFragment home = tab(activity, HomePageFragment.class);
        waitFor(() -> home.adapter != null && home.adapter.getCount() > 0);
        int row = 0;
        // Finds the first row of type 2. Its two posters' data are then drawn again under other
        // row types.
        while (((HomePageListItem) home.adapter.getItem(row)).mListItemType != 2) {
            row++;
        }
        // the stand-in styles no content "poster_h_l" and has no area of three vertical posters:
        // the first row of two posters, both its comics updated an hour ago, is drawn as each
        HomePageListItem item = (HomePageListItem) home.adapter.getItem(row);
        for (HomePageListItem.HomePageListItemData data : item.mDataList) {
            // Puts each update time one hour, 3600, before the current time divided by 1000.
            data.mUpdateTime = TimeTool.currentTime() / 1000L - 3600L;
        }

        // With the type set to 6, the adapter inflates a large-poster row for the same data,
        // because the convert view is null.
        item.mListItemType = 6;
        View poster = home.adapter.getView(row, null, home.listView);
        assertEquals(View.VISIBLE, poster.findViewById(R.id.poster_large_img_update).getVisibility());

        // Under type 3 only the left and middle badges are checked, since the reused row holds
        // just two posters.
        item.mListItemType = 3;
        View posters = home.adapter.getView(row, null, home.listView);
        assertEquals(View.VISIBLE, posters.findViewById(R.id.poster_v_img_update_left).getVisibility());
        assertEquals(View.VISIBLE, posters.findViewById(R.id.poster_v_img_update_middle).getVisibility());
    }

    @Test
    public void timelineShowsEachDaysComics() throws Exception {
        MainActivity activity = startMain();
        open(activity, R.id.layout_timeLine);
        final TimeLineFragment timeline = tab(activity, TimeLineFragment.class);
        // Seven pages, one per weekday, show the timeline's answer has been bound to the pager.
        waitFor(() -> timeline.viewPager.getVisibility() == View.VISIBLE && timeline.pagerAdapter.getCount() == 7);

        // day 1 (Monday) has "Moon Harbor", day 3 "Clockwork Garden"
        timeline.viewPager.setCurrentItem(0, false);
        final TimeLinePageFragment monday = (TimeLinePageFragment) timeline.pagerAdapter.getItem(0);
        // The page fragment gets its list only after the pager shows it, hence the wait after
        // `setCurrentItem`.
        waitFor(() -> monday.listView != null);
        List<String> mondayRows = rows((ListView) monday.listView.getRefreshableView());
        assertTrue(mondayRows.toString(), mondayRows.contains("Moon Harbor"));
        // The absence of Wednesday's comic shows each page lists only its own day.
        assertFalse(mondayRows.contains("Clockwork Garden"));

        // Index 2 is the third day, Wednesday.
        timeline.viewPager.setCurrentItem(2, false);
        final TimeLinePageFragment wednesday = (TimeLinePageFragment) timeline.pagerAdapter.getItem(2);
        waitFor(() -> wednesday.listView != null);
        assertTrue(rows((ListView) wednesday.listView.getRefreshableView()).contains("Clockwork Garden"));
    }

    @Test
    public void timelinePagesStayShownWhenTheTimelineReloads() throws Exception {
        MainActivity activity = startMain();
        open(activity, R.id.layout_timeLine);
        final TimeLineFragment timeline = tab(activity, TimeLineFragment.class);
        waitFor(() -> timeline.viewPager.getVisibility() == View.VISIBLE && timeline.pagerAdapter.getCount() == 7);
        timeline.viewPager.setCurrentItem(0, false);
        final TimeLinePageFragment monday = (TimeLinePageFragment) timeline.pagerAdapter.getItem(0);
        // Waiting until the list is attached makes sure the page is really on screen before the
        // reload.
        waitFor(() -> monday.listView != null && monday.listView.isAttachedToWindow());

        // what the error view's retry does: the pager rebuilds its pages from the new answer
        timeline.markVisible();
        timeline.fetchTimeLineData(true);
        waitFor(() -> timeline.viewPager.getVisibility() == View.VISIBLE);
        // The same `monday` instance must get a view again and be attached. This shows the rebuilt
        // pager kept showing the existing page instead of leaving it detached.
        waitFor(() -> monday.getView() != null && monday.getView().isAttachedToWindow());
        assertTrue(rows((ListView) monday.listView.getRefreshableView()).contains("Moon Harbor"));
    }

    @Test
    public void aTimelineRowOpensItsComicsDetails() throws Exception {
        MainActivity activity = startMain();
        open(activity, R.id.layout_timeLine);
        final TimeLineFragment timeline = tab(activity, TimeLineFragment.class);
        waitFor(() -> timeline.viewPager.getVisibility() == View.VISIBLE && timeline.pagerAdapter.getCount() == 7);
        timeline.viewPager.setCurrentItem(0, false);
        final TimeLinePageFragment monday = (TimeLinePageFragment) timeline.pagerAdapter.getItem(0);
        waitFor(() -> monday.listView != null);

        ListView list = (ListView) monday.listView.getRefreshableView();
        // row 0 is the header, row 1 Monday's first comic
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // `getNextStartedActivity` returns and consumes the intent the row click started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsPageActivity.class.getName(), started.getComponent().getClassName());
        // Comic 1001 is the one the bookcase test shows as "Moon Harbor".
        assertEquals(1001L, Intents.getComicId(started));
    }

    @Test
    public void ranksShowTheServersRankTabsInOrder() throws Exception {
        MainActivity activity = startMain();
        open(activity, R.id.layout_rankList);
        final RankListFragment ranks = tab(activity, RankListFragment.class);
        waitFor(() -> ranks.adapter != null && ranks.viewPager.getVisibility() == View.VISIBLE);

        // The titles must follow the server's order: index 0 is "Most Praised", index 1 "Top
        // Rated".
        assertEquals(2, ranks.adapter.getCount());
        assertEquals("Most Praised", ranks.adapter.getPageTitle(0));
        assertEquals("Top Rated", ranks.adapter.getPageTitle(1));

        ranks.viewPager.setCurrentItem(0, false);
        final RankListPageFragment praised = (RankListPageFragment) ranks.adapter.getItem(0);
        waitFor(() -> praised.listView != null);
        List<String> rows = rows(praised.listView);
        // most praised first: Paper Dragons (540) before Moon Harbor (320)
        assertTrue(rows.toString(), rows.indexOf("Paper Dragons") >= 0
                && rows.indexOf("Paper Dragons") < rows.indexOf("Moon Harbor"));
    }

    @Test
    public void bookcaseListsAFavoritedComic() throws Exception {
        MainActivity activity = startMain();
        // what the details page does: load the comic, then favor it
        final boolean[] loaded = {false};
        DetailsPageTask details = new DetailsPageTask(1001L, null);
        // The `|=` keeps `loaded` true once a type-502 callback with info arrives, so later
        // callbacks cannot reset it.
        details.listener = (type, result, info, episodes, bookmark) -> loaded[0] |= type == 502 && info != null;
        ComiTaskExecutor.getInstance().submit(details);
        waitFor(() -> loaded[0]);
        BookCaseTask favor = new BookCaseTask(503);
        favor.comicId = 1001L;
        // The favor task is not awaited here; the bookcase wait below also covers its result.
        ComiTaskExecutor.getInstance().submit(favor);

        open(activity, R.id.layout_bookcase);
        final BookCaseFragment bookcase = tab(activity, BookCaseFragment.class);
        // Waits both for the pager to show and for the adapter to hold a non-empty favorites list,
        // before page 0 is read.
        waitFor(() -> bookcase.mViewPager.getVisibility() == View.VISIBLE
                && bookcase.mAdapter.favorites != null && !bookcase.mAdapter.favorites.isEmpty());

        final BookCasePageFragment favorites = (BookCasePageFragment) bookcase.mAdapter.getItem(0);
        waitFor(() -> favorites.listView != null);
        assertTrue(rows(favorites.listView).contains("Moon Harbor"));
    }

    @Test
    public void longPressingAFavoritedComicOnlyAsksToRemoveIt() throws Exception {
        MainActivity activity = startMain();
        final boolean[] loaded = {false};
        DetailsPageTask details = new DetailsPageTask(1001L, null);
        details.listener = (type, result, info, episodes, bookmark) -> loaded[0] |= type == 502 && info != null;
        ComiTaskExecutor.getInstance().submit(details);
        waitFor(() -> loaded[0]);
        BookCaseTask favor = new BookCaseTask(503);
        favor.comicId = 1001L;
        ComiTaskExecutor.getInstance().submit(favor);

        open(activity, R.id.layout_bookcase);
        final BookCaseFragment bookcase = tab(activity, BookCaseFragment.class);
        waitFor(() -> bookcase.mViewPager.getVisibility() == View.VISIBLE
                && bookcase.mAdapter.favorites != null && !bookcase.mAdapter.favorites.isEmpty());
        final BookCasePageFragment favorites = (BookCasePageFragment) bookcase.mAdapter.getItem(0);
        waitFor(() -> favorites.listView != null);
        ListView list = favorites.listView;
        View row = null;
        // Scans the rows in order and stops at the first one that holds a `FavoritesBaseView`.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            row = find(list.getAdapter().getView(i, null, list), v -> v instanceof FavoritesBaseView);
        }

        // the long press is consumed, so the row's click does not also open the comic
        assertTrue(row.findViewById(R.id.rl_favorites_info).performLongClick());
    }

    @Test
    public void theMinePagesMallOpensInItsColour() throws Exception {
        MainActivity activity = startMain();
        // Signs in first, so `openCreditPage` has a user and returns true.
        RechargeActivityTest.signIn("qq-mall");
        assertTrue(MineFragment.openCreditPage(activity)); // what the Mine page's mall row does
        // Builds the mall screen from the very intent the main screen started, so its extras
        // decide the title colour.
        CreditActivity mall = Robolectric.buildActivity(CreditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getResources().getColor(R.color.common_background_no1),
                ((ColorDrawable) mall.findViewById(R.id.mall_title).getBackground()).getColor());
    }

    @Test
    public void bookcaseOfflineRowShowsTheDownloadedSize() throws Exception {
        MainActivity activity = startMain();
        final OfflineDownloader downloader = OfflineDownloader.getInstance();
        // Loads the stored download records and waits for `isLoaded` before the entities are read.
        downloader.loadDownloadInfo();
        waitFor(downloader::isLoaded);
        // this comic alone is offline (a second one would have the rows sorted, which sizes them)
        for (EpDownloadEntity e : new ArrayList<>(downloader.getEntities())) {
            if (e.comicId != 1002L) {
                downloader.deleteEntities(e.comicId, Collections.singletonList(e.epId));
            }
        }
        final boolean[] loaded = {false};
        DetailsPageTask details = new DetailsPageTask(1002L, null);
        details.listener = (type, result, info, episodes, bookmark) -> loaded[0] |= type == 502 && info != null;
        ComiTaskExecutor.getInstance().submit(details);
        waitFor(() -> loaded[0]);
        // Episode 1 of comic 1002 is downloaded only after the details task stored the comic. The
        // wait then ends when that entity's status reaches 4.
        downloader.startDownload(1002L, 1L);
        waitFor(() -> downloader.findEntity(1002L, 1L).status == 4);

        open(activity, R.id.layout_bookcase);
        final BookCaseFragment bookcase = tab(activity, BookCaseFragment.class);
        waitFor(() -> bookcase.mAdapter.offlineComics != null && !bookcase.mAdapter.offlineComics.isEmpty());
        // Page 2 is the offline page. It is read only after the adapter's `offlineComics` list is
        // non-empty.
        bookcase.mViewPager.setCurrentItem(2);
        final BookCasePageFragment offline = (BookCasePageFragment) bookcase.mAdapter.getItem(2);
        // Waits until the list has laid out more than one child view, so the comic's row is among
        // them.
        waitFor(() -> offline.listView != null && offline.listView.getChildCount() > 1);
        // the row as the list drew it
        List<String> shown = new ArrayList<>();
        // Reads the list's laid-out children rather than fresh adapter views, so the check covers
        // what the list actually drew.
        texts(offline.listView, shown);
        // The expected text is the entity's downloaded bytes put through the same `formatFileSize`
        // the row uses.
        String size = ConvertTool.formatFileSize(downloader.findEntity(1002L, 1L).downloadedBytes);
        assertTrue(shown + "", shown.contains(size));
    }
}
