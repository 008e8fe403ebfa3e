package com.fentera.comi.task.business;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.OfflineComic;

import java.util.List;

/**
 * Empty defaults let a subclass override only the callbacks its task type triggers; lists may be
 * null.
 */
public abstract class BookCaseTask$BookCaseTaskListener {
    public void onFavoritesLoaded(List<Favorites> list) {
    }

    public void onBookCaseLoaded(List<Favorites> favoritesList, List<Bookmark> bookmarkList, List<OfflineComic> offlineComicList) {
    }

    public void onBookmarksLoaded(List<Bookmark> bookmarkList) {
    }
}
