/*
 * Builds GameCenterActivity with and without a title extra and waits for its adapter to fill from
 * the server. One test reads the title bar and the first row. The other taps the first game, waits
 * until that game's mLocalApkPath is set, and reads the intent started for it.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The game center, opened from the Mine page's game item under its title, lists the server's games;
 * a tapped game is downloaded and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest extends ScreenTest {

    @Test
    public void listsTheServersGamesUnderTheItemsTitle() throws Exception {
        // withTitle passes the title the Mine page item gives, and the title bar must show it.
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), GameCenterActivity.class)
                .withTitle("Games").intent;
        final GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        await(() -> activity.adapter.getCount() > 0);

        assertTrue(texts(activity.titleBar).contains("Games"));
        List<String> rows = rows(activity.listView);
        // startsWith lets the first row carry further text after the game's name.
        assertTrue(rows.toString(), rows.get(0).startsWith("Star Puzzle"));
    }

    @Test
    public void aTappedGameIsDownloadedAndHandedToTheInstaller() throws Exception {
        final GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        await(() -> activity.adapter.getCount() > 0);
        activity.listView.performItemClick(null, 0, 0);
        // The local apk path is set once the download has been stored, so the install intent is
        // read only after that.
        await(() -> activity.adapter.games.get(0).mLocalApkPath != null);
        Intent install = next(activity);
        // The package archive MIME type is what addresses the intent to the platform installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
