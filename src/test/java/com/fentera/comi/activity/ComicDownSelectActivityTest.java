/*
 * Opens the episode picker for a comic id with storage granted, then drives its select-all and
 * start controls and the dialogs that follow. The outcome is read from the downloader singleton:
 * an entity with status 4 counts as downloaded, and a null entity means the episode was never
 * queued. Comics 1003, 1004 and 1002 supply the free, unpaid and VIP cases, and 1001 the selection
 * toggle, so each test relies on that server data.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode picker lists a comic's episodes; the selected free ones are downloaded and the
 * download list opens, while an unpaid episode is only offered for purchase and a VIP episode of a
 * reader without VIP leads to the VIP page; neither is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicDownSelectActivityTest extends ScreenTest {

    private static ComicDownSelectActivity open(long comicId) {
        // Both storage permissions are granted before setup, so the page need not ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), ComicDownSelectActivity.class)
                .putComic(comicId, 0L).putStatFrom("detailspage", "details page").build();
        return Robolectric.buildActivity(ComicDownSelectActivity.class, intent).setup().get();
    }

    private static void selectAllAndStart(final ComicDownSelectActivity activity) throws Exception {
        // Waits for the episode list before selecting. The confirm tap then assumes a dialog is
        // showing.
        await(() -> activity.mEpSelListRecycler.getVisibility() == View.VISIBLE);
        click(activity.mTvSelectAll);
        click(activity.mTvStartDown);
        // on a mobile network the page asks first; the user goes on
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.confirm));
    }

    /** Taps the dialog's button that shows this text. */
    private static void tap(Dialog dialog, String text) {
        List<View> views = new ArrayList<>();
        // Collects every view in the dialog's window whose text matches and clicks the first. No
        // match makes get(0) throw, so the text must be on screen; the cast holds because the list
        // is created as an ArrayList.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) views, text, View.FIND_VIEWS_WITH_TEXT);
        click(views.get(0));
    }

    private static boolean downloaded(long comicId, long epId) {
        EpDownloadEntity entity = OfflineDownloader.getInstance().findEntity(comicId, epId);
        // A missing entity and an entity in any other state both count as not downloaded.
        return entity != null && entity.status == 4;
    }

    @Test
    public void selectedEpisodesDownloadAndTheDownloadListOpens() throws Exception {
        ComicDownSelectActivity activity = open(1003L);
        // Comic 1003 has a single episode, so the adapter holds one item.
        await(() -> activity.mEpisodeAdapter.getItemCount() == 1);
        // toString on the collected texts gives the bracketed list form, so this pins the single
        // row's exact title.
        assertEquals("[Chapter 1: First Fold]", allTexts(holders(activity.mEpSelListRecycler)).toString());

        selectAllAndStart(activity);
        // Episode 1 must reach status 4 before the page is checked; the start then opens the
        // download list for the same comic and closes the picker.
        await(() -> downloaded(1003L, 1L));
        Intent list = next(activity);
        assertEquals(ComicDownActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1003L, Intents.getComicId(list));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidEpisodeIsOfferedForPurchaseAndNotDownloaded() throws Exception {
        ComicDownSelectActivity activity = open(1004L);
        selectAllAndStart(activity);

        // Waiting for episode 1 makes sure the free part ran before episode 2 is checked; null for
        // episode 2 means it was never queued, not just unfinished.
        await(() -> downloaded(1004L, 1L));
        assertNull(OfflineDownloader.getInstance().findEntity(1004L, 2L));
        // The purchase prompt is the latest dialog, so its text is read from that dialog's window.
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.down_need_buy_tip_content)));
        // the free episode has started: closing the prompt goes on to the download list
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.confirm));
        assertEquals(ComicDownActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void vipEpisodeOfANonVipReaderAsksForVipAndIsNotDownloaded() throws Exception {
        ComiAccount.onExit(true);
        ComicDownSelectActivity activity = open(1002L);
        selectAllAndStart(activity);

        await(() -> downloaded(1002L, 1L));
        // As in the unpaid case, null shows the VIP episode was never queued.
        assertNull(OfflineDownloader.getInstance().findEntity(1002L, 2L));
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.down_need_vip_tip_content)));
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.confirm));
        Intent vip = next(activity);
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(1002L, Intents.getComicId(vip));
        // Unlike the free path, the picker stays open while the VIP page is shown.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startIsEnabledOnlyWithASelection() throws Exception {
        final ComicDownSelectActivity activity = open(1001L);
        await(() -> activity.mEpSelListRecycler.getVisibility() == View.VISIBLE);
        // Start is disabled with nothing selected; tapping the first row twice selects it and
        // clears it again.
        assertFalse(activity.mTvStartDown.isEnabled());
        View first = holders(activity.mEpSelListRecycler).get(0);
        click(first);
        assertTrue(activity.mTvStartDown.isEnabled());
        click(first);
        assertFalse(activity.mTvStartDown.isEnabled());

        click(activity.mTvSelectAll);
        assertTrue(activity.mTvStartDown.isEnabled());
        // While everything is selected, select all shows the cancel label; a second tap clears the
        // selection and restores the select all label.
        assertEquals(activity.getString(R.string.cancel), activity.mTvSelectAll.getText().toString());
        click(activity.mTvSelectAll);
        assertFalse(activity.mTvStartDown.isEnabled());
        assertEquals(activity.getString(R.string.select_all), activity.mTvSelectAll.getText().toString());
    }

    @Test
    public void unknownComicShowsTheErrorView() throws Exception {
        final ComicDownSelectActivity activity = open(999L);
        // 999 is an id the server does not know; the loading view must be hidden once the error
        // shows.
        await(() -> activity.mErrorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
    }
}
