/*
 * Turns each favorite or history call into one BookCaseTask that carries a task code, comic id,
 * episode id and mark position, then submits it to the shared ComiTaskExecutor. The list methods
 * submit one task per element, so n items make n separate tasks and an empty list submits none.
 * Several public methods are thin aliases that forward to the same worker, so two names can
 * trigger identical work.
 */
package com.fentera.comi.user.task;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;

import java.util.List;

/**
 * The newer screens' favorite and reading-history actions, run as the bookcase tasks of the
 * current account (503 add favorite, 504 remove favorite, 505 save mark, 506 demote marks of a
 * comic, 507 archive history); each posts its BookCaseTaskEvent. The int type (1 comic, 2 anime)
 * and the from tag are the stat part of the call.
 */
public class FavorTask {

    /**
     * Static helpers only; the private constructor blocks instances.
     */
    private FavorTask() {
    }

    /**
     * Every public method ends here; fields that do not matter for a code are passed as 0, for
     * example clearReadHistory sends 507 with comic, episode and mark all 0.
     */
    private static void submit(int taskType, long comicId, long epId, int markPos) {
        BookCaseTask task = new BookCaseTask(taskType);
        task.comicId = comicId;
        task.epId = epId;
        task.markPos = markPos;
        ComiTaskExecutor.getInstance().submit(task);
    }

    public static void addFavor(int type, long id, long epId, String from, Object listener) {
        submit(503, id, epId, 0);
    }

    public static void addFavorite(int type, long id, long epId, String from, Object listener) {
        addFavor(type, id, epId, from, listener);
    }

    /**
     * Submits one task per id with episode 0; a null list throws at the loop.
     */
    public static void addFavors(List<Long> ids, String from) {
        for (Long id : ids) {
            submit(503, id, 0, 0);
        }
    }

    public static void removeFavor(int type, long id, long epId, String from) {
        submit(504, id, epId, 0);
    }

    /**
     * Reads only each entry's mComicID; episode and mark are sent as 0.
     */
    public static void removeFavorites(String from, List<Favorites> list) {
        for (Favorites favorites : list) {
            submit(504, favorites.mComicID, 0, 0);
        }
    }

    /** Saves the reading mark (episode and position). */
    public static void addBookmark(int type, long id, long epId, int markPos) {
        submit(505, id, epId, markPos);
    }

    /**
     * Same work as addBookmark, code 505.
     */
    public static void reportRead(int type, long id, long epId, int markPos) {
        addBookmark(type, id, epId, markPos);
    }

    /**
     * Same work as addBookmark, code 505.
     */
    public static void submitAction(int type, long id, long epId, int markPos) {
        addBookmark(type, id, epId, markPos);
    }

    /**
     * Same work as addBookmark, code 505.
     */
    public static void execute(int type, long id, long epId, int markPos) {
        addBookmark(type, id, epId, markPos);
    }

    /** The comics' marks leave the reading history. */
    public static void deleteBookmarks(List<Bookmark> bookmarks) {
        for (Bookmark bookmark : bookmarks) {
            // One 506 task per bookmark, keyed by its comic id only.
            submit(506, bookmark.mComicID, 0, 0);
        }
    }

    public static void clearReadHistory() {
        submit(507, 0, 0, 0);
    }
}
