/*
 * Drives the anime screen under Robolectric and checks both the rows it renders and the intent a
 * poster tap produces. Both tests build the activity with an empty intent, so the page the pager
 * starts on is the one under test. Both read rows through animeTab, which waits for that page's
 * list to fill before returning its row views. The assertions rest on display titles and on the id
 * placed in the outgoing intent, so they follow the server's data.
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
import com.fentera.comi.adapter.TabPagerAdapter;
import com.fentera.comi.view.recarea.RecTwoPosterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The anime screen opens on its anime tab, which shows the server's anime recommendation areas
 * (not the comic ones), and a tapped anime opens its anime page.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimeRecActivityTest extends ScreenTest {

    /**
     * Reaches the page the pager currently shows through the adapter's fragment for that index, so
     * it reads the anime tab only because the screen starts there. The wait is needed because rows
     * arrive asynchronously, and an empty adapter would yield no row views.
     */
    private static List<View> animeTab(AnimeRecActivity activity) throws Exception {
        TabPagerAdapter adapter = (TabPagerAdapter) activity.mViewPager.getAdapter();
        final View page = adapter.getFragment(activity.mViewPager.getCurrentItem()).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.homepage_listview);
        await(() -> list.getAdapter().getItemCount() > 0);
        return holders(list);
    }

    @Test
    public void animeTabShowsTheAnimeRecommendations() throws Exception {
        AnimeRecActivity activity = Robolectric.buildActivity(AnimeRecActivity.class, new Intent()).setup().get();
        List<String> rows = allTexts(animeTab(activity));

        assertTrue(rows.toString(), rows.contains("Anime This Season"));
        // Compares list positions, so this pins the order of titles within the area rather than
        // just their presence.
        assertTrue(rows.toString(), rows.indexOf("Clockwork Garden Shorts") < rows.indexOf("Moon Harbor: The Animation"));
        // A title that must not appear among the anime areas, showing the tab did not load the
        // comic recommendations.
        assertFalse(rows.toString(), rows.contains("Paper Dragons"));
    }

    @Test
    public void tappedAnimeOpensItsAnimePage() throws Exception {
        AnimeRecActivity activity = Robolectric.buildActivity(AnimeRecActivity.class, new Intent()).setup().get();
        View poster = null;
        // The loop keeps the last matching row, and firstItem is the left poster of a two-poster
        // row; if no row matches, poster stays null.
        for (View row : animeTab(activity)) {
            if (row instanceof RecTwoPosterView && texts(row).contains("Clockwork Garden Shorts")) {
                poster = ((RecTwoPosterView) row).firstItem;
            }
        }

        click(poster);
        Intent opened = next(activity);
        assertEquals(AnimeActivity.class.getName(), opened.getComponent().getClassName());
        // The expected id must match what the server's data gives for that title, read back from
        // the intent's extras as a long.
        assertEquals(2002L, Intents.getAnimeId(opened));
    }
}
