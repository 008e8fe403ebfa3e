/*
 * Builds the comment page for comic 1001 with the builder's comment target and runs the same send
 * flow twice: once with no sign-in, and once after the post list tests sign in. The first test
 * checks only that the next started intent is the login screen. The second waits for a comment the
 * server already holds, sends a new one, and waits until the list shows its text and the account's
 * nickname.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Posting a comment needs an account: without one, the send button opens the login screen; with
 * one, the new comment shows in the list at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends ScreenTest {

    @Test
    public void sendingWithoutAnAccountOpensLogin() throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .setCommentTarget(1001L, 0, "Moon Harbor").intent;
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.comment_detail_post_edit)).setText("A lovely first chapter");
        // The text is set before the tap so the send has something to post; what the test checks
        // is the screen started next.
        click(activity.findViewById(R.id.comment_detail_post_send_text));

        Intent login = next(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aSentCommentShowsInTheList() throws Exception {
        PostListActivityTest.signIn();
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .setCommentTarget(1001L, 0, "Moon Harbor").intent;
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Waiting for a comment the server already holds makes sure the list has loaded before the
        // new one is sent, so the later wait cannot be met by the initial load.
        await(() -> rows(activity.listView).contains("The lamp scene is beautiful."));

        ((EditText) activity.findViewById(R.id.comment_detail_post_edit)).setText("A lovely first chapter");
        click(activity.findViewById(R.id.comment_detail_post_send_text));
        await(() -> rows(activity.listView).contains("A lovely first chapter"));
        // The nickname in the rows ties the new comment to the signed-in account.
        assertTrue(rows(activity.listView).contains(ComiAccount.getAccountInfo().nickname));
    }
}
