/*
 * Exercises ComiDB's static API on a real database. It covers favorites per account, how they
 * merge on login, bookmarks where the latest episode of a comic wins, the cached JSON, and the
 * stored account. Before each test the static context and session are reset by reflection. This
 * makes the next call open a session on that test's own app folder, so rows from one test never
 * reach another.
 */
package com.fentera.comi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.support.account.ComiAccountInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ComiDB on a real SQLite database ("fentera_db" in the test's app folder).
 */
@RunWith(RobolectricTestRunner.class)
public class ComiDBTest {

    /**
     * The application context has to be set before ComiDB reads it. The loop then gives ComiDB
     * that context and clears daoSession to null, so the first ComiDB call builds a new session.
     */
    @Before
    public void openFreshDatabase() throws Exception {
        ComiApplication.context = RuntimeEnvironment.getApplication();
        // ComiDB keeps its context and session in statics; each test has a new app folder.
        for (String name : new String[] {"appContext", "daoSession"}) {
            Field field = ComiDB.class.getDeclaredField(name);
            field.setAccessible(true);
            // Only appContext gets a value; daoSession is set to null.
            field.set(null, "appContext".equals(name) ? ComiApplication.context : null);
        }
    }

    @Test
    public void favoritesAreKeptPerAccountAndMergedOnLogin() {
        assertTrue(ComiDB.addFavorite(10, "u1"));
        assertTrue(ComiDB.addFavorite(11, "u1"));
        // Adding comic 10 again still returns true, but no second row is stored: u1 is left with
        // two favorites, 10 and 11.
        assertTrue(ComiDB.addFavorite(10, "u1"));
        // A null account stores comic 12 as a local favorite, which the merge below hands over.
        ComiDB.addFavorite(12, null);

        assertTrue(ComiDB.isFavorite(10, "u1"));
        // Favorites are scoped by account, so u2 does not see u1's comic 10.
        assertFalse(ComiDB.isFavorite(10, "u2"));
        assertEquals(2, ComiDB.getFavorites("u1", 0, 1).size());
        assertTrue(ComiDB.isFavorite(12, ""));

        // Favorites synced from the server replace the stored row of the same comic.
        Favorites.SyncFavorites synced = new Favorites.SyncFavorites();
        synced.comic_id = 11;
        synced.favor_time = 1000;
        synced.favor_type = 1;
        // The synced row keeps comic 11's id but takes the server's favor time. The query with 2
        // as its second argument then returns only this row.
        ComiDB.saveFavorites(Arrays.asList(new Favorites("u1", synced, 2)));
        List<Favorites> favorites = ComiDB.getFavorites("u1", 2, 1);
        assertEquals(1, favorites.size());
        assertEquals(11, favorites.get(0).mComicID);
        assertEquals(1000, favorites.get(0).mFavorTime);

        // The local favorite moves onto the account that logs in.
        assertTrue(ComiDB.mergeLocalFavorites("u1"));
        // After the merge, the local query returns null rather than an empty list.
        assertNull(ComiDB.getFavorites(null, 0, 1));
        // u1 now holds 10, 11 and the merged 12.
        assertEquals(3, ComiDB.getFavorites("u1", 0, 1).size());
        assertTrue(ComiDB.isFavorite(12, "u1"));
    }

    @Test
    public void latestBookmarkDemotesTheOtherEpisodesOfTheComic() {
        // The first bookmark keeps the default mark position; only the second sets one.
        Bookmark first = new Bookmark();
        first.mComicID = 5;
        first.mEPID = 51;
        first.mCCID = "u1";
        ComiDB.saveBookmark(first);

        Bookmark second = new Bookmark();
        second.mComicID = 5;
        second.mEPID = 52;
        second.mMarkPos = 3;
        second.mCCID = "u1";
        ComiDB.saveBookmark(second);

        // With false, each comic yields just its latest bookmark: episode 52 at position 3, marked
        // as read by click.
        List<Bookmark> latest = ComiDB.getBookmarks("u1", 0, false);
        assertEquals(1, latest.size());
        assertEquals(52, latest.get(0).mEPID);
        assertEquals(3, latest.get(0).mMarkPos);
        assertEquals(Bookmark.BOOKMARK_TYPE_READ_CLICK, latest.get(0).mMarkType);

        // With true, every stored bookmark is returned, and the earlier episode 51 is now marked
        // click-only.
        List<Bookmark> all = ComiDB.getBookmarks("u1", 0, true);
        assertEquals(2, all.size());
        for (Bookmark bookmark : all) {
            if (bookmark.mEPID == 51) {
                assertEquals(Bookmark.BOOKMARK_TYPE_CLICK_ONLY, bookmark.mMarkType);
            }
        }
        // Bookmarks are scoped by account, and an account with none yields an empty list, not
        // null.
        assertEquals(0, ComiDB.getBookmarks("u2", 0, true).size());
    }

    @Test
    public void cachedJsonAndAccountAreReadBack() {
        assertTrue(ComiDB.saveJsonString(3, "{\"update_time\":7}"));
        // An empty string is refused, and the earlier cache entry stays as it was, as the next
        // line shows.
        assertFalse(ComiDB.saveJsonString(3, ""));
        assertEquals("{\"update_time\":7}", ComiDB.getJsonString(3));
        // An id that was never saved reads back as null.
        assertNull(ComiDB.getJsonString(4));

        // The cast to ComiAccountData picks which constructor the null argument goes to.
        ComiAccountInfo account = new ComiAccountInfo((com.fentera.comi.data.db.ComiAccountData) null);
        account.ccid = "u1";
        account.nickname = "reader";
        account.type = 2;
        ComiDB.saveAccount(account);
        // Saving the same account twice still leaves getAccount returning these values.
        ComiDB.saveAccount(account);

        ComiAccountInfo stored = ComiDB.getAccount();
        assertEquals("u1", stored.ccid);
        assertEquals("reader", stored.nickname);
        assertEquals(2, stored.type);
        ComiDB.clearAccounts();
        // Once the accounts are cleared, getAccount returns null.
        assertNull(ComiDB.getAccount());
    }
}
