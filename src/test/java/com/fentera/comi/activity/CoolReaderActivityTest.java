package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The reader, opened on an episode as the details page opens it, loads that episode's frames into
 * the native reader under the episode's title, and shows the reader once they are ready.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolReaderActivityTest extends ScreenTest {

    @Test
    public void readerLoadsTheEpisodesFrames() throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), CoolReaderActivity.class)
                .setComicEpisode(1001L, 2L, "detailspage_btn").intent;
        ActivityController<CoolReaderActivity> controller = Robolectric.buildActivity(CoolReaderActivity.class, intent).setup();
        final CoolReaderActivity activity = controller.get();
        await(() -> activity.primaryReader != null && activity.primaryReader.readerView.getContentHeight() > 0);
        await(() -> activity.primaryReader.readerShown);

        assertEquals("Chapter 2: Tides", activity.mOptBar.titleText.getText().toString());
        assertEquals(2L, activity.epId);
        assertEquals(View.GONE, activity.mErrorView.getVisibility());
        // the episode's three frames are laid out one under the other
        assertTrue(activity.primaryReader.readerView.getContentHeight() >= 3 * activity.primaryReader.readerView.getWidth());
        // closing the reader stops its danmaku thread
        controller.pause().stop().destroy();
    }
}
