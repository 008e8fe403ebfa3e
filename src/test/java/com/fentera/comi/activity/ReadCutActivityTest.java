/*
 * Builds the crop screen with a 720 by 960 bitmap handed over before start. It then checks the
 * cropper's size against its parent, and that tapping crop shows the save button.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crop screen, opened by the reader's cut button on the page it holds, shows the page in a
 * cropper that fills the screen above its buttons, and a crop offers saving it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadCutActivityTest extends ScreenTest {

    @Test
    public void thePageFillsTheCropperAndIsCropped() {
        // The bitmap must be set through setPendingBitmap before the activity is built, since the
        // intent built here carries no extras.
        ReadCutActivity.setPendingBitmap(Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888));
        ReadCutActivity activity = Robolectric.buildActivity(ReadCutActivity.class,
                new Intents.Builder(RuntimeEnvironment.getApplication(), ReadCutActivity.class).intent).setup().get();

        View page = (View) activity.cropImageView.getParent();
        assertEquals(page.getWidth(), activity.cropImageView.getWidth());
        // The height check only needs more than half the parent's height, which leaves room for
        // the buttons while still ruling out a collapsed view.
        assertTrue(activity.cropImageView.getHeight() > page.getHeight() / 2);
        click(activity.cropButton);
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
    }
}
