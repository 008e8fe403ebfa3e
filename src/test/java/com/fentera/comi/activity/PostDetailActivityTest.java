package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A post opened from a list shows its text and its replies; a reply sent from the send bar is
 * stored by the server and listed, and needs an account.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest extends ScreenTest {

    static PostDetailActivity open(PostInfo post) {
        // as PostFragment's row tap starts it
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .withPost(post, null, 0L).withTitle(null, "漫画详情页").build();
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    static void reply(PostDetailActivity activity, String text) {
        activity.mSendView.editText.setText(text);
        click(activity.mSendView.findViewById(R.id.edit_send_btn_send));
    }

    @Test
    public void replySentIsListedUnderThePost() throws Exception {
        PostInfo post = PostListActivityTest.sendPost("comic", 1001, 0, 0, "Lighthouse keeper");
        final PostDetailActivity activity = open(post);
        waitFor(() -> !activity.loading);

        reply(activity, "He waves every night");
        waitFor(() -> rows(activity.mListView).contains("He waves every night"));
        List<String> rows = rows(activity.mListView);
        assertTrue(rows.toString(), rows.contains("Lighthouse keeper, the text"));
        assertTrue(rows.toString(), rows.contains(ComiAccount.getAccountInfo().nickname));
    }

    @Test
    public void replyingWithoutAnAccountOpensLogin() throws Exception {
        PostInfo post = PostListActivityTest.sendPost("comic", 1002, 0, 0, "Greenhouse");
        ComiAccount.resetInstance(false);
        final PostDetailActivity activity = open(post);
        waitFor(() -> !activity.loading);

        reply(activity, "Nice glass");
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
