/*
 * Checks the praise moments screen. A second reader praises the first reader's post, and the test
 * polls the server until that post's praise count is above zero. The screen must then list the
 * praiser's nickname with the post title. For an account whose posts carry no praise, the screen
 * must end its loading and show its empty view. The praised helper builds a polling condition for
 * the shared await.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.task.business.PostTask;
import com.fentera.comi.task.business.PraiseTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The praise moments: who praised the reader's posts, from the server; with none, the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseMomentActivityTest extends ScreenTest {

    /** True once the server counts a praise of the post (the praise sync runs in the background). */
    static Callable<Boolean> praised(final long postId) {
        // The arrays hold the last count seen and whether a request is out, shared across every
        // call of the returned condition.
        final int[] count = {0};
        final boolean[] asking = {false};
        return () -> {
            // Only one obtainSinglePost request is out at a time: a call starts one only when none
            // is pending, and the callback clears the flag, so repeated polling does not pile up
            // requests.
            if (!asking[0]) {
                asking[0] = true;
                PostTask.obtainSinglePost(postId, new PostTask.PostCallback() {
                    @Override
                    public void onSingleObtained(int code, PostInfo post, UserInfo user) {
                        // A null post counts as zero, so the condition stays false instead of
                        // throwing while the post cannot be found.
                        count[0] = post != null ? post.praise_count : 0;
                        asking[0] = false;
                    }
                }, null);
            }
            // The result reflects the last finished request, so the first call always returns
            // false because count starts at 0.
            return count[0] > 0;
        };
    }

    @Test
    public void listsWhoPraisedMyPosts() throws Exception {
        final PostInfo post = PostListActivityTest.sendPost("comic", 1002, 0, 0, "Brass roses");
        final String[] praiser = {null};
        PostMomentActivityTest.asOtherReader(() -> {
            ComiAccountInfo info = ComiAccount.getAccountInfo();
            praiser[0] = info.nickname;
            PraiseTask.praisePost(post.post_id, info.ccid, info.cctoken, info.type, "test");
        }, praised(post.post_id));

        PraiseMomentActivity activity = Robolectric.buildActivity(PraiseMomentActivity.class).setup().get();
        // The expected row is the nickname, a space, a newline and the title, with no reply text
        // between them.
        assertEquals("[" + praiser[0] + " \nBrass roses]", PostMomentActivityTest.moments(activity.mRecyclerView).toString());
    }

    @Test
    public void noPraiseShowsTheEmptyView() throws Exception {
        // a reader (Weibo) whose posts nobody praised
        PostListActivityTest.signIn(3);
        final PraiseMomentActivity activity = Robolectric.buildActivity(PraiseMomentActivity.class).setup().get();
        // Waiting for the loading view to go away first means the empty view is checked after the
        // request ends, not while it is still loading.
        await(() -> activity.mLoadingView.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, activity.mEmptyView.getVisibility());
    }
}
