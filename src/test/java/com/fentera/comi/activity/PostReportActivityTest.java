/*
 * Drives the report screen as a reply's long-press menu opens it, with the post id and a second id
 * of 1 in the intent. One test picks a reason, commits through the title bar and waits for the
 * screen to finish with the success toast. The other commits first with no reason and then with a
 * reason for post id 9999, and expects the matching toasts while the screen stays open.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A reply is reported with one chosen reason: the server takes it and the page closes; with no
 * reason, or for a post the server does not know, the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PostReportActivityTest extends ScreenTest {

    static PostReportActivity open(long postId) {
        // as a reply's long-press menu (ReplyItemView) starts it
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostReportActivity.class)
                .withReport(postId, 1L).build();
        // setup() runs the lifecycle through resume, so the returned activity already shows its
        // reason rows and title bar.
        return Robolectric.buildActivity(PostReportActivity.class, intent).setup().get();
    }

    static void commit(PostReportActivity activity) {
        PostListActivityTest.tap(activity.mTitleBar, activity.getString(R.string.commit));
    }

    @Test
    public void reportWithAReasonIsTakenAndCloses() throws Exception {
        PostInfo post = PostListActivityTest.sendPost("comic", 1001, 0, 0, "Stormy pier");
        final PostReportActivity activity = open(post.post_id);
        click(activity.findViewById(R.id.layout_post_report_sex));
        commit(activity);
        await(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.post_report_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportNeedsAReasonAndAKnownPost() throws Exception {
        final PostReportActivity activity = open(9999L);
        commit(activity);
        // The missing-reason toast is asserted without waiting, so the check must happen on the
        // tap itself, before any request.
        assertEquals(activity.getString(R.string.post_report_select_reason), ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.layout_post_report_rumor));
        commit(activity);
        // Waiting on the exact error text, not just any toast, gets past the earlier reason toast,
        // which ShadowToast still reports as the latest until a new one appears.
        await(() -> activity.getString(R.string.post_report_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
