/*
 * Each test opens AnimeActivity through an Intents builder, waits with await for the page's state
 * to settle, then checks views, the player fragment or the account store. open starts the page as
 * coming from the favorites list, player finds the PlayerFragment by its container id, and
 * episodeList finds the episode ListView. Anime ids 2001 and 2002 have data, and 2999 has none.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.fragment.PlayerFragment;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.task.FavorTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The anime page, opened from the favorites list, shows the anime and its episodes from the
 * server and hands the first one to the player (the bookmarked one when there is one); a chosen
 * episode goes to the player and is bookmarked, the favor button favors the anime and takes it
 * back, and an anime the server lacks shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimeActivityTest extends ScreenTest {

    private static AnimeActivity open(long animeId) {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), AnimeActivity.class)
                .setAnime(animeId, -1L).setFrom("favorites", "favorites").build();
        return Robolectric.buildActivity(AnimeActivity.class, intent).setup().get();
    }

    private static PlayerFragment player(AnimeActivity activity) {
        return (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.anime_fragment_player);
    }

    private static ListView episodeList(AnimeActivity activity) {
        return (ListView) activity.findViewById(R.id.episode_list);
    }

    @Test
    public void showsTheAnimeAndPlaysItsFirstEpisode() throws Exception {
        final AnimeActivity activity = open(2002);
        await(() -> activity.mContentView.getVisibility() == View.VISIBLE);

        assertEquals("Clockwork Garden Shorts", activity.mTxtTitle.getText().toString());
        // The list has rows only once its adapter is set, so that is awaited before reading them.
        await(() -> episodeList(activity) != null && episodeList(activity).getAdapter() != null);
        assertEquals(Arrays.asList("Short 1: Sprout", "Short 2: Bloom"), rows(episodeList(activity)));
        // The player's index is one-based: the first row, Short 1, gives 1.
        assertEquals(1, player(activity).episodeIndex);
    }

    @Test
    public void chosenEpisodeGoesToThePlayerAndIsBookmarked() throws Exception {
        final AnimeActivity activity = open(2001);
        await(() -> episodeList(activity) != null && episodeList(activity).getAdapter() != null);
        ListView list = episodeList(activity);

        // Builds the row view at zero-based position 2, the third episode, straight from the
        // adapter and clicks it.
        click(list.getAdapter().getView(2, null, list));

        // Position 2 maps to episode index 3, by the same one-based rule as above.
        assertEquals(3, player(activity).episodeIndex);
        // The bookmark may be stored after the click returns, so it is awaited.
        await(() -> ComiAccount.getBookmark(2001, 3) != null);
    }

    @Test
    public void tappingTheSelectedEpisodeTabFlipsItsLabel() throws Exception {
        final AnimeActivity activity = open(2001);
        await(() -> episodeList(activity) != null && episodeList(activity).getAdapter() != null);
        assertTrue(texts(activity.mInfoTab).contains("Ascending"));
        ArrayList<View> tabs = new ArrayList<>();
        // Finds the tab currently labelled Ascending; clicking it should relabel it Descending.
        activity.mInfoTab.findViewsWithText(tabs, "Ascending", View.FIND_VIEWS_WITH_TEXT);

        click(tabs.get(0));

        assertTrue(texts(activity.mInfoTab).contains("Descending"));
    }

    @Test
    public void reopenedFromTheHistoryResumesAtTheBookmarkedEpisode() throws Exception {
        FavorTask.addBookmark(2, 2001, 2, 0);
        // Waits until the bookmark is stored, so the page can read it when it opens.
        await(() -> ComiAccount.getBookmark(2001, 2) != null);
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), AnimeActivity.class)
                .setAnimeParams(2001, -1).putExtra("bookmark", "history").build();
        final AnimeActivity activity = Robolectric.buildActivity(AnimeActivity.class, intent).setup().get();

        // Waits until the index leaves -1, then expects the bookmarked episode 2 rather than the
        // first.
        await(() -> player(activity).episodeIndex != -1);
        assertEquals(2, player(activity).episodeIndex);
    }

    @Test
    public void favorButtonFavorsTheAnime() throws Exception {
        final AnimeActivity activity = open(2002);
        await(() -> activity.mContentView.getVisibility() == View.VISIBLE);

        click(activity.mIconFavor);
        // Favoring may finish after the click returns, so the account state is awaited after each
        // tap.
        await(() -> ComiAccount.isFavored(2002));
        // a second tap takes the favorite back
        click(activity.mIconFavor);
        await(() -> !ComiAccount.isFavored(2002));
    }

    @Test
    public void unknownAnimeShowsTheErrorView() throws Exception {
        final AnimeActivity activity = open(2999);
        await(() -> activity.mErrorView.getVisibility() == View.VISIBLE);
        // The content view must not be visible alongside the error view.
        assertTrue(activity.mContentView.getVisibility() != View.VISIBLE);
    }
}
