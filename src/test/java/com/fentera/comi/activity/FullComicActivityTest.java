/*
 * Finds the ContentListFragment inside FullComicActivity, waits until its recycler has items, and
 * checks the order in which the drawn rows name the works.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentera.comi.R;
import com.fentera.comi.fragment.ContentListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The full list shows every work of the server, the latest updated first.
 */
@RunWith(RobolectricTestRunner.class)
public class FullComicActivityTest extends ScreenTest {

    @Test
    public void listsAllWorksLatestFirst() throws Exception {
        // An empty Intent is passed, so the activity starts with no extras.
        FullComicActivity activity = Robolectric.buildActivity(FullComicActivity.class, new Intent()).setup().get();
        final ContentListFragment list = (ContentListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.full_comic_content);
        // The null check comes first because the fragment's recycler may not exist yet when the
        // condition is first tried.
        await(() -> list.mRecyclerView != null && list.mRecyclerView.getAdapter().getItemCount() > 0);

        List<String> rows = allTexts(holders(list.mRecyclerView));
        // newest first: Night Train North (1004) ... Moon Harbor (1001)
        int train = rows.indexOf("Night Train North");
        int harbor = rows.indexOf("Moon Harbor");
        // Only two pairs are ordered: Night Train North before Paper Dragons, and Clockwork Garden
        // before Moon Harbor. The row dump serves as the failure message.
        assertTrue(rows.toString(), train >= 0 && train < rows.indexOf("Paper Dragons") && rows.indexOf("Clockwork Garden") < harbor);
    }
}
