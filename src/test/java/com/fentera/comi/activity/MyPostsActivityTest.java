/*
 * Builds MyPostsActivity after posts and a reply were sent through PostListActivityTest's helpers
 * and PostReplyTask. It finds each tab's PostFragment by listType and compares the titles each tab
 * lists. The second test signs in a Weibo reader with no replies and taps the empty tab's row,
 * which closes the page with a result code.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.task.business.PostReplyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader's own posts: the "send" tab lists the posts the reader wrote, "discuss" those the
 * reader answered; an empty tab's row closes the page with that tab's result for the moments page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsActivityTest extends ScreenTest {

    /**
     * Scans every fragment, so a tab is found whether or not it is the page on screen. It returns
     * only once that tab stops loading, and throws when no fragment has the list type.
     */
    static PostFragment tab(MyPostsActivity activity, String listType) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostFragment && listType.equals(((PostFragment) f).listType)) {
                final PostFragment fragment = (PostFragment) f;
                await(() -> !fragment.loading);
                return fragment;
            }
        }
        throw new AssertionError("no tab " + listType);
    }

    @Test
    public void tabsListThePostsTheReaderWroteAndAnswered() throws Exception {
        PostListActivityTest.sendPost("comic", 1004, 0, 0, "Sleeper car");
        PostInfo answered = PostListActivityTest.sendPost("comic", 1004, 0, 0, "Dining car");
        final int[] code = {0};
        // Only the second post is answered, so "discuss" should list Dining car alone.
        PostReplyTask.sendReply(answered.post_id, 0, "Soup at eight", new PostReplyTask.ReplyCallback() {
            @Override
            public void onReplySent(int c, PostReplyInfo reply) {
                code[0] = c;
            }
        }, "test");
        // 499 is the same success code that sendPost asserts.
        await(() -> code[0] == 499);
        // as PostMomentActivity's title bar starts it
        MyPostsActivity activity = Robolectric.buildActivity(MyPostsActivity.class).setup().get();

        // Newest first: Dining car was sent after Sleeper car.
        assertEquals("[Dining car, Sleeper car]", PostListActivityTest.titles(tab(activity, "send")).toString());
        assertEquals("[Dining car]", PostListActivityTest.titles(tab(activity, "discuss")).toString());
    }

    @Test
    public void emptyDiscussTabClosesWithItsResult() throws Exception {
        // a reader (Weibo) who answered no post
        PostListActivityTest.signIn(3);
        MyPostsActivity activity = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        PostFragment discuss = tab(activity, "discuss");
        // Platform 3 gives an account that has answered nothing, so the discuss tab's adapter is
        // empty.
        assertTrue(discuss.adapter.isEmpty());

        // The empty tab's only row is tapped; the page must finish with result code 1101.
        click(PostListActivityTest.rows(discuss).get(0));
        assertTrue(activity.isFinishing());
        assertEquals(1101, shadowOf(activity).getResultCode());
    }
}
