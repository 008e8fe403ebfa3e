package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.fragment.LeagueFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The league page shows the league, its entered episodes and its posts; an entry opens in the
 * reader and the send button writes a post into the league.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueActivityTest extends ScreenTest {

    private static LeagueFragment fragment(LeagueActivity activity) {
        return (LeagueFragment) activity.getSupportFragmentManager().findFragmentById(R.id.league_content);
    }

    /** Each row as its holder draws it. */
    private static List<View> rows(LeagueActivity activity) {
        return holders((RecyclerView) fragment(activity).getView().findViewById(R.id.league_list));
    }

    @Test
    public void theLeagueListsItsEntriesAndAnEntryOpensInTheReader() throws Exception {
        final LeagueActivity activity = Robolectric.buildActivity(LeagueActivity.class).setup().get();
        await(() -> fragment(activity).adapter.league != null);
        List<View> rows = rows(activity);
        List<String> texts = allTexts(rows);
        assertTrue(texts.toString(), texts.get(0).equals("Newcomers League") && texts.contains("Chapter 1: Seeds"));

        click(rows.get(1));
        Intent reader = next(activity);
        assertEquals(CoolReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1001, Intents.getComicId(reader));
    }

    @Test
    public void aRecreatedLeaguePageLeavesNoPageOnTheEventBusWhenItCloses() throws Exception {
        // a rotation restores the page the old screen held, beside the one the new screen adds
        ActivityController<LeagueActivity> controller = Robolectric.buildActivity(LeagueActivity.class).setup();
        controller.recreate();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        controller.pause().stop().destroy();
        for (Fragment page : pages) {
            assertFalse(EventBus.getDefault().isRegistered(page));
        }
    }

    @Test
    public void aLeagueSeenBeforeListsItsPostsAndTheSendButtonWritesIntoIt() throws Exception {
        // the first visit leaves the league page cached; the next shows it at once, then its posts
        Robolectric.buildActivity(LeagueActivity.class).setup();
        await(() -> ComiDB.getJsonString(5) != null);
        PostListActivityTest.sendPost("league", 0, 1, 0, "Go lamp keeper");
        final LeagueActivity activity = Robolectric.buildActivity(LeagueActivity.class).setup().get();
        await(() -> fragment(activity).adapter.posts.size() > 0);
        assertTrue(allTexts(rows(activity)).contains("Go lamp keeper"));

        click(activity.findViewById(R.id.league_btn_sendpost));
        Intent write = next(activity);
        assertEquals(PostSendActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("league", Intents.getSourceKey(write));
        assertEquals(1, Intents.getSourceParent(write));
    }

    @Test
    public void anUnreachableServerShowsTheErrorView() throws Exception {
        offline(() -> {
            ComiDB.clearAll(); // drops what an earlier test left cached
            final LeagueActivity activity = Robolectric.buildActivity(LeagueActivity.class).setup().get();
            await(() -> activity.findViewById(R.id.league_error).getVisibility() == View.VISIBLE);
            return activity;
        });
    }
}
