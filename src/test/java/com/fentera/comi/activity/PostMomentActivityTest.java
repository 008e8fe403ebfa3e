/*
 * Checks the reply moments screen from end to end. A post is sent as the first reader, and a
 * second reader replies to it through PostReplyTask. The screen must then list that reply with the
 * replier's nickname, the reply text and the post title. A second test taps the title bar's send
 * entry and checks that MyPostsActivity is started for a result. It then feeds a result code back
 * and checks that this activity finishes with that same code. The asOtherReader and moments
 * helpers are shared with the praise moments test.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.business.PostReplyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The reader's moments: what other readers answered to the reader's posts, from the server; the
 * title bar opens the reader's own posts and hands their result back to the daily page.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentActivityTest extends ScreenTest {

    /** Signs in as another reader (Weibo) for action, until done, then as the first (QQ) again. */
    static void asOtherReader(Runnable action, Callable<Boolean> done) throws Exception {
        // Switching accounts before action runs makes any task the action starts use the second
        // reader's account; signing back in only after done holds keeps the rest of the test on
        // the first reader.
        PostListActivityTest.signIn(3);
        action.run();
        await(done);
        PostListActivityTest.signIn(2);
    }

    /** Each moment row (the footer left out) as the adapter draws it. */
    static List<String> moments(final RecyclerView list) throws Exception {
        await(() -> list.getVisibility() == View.VISIBLE);
        List<View> rows = holders(list);
        // The last holder is dropped as the footer, so a list showing only the footer gives an
        // empty list, and a list with no holders at all makes subList(0, -1) throw.
        return allTexts(rows.subList(0, rows.size() - 1));
    }

    @Test
    public void listsOtherReadersRepliesToMyPosts() throws Exception {
        final PostInfo post = PostListActivityTest.sendPost("comic", 1001, 0, 0, "Tide tables");
        // Single-element arrays let the callback and lambdas write values the test reads
        // afterwards, since captured locals must be effectively final; code stays 0 until the
        // callback runs, which is what the done condition waits on.
        final int[] code = {0};
        final String[] replier = {null};
        asOtherReader(() -> {
            replier[0] = ComiAccount.getAccountInfo().nickname;
            PostReplyTask.sendReply(post.post_id, 0, "High tide at six", new PostReplyTask.ReplyCallback() {
                @Override
                public void onReplySent(int c, PostReplyInfo reply) {
                    code[0] = c;
                }
            }, "test");
        }, () -> code[0] != 0);
        // The callback's code must equal 499 before the screen is opened, so a reply that did not
        // go through stops the test here rather than as a missing row.
        assertEquals(499, code[0]);

        // as the daily page's message icon starts it
        PostMomentActivity activity = Robolectric.buildActivity(PostMomentActivity.class).setup().get();
        // The expected row is the nickname read while signed in as the replier, a space and
        // newline, the reply text, a newline and the post title, so exactly one moment must be
        // shown, in that layout.
        assertEquals("[" + replier[0] + " \nHigh tide at six\nTide tables]", moments(activity.mRecyclerView).toString());
    }

    @Test
    public void titleBarOpensMyPostsAndPassesItsResultOn() throws Exception {
        PostListActivityTest.signIn();
        PostMomentActivity activity = Robolectric.buildActivity(PostMomentActivity.class).setup().get();
        PostListActivityTest.tap(activity.mComiTitleBar, activity.getString(R.string.msg_center_send));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyPostsActivity.class.getName(), intent.getComponent().getClassName());

        // The code 1100 comes back with no data, and the assertions expect the activity to finish
        // with exactly that code, so it is passed on unchanged rather than replaced.
        shadowOf(activity).receiveResult(intent, 1100, null);
        assertTrue(activity.isFinishing());
        assertEquals(1100, shadowOf(activity).getResultCode());
    }
}
