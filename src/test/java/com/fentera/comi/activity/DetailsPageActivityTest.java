/*
 * Drives DetailsPageActivity through Robolectric against the `server` that ScreenTest provides.
 * Each test builds the page from an intent carrying a comic id and waits for the page's comic
 * data. It then checks the title, the comment tab, the favor button or the reader intent. The
 * helper open holds the intent building and the wait, so a test touches views only once comicInfo
 * has been filled.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.fragment.CommentListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The details page, opened for a comic as a poster opens it, shows the comic, favors it and starts
 * the reader on it; its comment tab lists the comic's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsPageActivityTest extends ScreenTest {

    /**
     * Builds the intent with "homepage" as its source and runs the activity through its whole
     * lifecycle with setup. It returns only after comicInfo is set, so callers can read views that
     * depend on the loaded comic.
     */
    private static DetailsPageActivity open(long comicId) throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), DetailsPageActivity.class)
                .setComicId(comicId, "homepage").intent;
        final DetailsPageActivity activity = Robolectric.buildActivity(DetailsPageActivity.class, intent).setup().get();
        await(() -> activity.comicInfo != null);
        return activity;
    }

    @Test
    public void showsTheComicTheIntentNames() throws Exception {
        DetailsPageActivity activity = open(1003);
        assertEquals("Paper Dragons", activity.mainTitleText.getText().toString());
    }

    @Test
    public void commentTabListsTheComicsComments() throws Exception {
        // The first page is used only for its intent, so the second build opens the same comic
        // 1001 exactly as the first did.
        Intent intent = open(1001).getIntent();
        final DetailsPageActivity activity;
        // The activity is built and the main looper idles for 100 ms while this code holds the
        // lock on server; the answer that the note below describes comes only after the block
        // exits.
        synchronized (server) {
            // opened again, the server answers after the page is laid out, as on a device
            activity = Robolectric.buildActivity(DetailsPageActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is commentsLoaded, not comicInfo, because the rows checked below come from
        // the comment fragment's list.
        await(() -> activity.commentsLoaded);
        CommentListFragment comments = activity.pagerAdapter.getCommentFragment();
        assertEquals(View.VISIBLE, comments.listView.getVisibility());
        assertTrue(comments.listView.getCount() > 0);
        assertTrue(rows(comments.listView).contains("The lamp scene is beautiful."));
        // a reply's row quotes the comment it answers under its own text
        boolean quoted = false;
        // Each adapter row is inflated fresh with a null convert view. A match needs the reply
        // text first and the quoted comment at or after it in the same row, so the order inside
        // the row is checked, not just presence.
        for (int i = 0; i < comments.listView.getAdapter().getCount(); i++) {
            List<String> row = texts(comments.listView.getAdapter().getView(i, null, comments.listView));
            int reply = row.indexOf("It hums for the lamp.");
            quoted |= reply >= 0 && row.subList(reply, row.size()).contains("The lamp scene is beautiful.");
        }
        assertTrue(quoted);
    }

    @Test
    public void favorButtonFavorsTheComic() throws Exception {
        final DetailsPageActivity activity = open(1001);
        // The selected label is read from resources, so the check follows the app's own string;
        // contentEquals compares it with the button's CharSequence text.
        final String favored = activity.getString(R.string.text_favor_btn_selected);
        click(activity.favorButton);
        await(() -> favored.contentEquals(activity.favorButton.getText()));
    }

    @Test
    public void startButtonOpensTheReaderOnThisComic() throws Exception {
        DetailsPageActivity activity = open(1002);
        click(activity.findViewById(R.id.btn_start));
        // next gives the intent the activity started on the click: it must target
        // CoolReaderActivity and carry comic 1002 as a long.
        Intent reader = next(activity);
        assertEquals(CoolReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1002L, Intents.getComicId(reader));
        // the reader indexes the ids oldest first: "start" opens part 1, next goes to part 2
        assertArrayEquals(new long[] {1, 2}, Intents.getEpIds(reader));
    }
}
