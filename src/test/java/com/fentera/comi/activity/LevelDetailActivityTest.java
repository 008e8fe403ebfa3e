/*
 * Waits for LevelDetailActivity's recycler adapter to hold exactly four levels, then checks the
 * privilege texts at the ends of the first and fourth entries.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The level page lists the privilege each level unlocks, as the server's level config gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelDetailActivityTest extends ScreenTest {

    @Test
    public void listsEachLevelsPrivilege() throws Exception {
        final LevelDetailActivity activity = Robolectric.buildActivity(LevelDetailActivity.class).setup().get();
        final RecyclerView.Adapter adapter = activity.mRecyclerView.recyclerView.getAdapter();
        // The condition needs exactly four items, the number of levels in the server's config.
        await(() -> adapter.getItemCount() == 4);
        List<String> rows = allTexts(holders(activity.mRecyclerView.recyclerView));
        // Only the endings are compared, so any level prefix drawn before the privilege name does
        // not matter.
        assertTrue(rows.toString(), rows.get(0).endsWith("Reader") && rows.get(3).endsWith("Star"));
    }
}
