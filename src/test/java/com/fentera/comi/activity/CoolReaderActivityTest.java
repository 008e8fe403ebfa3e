package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader, opened on an episode as the details page opens it, loads the episode's frames and
 * shows them under the episode's title.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolReaderActivityTest extends ScreenTest {

    @Test
    public void readerShowsTheEpisode() throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), CoolReaderActivity.class)
                .setComicEpisode(1001L, 2L, "detailspage_btn").intent;
        final CoolReaderActivity activity = Robolectric.buildActivity(CoolReaderActivity.class, intent).setup().get();
        waitFor(() -> activity.primaryReader != null && activity.primaryReader.readerShown);

        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        assertEquals(View.GONE, activity.mErrorView.getVisibility());
        assertEquals("Chapter 2: Tides", activity.mOptBar.titleText.getText().toString());
    }
}
