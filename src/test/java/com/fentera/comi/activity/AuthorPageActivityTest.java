/*
 * Opens the author page with an explicit intent carrying an author id and name, then finds its
 * fragments by type to reach the info list and the posts list. One test reads the header and comic
 * list and taps a comic. One first sends a post through the post list tests and then opens the
 * page for the current account's id. One opens an id the server does not know. Each test waits on
 * a view state, because the page loads its data asynchronously.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.fragment.AuthorInfoFragment;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An author's page shows the author's name, intro and comics from the server, a comic opening its
 * details, and on its second tab the posts the author sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageActivityTest extends ScreenTest {

    /**
     * The extra keys are literal strings, so they must match the keys the activity reads. The name
     * passed is shorter than the full name the first test expects in the header, so that header
     * text has to come from the server.
     */
    private static AuthorPageActivity open(long authorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorPageActivity.class)
                .putExtra("ikey_author_id", authorId).putExtra("ikey_author_name", "Ana");
        return Robolectric.buildActivity(AuthorPageActivity.class, intent).setup().get();
    }

    /**
     * Scans the fragment manager and returns the first fragment of this type, or null when none is
     * attached; callers that dereference the result assume setup has already added it.
     */
    private static AuthorInfoFragment info(AuthorPageActivity activity) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuthorInfoFragment) {
                return (AuthorInfoFragment) f;
            }
        }
        return null;
    }

    /**
     * Same lookup for the posts fragment, which can be null until the second tab's page exists;
     * this is why the posts test checks for null inside its wait.
     */
    private static PostFragment posts(AuthorPageActivity activity) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostFragment) {
                return (PostFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theAuthorsPageShowsTheirComicsAndAComicOpensItsDetails() throws Exception {
        final AuthorPageActivity activity = open(9001);
        final ListView list = info(activity).getView().findViewById(R.id.author_page_list);
        // The list turns visible once the author data has loaded, so the header and rows are read
        // only after that.
        await(() -> list.getVisibility() == View.VISIBLE);
        List<String> head = texts(activity.mTitleView);
        assertTrue(head.toString(), head.contains("Ana Reyes") && head.contains("Author of Moon Harbor"));
        assertTrue(rows(list).contains("Moon Harbor"));

        Adapter adapter = list.getAdapter();
        // Builds each row straight from the adapter rather than from the list's children, so rows
        // off screen are reached too; the click goes to the comic content area inside the row.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains("Moon Harbor")) {
                click(row.findViewById(R.id.author_comic_content));
            }
        }
        Intent details = next(activity);
        assertEquals(DetailsPageActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1001, Intents.getComicId(details));
    }

    @Test
    public void thePostsTabListsThePostsTheAuthorSent() throws Exception {
        PostListActivityTest.sendPost("comic", 1001, 0, 0, "Notes from the harbor");
        // The account id is kept as a string, so it is parsed to the long the intent extra
        // expects.
        final AuthorPageActivity activity = open(Long.parseLong(ComiAccount.getCcid()));
        // Switching to the second tab may be what creates its fragment, hence the null check
        // inside the wait that follows.
        activity.mViewPager.setCurrentItem(1);
        await(() -> posts(activity) != null && !posts(activity).adapter.posts.isEmpty());
        // The first entry of the adapter's post list is expected to be the post just sent.
        assertEquals("Notes from the harbor", posts(activity).adapter.posts.get(0).post_title);
    }

    @Test
    public void anUnknownAuthorShowsTheErrorView() throws Exception {
        // 4242 is an id the server has no author for; the test passes once the info fragment's
        // error view becomes visible.
        final AuthorPageActivity activity = open(4242);
        await(() -> info(activity).mErrorView.getVisibility() == View.VISIBLE);
    }
}
