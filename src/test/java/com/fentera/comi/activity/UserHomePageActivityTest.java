/*
 * Each test opens the home page through Intents.Builder.setUser with a user id, an optional name
 * and a type. It then reaches into the fragment manager for the page's fragments and reads their
 * lists through the base class helpers. Data comes from the test server: names and comics for
 * known ids, posts sent just before, and the signed-in account for the own-page case. Taps are
 * checked through the intents they start; for the profile editor, the test also feeds back the
 * result the editor returns.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.fragment.UserHomePageFragment;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.task.ComiUserTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A user's home page, opened from a post's author, shows the user's name, comics and posts; a comic opens
 * its details, and on one's own page the title bar offers to edit the profile,
 * which the page then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomePageActivityTest extends ScreenTest {

    private static UserHomePageActivity open(long userId, String name, int type) {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), UserHomePageActivity.class)
                .setUser(userId, name, type).build();
        return Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
    }

    private static UserHomePageFragment page(UserHomePageActivity activity) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserHomePageFragment) {
                return (UserHomePageFragment) f;
            }
        }
        return null;
    }

    private static ListView list(UserHomePageActivity activity) {
        // Assumes the page fragment exists and has a view; page returns null otherwise.
        return page(activity).getView().findViewById(R.id.user_page_list);
    }

    /** The title bar's pencil button. */
    private static View editButton(UserHomePageActivity activity) {
        for (int i = 0; i < activity.mComiTitleBar.getChildCount(); i++) {
            View child = activity.mComiTitleBar.getChildAt(i);
            // Each direct child of the title bar is searched for the pencil glyph, so the button
            // is found without a view id; null if no child carries it.
            if (texts(child).contains("\u270E")) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theUsersPageShowsTheirComicsAndAComicOpensItsDetails() throws Exception {
        final UserHomePageActivity activity = open(9001, "Ana", 0);
        await(() -> list(activity).getVisibility() == View.VISIBLE);
        // The title shows the full name the page loaded, not the shorter name put in the intent.
        assertTrue(texts(activity.mComiTitleBar).contains("Ana Reyes"));
        List<String> rows = rows(list(activity));
        assertTrue(rows.toString(), rows.contains("Moon Harbor"));

        Adapter adapter = list(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list(activity));
            // Rows here are drawn fresh by the adapter, so the click lands on a view the list
            // never laid out; tapping its content area starts the details screen.
            if (texts(row).contains("Moon Harbor")) {
                click(row.findViewById(R.id.user_comic_content));
            }
        }
        Intent details = next(activity);
        assertEquals(DetailsPageActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1001, Intents.getComicId(details));
    }

    @Test
    public void thePostsTabListsTheUsersPosts() throws Exception {
        PostInfo post = PostListActivityTest.sendPost("comic", 1001, 0, 0, "Tide tables");
        PostListActivityTest.sendPost("comic", 1002, 0, 0, "Rope knots");
        // as a post's author opens it
        UserHomePageActivity activity = open(Long.parseLong(post.ccid), null, 0);
        activity.mViewPager.setCurrentItem(1);
        PostFragment tab = null;
        // The loop keeps the last PostFragment it meets rather than stopping at the first.
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            tab = f instanceof PostFragment ? (PostFragment) f : tab;
        }
        final PostFragment posts = tab;
        await(() -> !posts.loading && !posts.adapter.isEmpty());
        // The later post is listed first, so the tab orders posts newest first.
        assertEquals("[Rope knots, Tide tables]", PostListActivityTest.titles(posts).toString());
    }

    @Test
    public void onlyTheSignedInUsersOwnPlainPageOffersEditingTheProfile() throws Exception {
        ComiAccount.resetInstance(true);
        ComiAccount.login(2);
        // Login completes asynchronously, so the account state is awaited before the ccid is read.
        await(() -> ComiAccount.getState() == 3);
        long me = Long.parseLong(ComiAccount.getCcid());

        UserHomePageActivity own = open(me, null, 0);
        View edit = editButton(own);
        assertEquals(View.VISIBLE, edit.getVisibility());
        click(edit);
        Intent editor = next(own);
        assertEquals(UserInfoActivity.class.getName(), editor.getComponent().getClassName());
        // a saved profile comes back as result 3001, and the page loads again
        ComiUserTask.editUserInfo("Night Reader", null, null, "f", 0, null, 0);
        await(() -> "Night Reader".equals(ComiAccount.getAccountInfo().nickname));
        // Robolectric delivers this to the page as if the editor had finished with result 3001 and
        // no data.
        shadowOf(own).receiveResult(editor, 3001, null);
        await(() -> texts(own.mComiTitleBar).contains("Night Reader"));

        // the same account opened as an actor (as the actor list opens it) is no page to edit
        UserHomePageActivity actor = open(me, null, 2);
        // Same user id; only the type differs from the own page above, and that alone hides the
        // button.
        assertEquals(View.GONE, editButton(actor).getVisibility());
    }

    @Test
    public void anUnknownUserShowsTheEmptyViewAndAnUnreachableServerTheErrorView() throws Exception {
        final UserHomePageActivity unknown = open(4242, "Nobody", 0);
        await(() -> page(unknown).mEmptyView.getVisibility() == View.VISIBLE);

        // The page is built and awaited inside offline, because once offline returns the live
        // server is back.
        offline(() -> {
            final UserHomePageActivity offline = open(9001, "Ana", 0);
            await(() -> page(offline).mErrorView.getVisibility() == View.VISIBLE);
            return offline;
        });
    }
}
