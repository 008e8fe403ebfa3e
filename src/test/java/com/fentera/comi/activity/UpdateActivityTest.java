/*
 * Does not extend ScreenTest, since these tests need no server and no teardown. open builds an
 * AppUpdateEvent by hand, puts it in the intent under the key the screen reads, and sets the
 * activity up. Each test then checks which buttons and texts the screen chose to show.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.support.update.ComiUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update page, opened from the settings with the found update, shows its version and log (no
 * download state yet), and offers to install a package that is already downloaded instead of
 * downloading it again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private static UpdateActivity open(boolean downloaded) {
        AppUpdateEvent event = new AppUpdateEvent();
        event.hasUpdate = true;
        event.updater = new ComiUpdater();
        event.updater.name = "2.0.7";
        event.updater.title = "Faster pages\nNew themes";
        event.updater.size = 2048;
        // The downloaded flag is the only difference between the two tests; when it is set, the
        // screen shows install in place of update.
        event.updater.silent = downloaded;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("ikey_update_event", event);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVersionAndEachLogLine() {
        UpdateActivity activity = open(false);
        assertEquals("2.0.7", activity.versionText.getText().toString());
        // The title holds two lines split by a newline, and the log list shows one row per line,
        // hence a count of 2.
        assertEquals(2, activity.logList.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.updateButton.getVisibility());
        assertEquals(View.GONE, activity.installButton.getVisibility());
        // retry, the download tip and the percent show only once a download runs
        assertFalse(activity.retryButton.isShown() || activity.downloadTipText.isShown() || activity.percentText.isShown());
    }

    @Test
    public void aDownloadedPackageIsOfferedForInstall() {
        UpdateActivity activity = open(true);
        assertEquals(View.VISIBLE, activity.installButton.getVisibility());
        assertEquals(View.GONE, activity.updateButton.getVisibility());
    }
}
