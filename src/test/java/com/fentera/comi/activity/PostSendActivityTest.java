/*
 * Covers the post composer from both of its entry points: started by the send button of an open
 * comic list, and opened directly with an intent that names the comic source and list type. One
 * test sends a title and text, then waits for the already open PostListActivity to show the new
 * post above the older one. Another checks the toast for a post with no text, and the move to
 * LoginActivity once the account is reset. The last returns an album photo through the result path
 * and reads the sent post's first rich item back from a newly opened list.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A post written in a comic's post list (its send button), with its text or album photos, is stored by the server in that comic's
 * area and shows in the open list; it needs an account and some text.
 */
@RunWith(RobolectricTestRunner.class)
public class PostSendActivityTest extends ScreenTest {

    /**
     * The source arguments are the list type, the comic id and two zeros, in the same order that
     * sendPost takes them.
     */
    static PostSendActivity open(long comicId) {
        // as PostFragment's send button starts it from a comic's list
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), PostSendActivity.class)
                .withSource("comic", comicId, 0, 0).withListType("comic").build();
        return Robolectric.buildActivity(PostSendActivity.class, intent).setup().get();
    }

    @Test
    public void sentPostShowsInTheOpenComicsList() throws Exception {
        // A post is sent first, so the list for comic 1003 already holds one entry; the new post
        // must appear before it, which gives the size of 2 awaited below.
        PostListActivityTest.sendPost("comic", 1003, 0, 0, "Paper cranes");
        Intent list = new Intents.Builder(RuntimeEnvironment.getApplication(), PostListActivity.class).setPostList("comic", 1003, 0, 0, 0, null, null).build();
        final PostListActivity posts = PostListActivityTest.open(list);
        click(posts.findViewById(R.id.posts_btn_sendpost));
        // next(posts) is the intent the send button started, so the composer gets the extras the
        // list passes rather than ones built here.
        final PostSendActivity activity = Robolectric.buildActivity(PostSendActivity.class, next(posts)).setup().get();
        activity.mEditTextTitle.setText("Folded dragons");
        activity.mEditTextContent.setText("How do they fly?");
        PostListActivityTest.tap(activity.mTitleBar, activity.getString(R.string.comment_post_send));
        await(() -> activity.isFinishing());
        // The composer must end with RESULT_OK; the list is then awaited in place, so it has to
        // refresh without being built again.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // back on the list, without opening it again
        await(() -> PostListActivityTest.titles(PostListActivityTest.fragment(posts)).size() == 2);
        assertEquals("[Folded dragons, Paper cranes]", PostListActivityTest.titles(PostListActivityTest.fragment(posts)).toString());
    }

    @Test
    public void aPostNeedsTextAndAnAccount() throws Exception {
        PostListActivityTest.signIn();
        PostSendActivity activity = open(1003);
        activity.mEditTextTitle.setText("Only a title");
        PostListActivityTest.tap(activity.mTitleBar, activity.getString(R.string.comment_post_send));
        // A title alone is rejected with the invalid-post toast and the screen stays open, so it
        // is the content field that must not be empty.
        assertEquals(activity.getString(R.string.post_send_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Resetting the account after the screen is open shows that the account is checked at send
        // time; the tap with text then starts LoginActivity instead of sending.
        ComiAccount.resetInstance(false);
        activity.mEditTextContent.setText("And a text");
        PostListActivityTest.tap(activity.mTitleBar, activity.getString(R.string.comment_post_send));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void photoFromTheAlbumGoesOutWithThePost() throws Exception {
        PostListActivityTest.signIn();
        final PostSendActivity activity = open(1001);
        click(activity.findViewById(R.id.post_send_photo));
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The album's answer carries the image as a file URI in the result intent's data; no title
        // or text is set, yet the post is sent and the screen finishes, so a photo is enough.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/pier.jpg")));
        PostListActivityTest.tap(activity.mTitleBar, activity.getString(R.string.comment_post_send));
        await(() -> activity.isFinishing());

        Intent list = new Intents.Builder(activity, PostListActivity.class).setPostList("comic", 1001, 0, 0, 0, null, null).build();
        PostInfo sent = PostListActivityTest.fragment(PostListActivityTest.open(list)).adapter.posts.get(0);
        // The first post of a newly opened list is taken as the one just sent, and its first rich
        // item must be an image whose URL is that same file URI.
        assertEquals("img file:///sdcard/pier.jpg", sent.post_rich.get(0).content_type + " " + sent.post_rich.get(0).img_url);
    }
}
