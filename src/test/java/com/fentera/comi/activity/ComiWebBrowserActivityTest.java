/*
 * Opens the browser with the url, title and stat source the event list passes. It then reads from
 * the WebView's shadow what was loaded and which JavaScript bridge object was registered. The
 * bridge is called directly with JSON strings, as page script would call it. The main looper is
 * idled after each call, because the effects on views and on starting activities are checked only
 * after the posted work has run.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.view.ComiJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The browser, opened on an event page as the event list opens it, loads the server's page with the
 * stat tags, and the page's bridge shows the share button and opens the comics it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ComiWebBrowserActivityTest extends ScreenTest {

    private static ComiWebBrowserActivity open() {
        // The server base comes from the comi.server system property, so the test run must set it.
        String url = System.getProperty("comi.server") + "/page/event1.html";
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), ComiWebBrowserActivity.class)
                .setWebInfo(url, "Event", "event_listpage").setSource(0L, "event list").intent;
        return Robolectric.buildActivity(ComiWebBrowserActivity.class, intent).setup().get();
    }

    private static ComiJsInterface bridge(ComiWebBrowserActivity activity) {
        // Fetches the object registered under the bridge's namespace name; the cast fails if
        // anything else is registered there.
        return (ComiJsInterface) shadowOf(activity.webView.webView).getJavascriptInterface(ComiJsInterface.NameSpec);
    }

    @Test
    public void loadsTheEventPageWithItsStatTags() {
        ComiWebBrowserActivity activity = open();
        String loaded = shadowOf(activity.webView.webView).getLastLoadedUrl();
        // Only the prefix is checked. stat_from carries the stat name given to setWebInfo and
        // stat_area_id the id given to setSource, here 0; more parameters may follow.
        assertTrue(loaded, loaded.startsWith(System.getProperty("comi.server") + "/page/event1.html?stat_from=event_listpage&stat_area_id=0"));
    }

    @Test
    public void thePageSharesAndOpensAComic() {
        ComiWebBrowserActivity activity = open();
        View share = activity.titleBar.findViewById(R.id.title_bar_share_btn);
        // Before the page asks for it, the share button is gone.
        assertEquals(View.GONE, share.getVisibility());

        // The JSON carries title, describe and imageurl; the button is checked only after the
        // looper has been idled.
        bridge(activity).showShareBtn("{\"title\":\"Summer\",\"describe\":\"Read three chapters\",\"imageurl\":\"http://x/i.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.getVisibility());

        bridge(activity).openComicDetailsPage("{\"comic_id\":1003}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = next(activity);
        assertEquals(DetailsPageActivity.class.getName(), details.getComponent().getClassName());
        // comic_id 1003 from the JSON arrives in the details intent as a long.
        assertEquals(1003L, Intents.getComicId(details));
    }
}
