package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.fentera.comi.Intents;
import com.fentera.comi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Posting a comment needs an account: without one, the send button opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends ScreenTest {

    @Test
    public void sendingWithoutAnAccountOpensLogin() throws Exception {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .setCommentTarget(1001L, 0, "Moon Harbor").intent;
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.comment_detail_post_edit)).setText("A lovely first chapter");
        click(activity.findViewById(R.id.comment_detail_post_send_text));

        Intent login = next(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
