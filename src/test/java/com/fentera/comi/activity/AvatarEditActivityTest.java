/*
 * Opens the avatar editor with a source extra and plays the photo picker's part by hand. It takes
 * the intent the page started for a result, writes a small PNG into the cache directory, and
 * returns that file's URI as the pick. The page then crops the photo and finishes with its own
 * result, which carries the cropped file's path. The other tests cover a cancelled pick, source 0,
 * and an activity recreated between starting the picker and receiving its result.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Opened to take an avatar from the album (source 1), the page picks a photo, shows it under the
 * crop circle, which fills the page above its buttons, and hands the cropped file back (result
 * 100); a cancelled pick or no source closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarEditActivityTest extends ScreenTest {

    /**
     * Grants both storage permissions before building, so the page need not ask for them. It
     * returns the controller rather than the activity so tests can recreate it.
     */
    static ActivityController<AvatarEditActivity> open(int from) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarEditActivity.class);
        intent.putExtra("ikey_avatar_from", from);
        return Robolectric.buildActivity(AvatarEditActivity.class, intent).setup();
    }

    @Test
    public void albumPhotoIsCroppedAndHandedBack() throws Exception {
        final AvatarEditActivity activity = open(1).get();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // The first activity the page starts must be the picker on the external image collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A blank 300 by 200 RGB image is enough, since the assertions check layout and the output
        // file's size, not pixels.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the cropper fills the page above its buttons; the photo is laid out in it before the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-second looper idle above lets work the page posted after the result run first,
        // so these sizes are the laid-out ones.
        View page = (View) activity.mCropImageView.getParent();
        assertEquals(page.getWidth(), activity.mCropImageView.getWidth());
        assertTrue(activity.mCropImageView.getHeight() > page.getHeight() / 2);
        click(activity.mBtnConfirm);
        await(() -> activity.isFinishing());

        assertEquals(100, shadowOf(activity).getResultCode());
        // The path is read from the result intent, and the file there must hold bytes; a missing
        // or empty file gives length 0 and fails.
        assertTrue(new File(Intents.getFile(shadowOf(activity).getResultIntent())).length() > 0);
    }

    @Test
    public void cancelledPickOrNoSourceClosesThePage() {
        AvatarEditActivity activity = open(1).get();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with no data intent must finish the page at once, with no looper idling.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        // With source 0 the page finishes during setup.
        assertTrue(open(0).get().isFinishing());
    }

    @Test
    public void restoredPageDoesNotReopenThePickerAndTakesItsResult() throws Exception {
        ActivityController<AvatarEditActivity> controller = open(1);
        ShadowActivity.IntentForResult album = shadowOf(controller.get()).getNextStartedActivityForResult();
        // recreate runs the save and restore cycle. The restored instance must not start a second
        // picker, so the only request is the one captured before.
        AvatarEditActivity restored = controller.recreate().get();
        assertNull(shadowOf(restored).getNextStartedActivityForResult());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result goes to the restored instance under the request captured from the first one,
        // and it must keep the page open for cropping.
        shadowOf(restored).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertFalse(restored.isFinishing());
    }

    @Test
    public void recreatedPageKeepsItsSource() {
        ActivityController<AvatarEditActivity> controller = open(1);
        // After recreation the page keeps source 1 and so does not finish as it does with source
        // 0.
        assertFalse(controller.recreate().get().isFinishing());
    }
}
