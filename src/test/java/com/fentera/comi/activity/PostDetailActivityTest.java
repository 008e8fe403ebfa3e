/*
 * Drives PostDetailActivity for a post a test has just sent. open builds the intent a post list
 * row would, shown flattens every adapter row into texts, and reply types into the send bar and
 * presses send. Tests wait for loading to end before replying. They then wait until the reply text
 * appears or disappears, since both sending and deleting go through the server.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A post opened from a list shows its title, text, comic and replies; a reply sent from the send bar is
 * stored by the server, listed and counted, and needs an account.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest extends ScreenTest {

    /**
     * The post is passed with no second value and 0L. The title source is the Chinese page name
     * the details page uses. The activity is returned set up but not yet loaded.
     */
    static PostDetailActivity open(PostInfo post) {
        // as PostFragment's row tap starts it
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .withPost(post, null, 0L).withTitle(null, "漫画详情页").build();
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    /** The rows the list view knows of, as its adapter draws them. */
    static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convert view inflates each row fresh, so rows off screen are
            // read too; texts appends into out.
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    static void reply(PostDetailActivity activity, String text) {
        // The text must be in the send bar's editText before send is clicked, because the click
        // sends what the field holds.
        activity.mSendView.editText.setText(text);
        click(activity.mSendView.findViewById(R.id.edit_send_btn_send));
    }

    @Test
    public void replySentIsListedUnderThePost() throws Exception {
        PostInfo post = PostListActivityTest.sendPost("comic", 1001, 0, 0, "Lighthouse keeper");
        final PostDetailActivity activity = open(post);
        // Waiting keeps the reply from being sent before the post's own rows are in.
        await(() -> !activity.loading);

        reply(activity, "He waves every night");
        await(() -> shown(activity.mListView).contains("He waves every night"));
        List<String> rows = shown(activity.mListView);
        // The post's text part is its title plus ", the text", as sendPost builds it.
        assertTrue(rows.toString(), rows.contains("Lighthouse keeper, the text"));
        assertTrue(rows.toString(), rows.contains("Moon Harbor"));
        assertTrue(texts(activity.mTitleBar).contains("Lighthouse keeper"));
        // The reply row shows the signed-in account's nickname.
        assertTrue(rows.toString(), rows.contains(ComiAccount.getAccountInfo().nickname));
        // the post's bottom row (after its one text part) counts the reply
        TextView count = activity.mListView.getAdapter().getView(2, null, activity.mListView).findViewById(R.id.tv_reply_count);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void replyingWithoutAnAccountOpensLogin() throws Exception {
        PostInfo post = PostListActivityTest.sendPost("comic", 1002, 0, 0, "Greenhouse");
        // resetInstance(false) drops the account that sendPost signed in, so send finds no
        // account.
        ComiAccount.resetInstance(false);
        final PostDetailActivity activity = open(post);
        await(() -> !activity.loading);

        reply(activity, "Nice glass");
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void ownReplyIsDeletedFromItsLongPressMenu() throws Exception {
        PostInfo post = PostListActivityTest.sendPost("comic", 1003, 0, 0, "Kites");
        final PostDetailActivity activity = open(post);
        await(() -> !activity.loading);
        reply(activity, "Typo here");
        await(() -> shown(activity.mListView).contains("Typo here"));

        // The newest reply is the last adapter row, and its root view takes the long press.
        int last = activity.mListView.getAdapter().getCount() - 1;
        activity.mListView.getAdapter().getView(last, null, activity.mListView)
                .findViewById(R.id.layout_post_reply_root).performLongClick();
        // The delete action is choice 1 in the long-press dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_v_choice_1));
        await(() -> !shown(activity.mListView).contains("Typo here"));
    }
}
