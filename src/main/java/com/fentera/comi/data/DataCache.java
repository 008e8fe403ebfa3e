/*
 * Reads and writes three local caches through static methods that share no state of their own.
 * Author pages and praises go through the greenDAO session from ComiDB, while user pages are JSON
 * strings in preferences keyed by user type and id. Every database method first asks ComiDB for a
 * session and does nothing when there is none, returning null, false or 0. Praises follow a
 * two-step cycle: loadPraises fills a map of row ids to update times, and the caller later passes
 * that same map to markSynced, which flips only the rows whose update time has not changed in
 * between.
 */
package com.fentera.comi.data;

import com.fentera.comi.data.db.AuthorPageData;
import com.fentera.comi.data.db.DaoSession;
import com.fentera.comi.data.db.PraiseData;
import com.fentera.comi.data.db.PraiseDataDao;
import com.fentera.comi.task.business.AuthorTask;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.task.business.UserHomePageTask;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local caches whose items are the newer pages' task types: author pages (AuthorPageData),
 * user pages and praises (PraiseData). Everything else kept locally is in ComiDB, whose session
 * this class uses.
 */
public class DataCache {

    /**
     * Looks the page up with the author id as the row key and parses its stored JSON back into a
     * result; returns null when there is no session or no row for that id.
     */
    public static AuthorTask.AuthorPageResult loadAuthorPage(long author_id) {
        AuthorTask.AuthorPageResult result = null;
        DaoSession daoSession = ComiDB.getSession();
        if (daoSession != null) {
            // load() goes by primary key, so this finds the row saveAuthorPage keyed on
            // author_base_info.author_id.
            AuthorPageData data = daoSession.getAuthorPageDataDao().load(author_id);
            if (data != null) {
                result = ComiParser.fromJson(data.getAuthor_json(), AuthorTask.AuthorPageResult.class);
            }
        }
        return result;
    }

    /**
     * A page without author info has no key and is not saved.
     */
    public static void saveAuthorPage(AuthorTask.AuthorPageResult page) {
        DaoSession daoSession = ComiDB.getSession();
        if (daoSession != null && page != null && page.author_base_info != null) {
            // insertOrReplace keyed on author_id means a later save of the same author overwrites
            // the earlier JSON instead of adding a row.
            daoSession.getAuthorPageDataDao().insertOrReplace(
                    new AuthorPageData(page.author_base_info.author_id, ComiParser.toJson(page)));
        }
    }

    /**
     * The preference key joins type and id, so userType 2 and userId 88 read "user_page_2_88"; the
     * same user id under another type is a separate entry.
     */
    public static UserHomePageTask.UserInfoPageResult getUserPageCache(int userType, long userId) {
        return ComiParser.fromJson(PreferenceTool.getString("user_page_" + userType + "_" + userId),
                UserHomePageTask.UserInfoPageResult.class);
    }

    /**
     * Writes under the same key that getUserPageCache reads, replacing any earlier page for that
     * type and id.
     */
    public static void saveUserPageCache(int userType, long userId, UserHomePageTask.UserInfoPageResult page) {
        PreferenceTool.putString("user_page_" + userType + "_" + userId, ComiParser.toJson(page));
    }

    /**
     * Keeps one row per praised thing (type, comic, episode, comment, post, reply) and account,
     * replacing the earlier praise of the same thing; the row's update time is the save time.
     */
    public static boolean savePraise(PraiseTask.PraiseInfo praiseInfo) {
        boolean ret = false;
        DaoSession daoSession = ComiDB.getSession();
        if (daoSession != null && praiseInfo != null) {
            // An empty ccid is replaced on the caller's own praiseInfo object with the fixed local
            // account value, the same one loadPraises substitutes, so both sides match rows under
            // that one value.
            if (TextTool.isEmpty(praiseInfo.ccid)) {
                praiseInfo.ccid = "account_ccid_local";
            }

            PraiseDataDao dao = daoSession.getPraiseDataDao();
            PraiseData data = praiseInfo.toPraiseData();
            // The save time becomes the row's update time, which markSynced later compares to tell
            // a row praised again since loading from one left alone.
            data.setUpdate_time(System.currentTimeMillis());

            // The query matches every id field and the ccid but not the praise type, so it can
            // return one row per type for the same thing; the loop below picks out the type.
            List<PraiseData> oldList = dao.queryBuilder()
                    .where(PraiseDataDao.Properties.Comic_id.eq(praiseInfo.comic_id),
                            PraiseDataDao.Properties.Ep_id.eq(praiseInfo.ep_id),
                            PraiseDataDao.Properties.Comment_id.eq(praiseInfo.comment_id),
                            PraiseDataDao.Properties.Post_id.eq(praiseInfo.post_id),
                            PraiseDataDao.Properties.Reply_id.eq(praiseInfo.reply_id),
                            PraiseDataDao.Properties.Ccid.eq(praiseInfo.ccid))
                    .build().list();
            for (PraiseData old : oldList) {
                // Reusing the matching row's id makes insertOrReplace overwrite it: praising
                // comment 7 with type "a" again when row 12 already holds that praise rewrites row
                // 12 with the new update time, while a different type keeps whatever id
                // toPraiseData set.
                if (TextTool.isEqual(old.getPraise_type(), praiseInfo.praise_type)) {
                    data.setId(old.getId());
                    break;
                }
            }

            dao.insertOrReplace(data);
            // True only means the write ran; false means there was no session or praiseInfo was
            // null.
            ret = true;
        }
        return ret;
    }

    /**
     * The praises of an account (an empty ccid is the local one), filtered by type when given, by
     * the unsynced state when asked and by comic, episode and comment id when not 0. Each row id
     * goes into loaded with its update time, for markSynced.
     */
    public static List<PraiseTask.PraiseInfo> loadPraises(String praiseType, boolean unsyncedOnly, long comicId,
                                                          long epId, long commentId, Map<Long, Long> loaded, String ccid) {
        List<PraiseTask.PraiseInfo> result = null;
        DaoSession daoSession = ComiDB.getSession();
        if (daoSession != null) {
            // Same substitution as savePraise, so a null or empty ccid selects the rows saved
            // under the local account value.
            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            QueryBuilder<PraiseData> builder = daoSession.getPraiseDataDao().queryBuilder();
            builder.where(PraiseDataDao.Properties.Ccid.eq(ccid));
            // Each where() call adds a condition that greenDAO joins with AND, so every given
            // filter narrows the result; a null type or a 0 id leaves that field unfiltered.
            if (praiseType != null) {
                builder.where(PraiseDataDao.Properties.Praise_type.eq(praiseType));
            }
            if (unsyncedOnly) {
                // markSynced sets Sync to 1, so asking for 0 leaves out every row it has already
                // marked.
                builder.where(PraiseDataDao.Properties.Sync.eq(0));
            }
            if (comicId != 0) {
                builder.where(PraiseDataDao.Properties.Comic_id.eq(comicId));
            }
            if (epId != 0) {
                builder.where(PraiseDataDao.Properties.Ep_id.eq(epId));
            }
            if (commentId != 0) {
                builder.where(PraiseDataDao.Properties.Comment_id.eq(commentId));
            }

            // The list is created only when there is a session, so callers get null without one
            // and an empty list when nothing matches.
            result = new ArrayList<PraiseTask.PraiseInfo>();
            for (PraiseData data : builder.build().list()) {
                result.add(new PraiseTask.PraiseInfo(data));
                if (loaded != null) {
                    // Records the update time as it was read, which markSynced needs in order to
                    // spot rows changed after this load.
                    loaded.put(data.getId(), data.getUpdate_time());
                }
            }
        }
        return result;
    }

    /**
     * Marks the loaded rows synced, except those praised again since (their update time moved on).
     * Returns how many were marked.
     */
    public static int markSynced(Map<Long, Long> loaded) {
        int count = 0;
        DaoSession daoSession = ComiDB.getSession();
        // A null or empty map returns 0 without touching the database.
        if (daoSession != null && loaded != null && loaded.size() > 0) {
            PraiseDataDao dao = daoSession.getPraiseDataDao();
            List<PraiseData> synced = new ArrayList<PraiseData>();
            for (Map.Entry<Long, Long> entry : loaded.entrySet()) {
                // dao.load reads by id; a row deleted since loading comes back null and is
                // skipped.
                PraiseData data = dao.load(entry.getKey());
                // A matching update time means the row was not saved again since loadPraises read
                // it; a row praised anew has a later time and stays unsynced for the next round.
                if (data != null && data.getUpdate_time() == entry.getValue()) {
                    data.setSync(1);
                    synced.add(data);
                }
            }
            // All marked rows are written in one transaction; the count is the number marked, not
            // the size of the map.
            dao.insertOrReplaceInTx(synced);
            count = synced.size();
        }
        return count;
    }
}
