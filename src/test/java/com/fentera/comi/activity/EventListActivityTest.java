/*
 * Opens EventListActivity, waits for its adapter to fill from the server, then checks the listed
 * titles and that tapping the first event starts ComiWebBrowserActivity on that event's page url.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The event list shows the server's events; a web page event opens its page in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest extends ScreenTest {

    @Test
    public void eventsAreListedAndAWebEventOpensItsPage() throws Exception {
        final EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        await(() -> activity.adapter.getCount() > 0);
        assertTrue(rows(activity.listView).contains("Summer Reading Week"));

        // Position 0 is the web page event; the null view and zero id go to the item click
        // listener unchanged.
        activity.listView.performItemClick(null, 0, 0);
        Intent page = next(activity);
        assertEquals(ComiWebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(Intents.getBrowserUrl(page).endsWith("/page/event1.html"));
    }
}
