/*
 * Opens ListPageActivity twice with intents from Intents.Builder: once through setListInfo for a
 * topic and once through setListPage for a home area. Each time it waits until the list is visible
 * and non-empty. It then checks which comics are listed and which are not, and that the title bar
 * shows the title given in the intent.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A list page opened for a topic shows that topic's comics under the title it was opened with; one
 * opened for a home area shows that area's comics under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPageActivityTest extends ScreenTest {

    @Test
    public void listPageShowsTheTopicsComics() throws Exception {
        // Topic 1 opened from "topic" is expected to hold Moon Harbor and Paper Dragons but not
        // Clockwork Garden.
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), ListPageActivity.class)
                .setListInfo(1L, 3, "Fantasy", "topic").intent;
        final ListPageActivity activity = Robolectric.buildActivity(ListPageActivity.class, intent).setup().get();
        // Visibility alone is not enough, because the list can show before its adapter has rows.
        await(() -> activity.mListView.getVisibility() == View.VISIBLE
                && activity.mListView.getAdapter().getCount() > 0);

        List<String> rows = rows(activity.mListView);
        assertTrue(rows.toString(), rows.contains("Moon Harbor"));
        assertTrue(rows.contains("Paper Dragons"));
        // The missing comic shows the list is narrowed to the topic, not the full list of works.
        assertFalse(rows.contains("Clockwork Garden"));
        assertTrue(texts(activity.mTitleBar).contains("Fantasy"));

        // a home area's ">" opens its page as list type 2: the area's title and comics
        final ListPageActivity area = Robolectric.buildActivity(ListPageActivity.class, new Intents.Builder(
                RuntimeEnvironment.getApplication(), ListPageActivity.class).setListPage(3L, 2, "Fantasy Picks", "homepage").intent).setup().get();
        await(() -> area.mListView.getVisibility() == View.VISIBLE && area.mListView.getAdapter().getCount() > 0);
        rows = rows(area.mListView);
        // Night Train North being absent shows area 3 lists only its own comics.
        assertTrue(rows.toString(), rows.contains("Paper Dragons") && !rows.contains("Night Train North"));
        assertTrue(texts(area.mTitleBar).contains("Fantasy Picks"));
    }
}
