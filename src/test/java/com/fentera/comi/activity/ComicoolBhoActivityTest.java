/*
 * Builds the link screen from a VIEW intent whose data is the link, then reads the next intent it
 * started through ScreenTest.next. That method is called statically because this class does not
 * extend ScreenTest. Each test checks which screen the link path chooses and which query values
 * reach the new intent: comicid for details, comicid and epid for the reader, and tab for the main
 * screen.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fentera.comi.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deep links open the details page, the reader or a main tab, and then the link screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicoolBhoActivityTest {

    private static ComicoolBhoActivity follow(String link) {
        // ACTION_VIEW with the link as data is how another app opens a link; setClass pins the
        // target so this activity is the one built.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), ComicoolBhoActivity.class);
        return Robolectric.buildActivity(ComicoolBhoActivity.class, intent).setup().get();
    }

    @Test
    public void detailLinkOpensTheComicsDetailsPage() {
        ComicoolBhoActivity activity = follow("http://comi.example/smart_open/detail.php?comicid=1003");
        Intent details = ScreenTest.next(activity);
        assertEquals(DetailsPageActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1003L, Intents.getComicId(details));
        // The link screen must be finishing once it has forwarded the link.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readLinkOpensTheReaderOnTheEpisode() {
        Intent reader = ScreenTest.next(follow("http://comi.example/smart_open/read.php?comicid=1001&epid=2"));
        assertEquals(CoolReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1001L, Intents.getComicId(reader));
        // Both query values arrive as longs: comicid 1001 and epid 2.
        assertEquals(2L, Intents.getEpId(reader));
    }

    @Test
    public void mainLinkOpensTheNamedTab() {
        Intent main = ScreenTest.next(follow("http://comi.example/smart_open/main.php?tab=rank"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("rank", Intents.getTabName(main));
    }
}
