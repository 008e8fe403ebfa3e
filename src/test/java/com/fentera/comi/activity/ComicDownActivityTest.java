/*
 * Opens the download page for comic 1001 with the stat extras the details page sets, waits for the
 * episode list, and taps the first episode. After confirming the mobile network dialog, it polls
 * the database for a download record of that comic and episode with status 4. It then checks that
 * the downloader's entity for the same pair has counted bytes.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.ComicDownListAdapter;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.db.ComicDownloadData;
import com.fentera.comi.support.downloader.OfflineDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The download page, opened from a comic's details page, lists its episodes; a tap on an episode
 * downloads its frames from the server and stores the finished episode.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicDownActivityTest extends ScreenTest {

    @Test
    public void tappingAnEpisodeDownloadsAndStoresIt() throws Exception {
        Intents.Builder builder = new Intents.Builder(RuntimeEnvironment.getApplication(), ComicDownActivity.class);
        builder.setComicId(1001L);
        builder.setStatFrom("offline_detailspage");
        builder.setStatInfo(0, "details page download");
        final ComicDownActivity activity = Robolectric.buildActivity(ComicDownActivity.class, builder.intent).setup().get();
        // The content layout turns visible once episodes have loaded, so item 0 exists after this
        // wait.
        await(() -> activity.contentLayout.getVisibility() == View.VISIBLE);

        // The episode id is read from the adapter rather than fixed, so the check follows
        // whichever episode the server lists first.
        final long epId = ((ComicDownListAdapter.DownEpisodeInfo) activity.adapter.getItem(0)).episode.ep_id;
        // A fresh row from the adapter; the click goes to the item layout inside it.
        View row = activity.adapter.getView(0, null, activity.listView);
        click(row.findViewById(R.id.comic_down_item_layout));
        // on a mobile network the page asks first; the user goes on
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_right));
        // the finished entity is saved off the main thread
        await(() -> {
            // Only a record matching both comic and episode with status 4 ends the wait; records
            // for other episodes or in other states are skipped.
            for (ComicDownloadData d : ComiDB.getComicDownloads()) {
                if (d.getComic_id() == 1001L && d.getEp_id() == epId && d.getStatus() == 4) {
                    return true;
                }
            }
            return false;
        });
        // A byte count above zero shows frames were actually fetched, not just a record written.
        assertTrue(OfflineDownloader.getInstance().findEntity(1001L, epId).downloadedBytes > 0);
    }
}
