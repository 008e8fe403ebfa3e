/*
 * Opens the reader with the comic, episode and entry source the details page uses, keeping the
 * controller so the test can run the full teardown at the end. It waits first for the primary
 * reader to exist with content laid out, then for it to report itself shown. It then reads the
 * title bar, the episode id and the error view. Drawing is checked by rendering the reader's
 * render view into a canvas that only counts bitmap draws.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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
 * the native reader under the episode's title, shows the reader once they are ready and draws
 * every frame in its window.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolReaderActivityTest extends ScreenTest {

    @Test
    public void readerLoadsTheEpisodesFrames() throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), CoolReaderActivity.class)
                .setComicEpisode(1001L, 2L, "detailspage_btn").intent;
        // The controller is kept so pause, stop and destroy can be driven at the end.
        ActivityController<CoolReaderActivity> controller = Robolectric.buildActivity(CoolReaderActivity.class, intent).setup();
        final CoolReaderActivity activity = controller.get();
        // primaryReader can be null until the reader is set up, so the null check comes first
        // inside the wait.
        await(() -> activity.primaryReader != null && activity.primaryReader.readerView.getContentHeight() > 0);
        await(() -> activity.primaryReader.readerShown);

        assertEquals("Chapter 2: Tides", activity.mOptBar.titleText.getText().toString());
        assertEquals(2L, activity.epId);
        assertEquals(View.GONE, activity.mErrorView.getVisibility());
        // the episode's three frames are laid out one under the other
        assertTrue(activity.primaryReader.readerView.getContentHeight() >= 3 * activity.primaryReader.readerView.getWidth());
        // every frame in the window is drawn once its picture is there: at the top of the 470 px
        // screen, frames 1 and 2
        final View render = activity.primaryReader.readerView.renderView;
        await(() -> {
            final int[] drawn = {0};
            // The canvas is 320 by 470 px, the screen the comment above names. Each drawBitmap
            // call with source and destination rects counts as one frame picture drawn, and the
            // wait repeats the draw until both frames in the window have their pictures.
            render.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                    drawn[0]++;
                }
            });
            return drawn[0] == 2;
        });
        // closing the reader stops its danmaku thread
        controller.pause().stop().destroy();
    }
}
