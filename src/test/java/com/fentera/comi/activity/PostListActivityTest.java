/*
 * Tests PostListActivity and holds the post helpers the other screen tests share. signIn logs in a
 * fixed QQ or Weibo account, and sendPost signs in and writes a post through PostTask. tap,
 * fragment, rows and titles read and press the drawn list. Each test sends its own posts to a
 * comic or anime area, opens that area's list from a setPostList intent, and checks titles, the
 * title bar, the send button, paging or the error view. Tests keep apart by using different comic
 * ids or areas.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.PostAdapter;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.business.PostTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A post list opened from the home page's post areas shows the area's posts from the server; a
 * post opens its detail page and the send button writes into the same area.
 */
@RunWith(RobolectricTestRunner.class)
public class PostListActivityTest extends ScreenTest {

    /** Signs in with the platform (QQ 2, Weibo 3) on this test's server: its account, the same each time. */
    static void signIn(int platform) throws Exception {
        // Dropping the current account first makes the login start over, so the wait below passes
        // only after this login.
        ComiAccount.resetInstance(false);
        ComiAccount.login(platform);
        await(() -> ComiAccount.getState() == 3 && ComiAccount.getAccountInfo() != null);
    }

    static void signIn() throws Exception {
        // QQ, platform 2, is the default for the helpers.
        signIn(2);
    }

    /** Signs in and sends a post (a title and a text) through PostTask, as PostSendActivity does. */
    static PostInfo sendPost(String type, long comicId, long leagueId, long animeId, String title) throws Exception {
        // Every post is sent signed in as the QQ account, so callers need not sign in first.
        signIn();
        PostInfo.PostRich text = new PostInfo.PostRich();
        text.content_type = "text";
        // The text part is the title plus ", the text", a string PostDetailActivityTest looks for.
        text.text = title + ", the text";
        // The callback fills sent and code when it runs; code stays 0 until then, which is what
        // the wait below checks.
        final List<PostInfo> sent = new ArrayList<>();
        final int[] code = {0};
        PostTask.sendPost(type, comicId, leagueId, animeId, title, Collections.singletonList(text), new PostTask.PostCallback() {
            @Override
            public void onPostsSent(int c, int reviewState, List<PostInfo> posts, List<UserInfo> users) {
                code[0] = c;
                sent.addAll(posts);
            }
        }, null, "test", null);
        // Any non-zero code ends the wait, but only 499 is accepted; the first post returned is
        // the one just sent.
        await(() -> code[0] != 0);
        assertEquals(499, code[0]);
        return sent.get(0);
    }

    /** Taps the shown text view that reads text (a title bar's right text, a row). */
    static void tap(View root, String text) {
        // A matching view is clicked and its children are not searched. A group is searched depth
        // first, so every shown view with the text is clicked, not just the first.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            click(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * Returns only when the adapter has finished loading and holds a row, so it suits only areas
     * that have posts.
     */
    static PostListActivity open(Intent intent) throws Exception {
        final PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
        final PostAdapter adapter = fragment(activity).adapter;
        await(() -> !adapter.loading && !adapter.isEmpty());
        return activity;
    }

    static PostFragment fragment(PostListActivity activity) {
        // The PostFragment sits in post_list_content; the other helpers reach its list through it.
        return (PostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.post_list_content);
    }

    /** Each row (the posts, then the footer) as its holder draws it. */
    static List<View> rows(PostFragment fragment) {
        return holders((RecyclerView) fragment.getView().findViewById(R.id.posts_recyclerview));
    }

    static List<String> titles(PostFragment fragment) {
        List<String> out = new ArrayList<>();
        for (View row : rows(fragment)) {
            // Only each row's title view is read, so the list holds post titles alone.
            out.addAll(texts(row.findViewById(R.id.new_rec_post_title)));
        }
        return out;
    }

    @Test
    public void comicAreaListsItsPostsAndOpensOne() throws Exception {
        // A post in another comic's area is sent too, so the title check shows the list is
        // filtered to comic 1001.
        sendPost("comic", 1001, 0, 0, "Harbor lights at dawn");
        sendPost("comic", 1002, 0, 0, "Gears and roses");
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostListActivity.class)
                .setPostList("comic", 1001, 0, 0, 0, null, null).build();
        PostListActivity activity = open(intent);

        assertEquals("[Harbor lights at dawn]", titles(fragment(activity)).toString());
        RecyclerView list = fragment(activity).getView().findViewById(R.id.posts_recyclerview);
        // The first child is the only post in this area.
        touch(list.getChildAt(0).findViewById(R.id.new_rec_post_title));
        Intent detail = next(activity);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the PostInfo itself, title included.
        assertEquals("Harbor lights at dawn", Intents.getPostInfo(detail).post_title);
    }

    @Test
    public void animeAreaListsOnlyItsPostsAndSendsIntoIt() throws Exception {
        // The anime id, 7, is the last id argument; comic id 0 keeps this post out of the comic
        // areas.
        sendPost("anime", 0, 0, 7, "Opening song");
        sendPost("comic", 1003, 0, 0, "Paper wings");
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostListActivity.class)
                .setPostList("anime", 0, 0, 0, 7, null, null).build();
        PostListActivity activity = open(intent);

        assertEquals("[Opening song]", titles(fragment(activity)).toString());
        View send = activity.findViewById(R.id.posts_btn_sendpost);
        // The send button must be shown for an anime area before it is clicked.
        assertEquals(View.VISIBLE, send.getVisibility());
        click(send);
        Intent write = next(activity);
        assertEquals(PostSendActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("anime", Intents.getSourceKey(write));
        // Anime id 7 travels to PostSendActivity as the source extra.
        assertEquals(7, Intents.getSourceExtra(write));
    }

    @Test
    public void titleCountsTheAreasPosts() throws Exception {
        // Two posts in comic 1004's area make the count shown in the title "2".
        sendPost("comic", 1004, 0, 0, "Night stop");
        sendPost("comic", 1004, 0, 0, "Last carriage");
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostListActivity.class)
                .setPostList("comic", 1004, 0, 0, 0, "Night Train North", null).build();
        PostListActivity activity = open(intent);

        List<String> bar = texts(activity.mTitleBar);
        // The expected title comes from the same format resource, filled with the area name and
        // count, so a change to the resource wording doesn't break the test.
        assertTrue(bar.toString(), bar.contains(activity.getString(R.string.detailspage_title_post, "Night Train North", "2")));
    }

    @Test
    public void anEmptyNextPageEndsTheList() throws Exception {
        sendPost("comic", 1002, 0, 0, "Rust on the petals");
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostListActivity.class)
                .setPostList("comic", 1002, 0, 0, 0, null, null).build();
        final PostListActivity activity = open(intent);
        // the list's scroll listener asks for the next page at once: the server has no more
        await(() -> {
            List<View> rows = rows(fragment(activity));
            // The footer is the last row; its first text turns into the list-end message once the
            // empty page comes back.
            return activity.getString(R.string.list_end).equals(texts(rows.get(rows.size() - 1)).get(0));
        });
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryLoads() throws Exception {
        sendPost("comic", 1003, 0, 0, "Paper lanterns");
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostListActivity.class)
                .setPostList("comic", 1003, 0, 0, 0, null, null).build();
        // The activity is built and its first load fails inside offline. The block returns it, so
        // the retry below runs with the server reachable again.
        final PostListActivity activity = offline(() -> {
            PostListActivity started = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
            // loading turning false is the sign that the failed request has come back.
            await(() -> !fragment(started).loading);
            return started;
        });
        View error = fragment(activity).getView().findViewById(R.id.posts_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Retry loads again, now online, so the post sent above appears.
        click(error.findViewById(R.id.retry_button));
        await(() -> !fragment(activity).adapter.isEmpty());
        assertEquals("[Paper lanterns]", titles(fragment(activity)).toString());
    }
}
