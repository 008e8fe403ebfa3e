/*
 * Starts the search screen with no extras, types a keyword into its title bar, taps the search
 * button and waits for the result list to show before reading its rows. It then presses back three
 * times. After the second press the list must be hidden and the screen still open; only the third
 * press finishes it.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A keyword typed into the search bar and sent with its search button lists the comics that match;
 * back leaves the results for the category grid, and then closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ScreenTest {

    @Test
    public void searchListsOnlyMatchingComics() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.titleBar.editText.setText("dragon");
        // the title bar's search button (TitleBar$$ViewInjector binds it to onButtonClick)
        click(activity.titleBar.findViewById(2131231424));
        // Results arrive asynchronously, so reading rows before the list shows could see an empty
        // adapter.
        await(() -> activity.searchListView.getVisibility() == View.VISIBLE);

        List<String> rows = rows(activity.searchListView);
        assertTrue(rows.toString(), rows.contains("Paper Dragons"));
        assertFalse(rows.contains("Moon Harbor"));

        // back hides the keyboard, then leaves the results for the category grid, then closes
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.searchListView.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
