/*
 * Carries out one kind of comment work, chosen by the type passed to the constructor: posting a
 * comment, resending stored comments, loading a page of comments, deleting, and recording or
 * syncing praise marks. doWork runs the branch for that type and keeps the local database (ComiDB)
 * and the comic's stored comment count in step. It then posts an event whose type is the task type
 * and whose extra is a result code, and onEvent hands the fields doWork filled to the listener.
 * Callers must set the public fields or call setRequest before submitting, because doWork reads
 * them. Praise changes are saved locally and pushed later by a separate sync task, which a static
 * flag and a five-second window keep from overlapping.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComicExtInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.data.model.CommentInfo.CommentPraiseInfo;
import com.fentera.comi.data.model.CommentObatinBody;
import com.fentera.comi.data.model.CommentPraiseBody;
import com.fentera.comi.data.model.CommentProtocolResult;
import com.fentera.comi.data.model.CommentSubmitBody;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task for Comment submit/cancel/query
 */
public class CommentTask extends ComiTaskBase {
    public long comicId;
    public long commentId;
    private long epId;
    private int pageSize;
    private int pageDirection;
    private int commentCount;
    /**
     * Filled by the history sync with the server's comment_list keyed by comment_id, leaving out
     * comments deleted locally; it is used to follow reply chains and is passed to the listener.
     */
    private Map<Long, CommentInfo> commentMap = null;
    /**
     * Comments for the loaded page: unsent local comments for the same comic and episode, then the
     * server page minus locally deleted ones, sorted.
     */
    private List<CommentInfo> pageComments = null;

    /**
     * Selects the doWork branch; the same value is used as the event type, so onEvent dispatches
     * on what doWork posted.
     */
    private int taskType;
    /**
     * Input for COMMENT_DELETE; for COMMENT_REQUEST and COMMENT_INFO_SYNC it is replaced by the
     * server's returned comment_list after a successful submit.
     */
    public List<CommentInfo> comments = null;
    public CommentInfo comment = null;
    public CommentTask.CommentTaskListener listener = null;

    /**
     * Sent as comment_id_list in the history request; set only through setRequest.
     */
    private Set<Long> commentIdList = null;
    private List<String> include = null;

    /**
     * Passed to the listener after a page load; it is set to false when the page request fails.
     */
    private boolean hasMore = false;

    /**
     * Task types, which double as event types. The last three are public so that callers can build
     * praise tasks and tell praise events apart.
     */
    private final static int COMMENT_REQUEST =                   0x1;
    private final static int COMMENT_INFO_SYNC =                 0x2;
    private final static int COMMENT_HISTORY_INFO_SYNC =         0x3;
    private final static int COMMENT_DELETE =                    0x4;
    public final static int COMMENT_PRAISE_REQUEST =             0x5;
    public final static int COMMENT_CANCEL_PRAISE_REQUEST =      0x6;
    public final static int COMMENT_PRAISE_INFO_SYNC =           0x7;

    /**
     * Any type other than the constants above makes doWork do nothing and post no event.
     */
    public CommentTask(int type) {
        taskType = type;
    }

    /**
     * Sends comment_list in one request to the submit URL. If the server returns ret 0, the local
     * rows in db_id_list are deleted, comments takes the server's list, and event extra 502 is
     * posted. If the reply is a failure or a VolleyError, the rows are marked submit-failed and
     * 503 is posted. A null or empty list posts 504 without a request. db_id_list must be non-null
     * whenever comment_list has entries.
     */
    private void submitComments(int result_type, List<CommentInfo> comment_list, List<Long> db_id_list) {
        int result_code;

        if (comment_list != null && comment_list.size() > 0) {
            CommentSubmitBody body = new CommentSubmitBody();
            body.comment_list = comment_list;

            ProtocolRequest.Builder<CommentProtocolResult> builder =
                    new ProtocolRequest.Builder<>(Configs.getCommentSubmitUrl(), CommentProtocolResult.class);
            builder.method = 1;
            builder.body = body;
            ProtocolRequest request = builder.build();

            CommentProtocolResult result = null;

            try {
                // A VolleyError is caught and leaves result null, which takes the failure branch
                // below.
                result = (CommentProtocolResult) performVolley(request).result;
            } catch(VolleyError error) {
                error.printStackTrace();

            }

            if (result != null && result.ret == 0) {
                if (db_id_list.size() > 0) {
                    ComiDB.deleteComments(db_id_list);
                }

                comments = result.comment_list;

                result_code = 502;

                sendEventWithExtra(result_type, result_code);

            } else {
                // we fail to submit the comment
                if (db_id_list.size() > 0) {
                    ComiDB.markCommentsSubmitFailed(db_id_list);
                }

                result_code = 503;

                sendEventWithExtra(result_type, result_code);
            }

        } else {
            result_code = 504;

            sendEventWithExtra(result_type, result_code);
        }
    }

    /**
     * Static state shared by all tasks: whether a praise sync is running, and the time in
     * milliseconds when the last one started.
     */
    private static boolean COMMENT_PRAISE_INFO_SYNC_ING = false;
    private static long COMMENT_PRAISE_INFO_SYNC_START = 0l;

    /**
     * Clears both values, so the next syncCommentPraise can start at once, even inside the
     * five-second window.
     */
    public static void resetPraiseSync() {
        COMMENT_PRAISE_INFO_SYNC_ING = false;
        COMMENT_PRAISE_INFO_SYNC_START = 0l;
    }

    /**
     * Starts a COMMENT_PRAISE_INFO_SYNC task only when none is running and more than 5000 ms have
     * passed since the last start. With START at 10000, a call at 14000 is dropped and one at
     * 15001 goes ahead. Praise saved before a dropped call stays in the database and goes out with
     * the next sync that runs. The running flag is cleared at the end of the sync branch in
     * doWork.
     */
    private static void syncCommentPraise() {
        new StringBuilder("startCommentPraiseInfoSync COMMENT_PRAISE_INFO_SYNC_ING = ").append(
                COMMENT_PRAISE_INFO_SYNC_ING);
        long s = System.currentTimeMillis();
        if (!COMMENT_PRAISE_INFO_SYNC_ING  && s-COMMENT_PRAISE_INFO_SYNC_START > 5000) {
            COMMENT_PRAISE_INFO_SYNC_ING = true;
            COMMENT_PRAISE_INFO_SYNC_START = s;
            CommentTask task = new CommentTask(COMMENT_PRAISE_INFO_SYNC);
            ComiTaskExecutor.getInstance().submit(task);
        }

    }

    @Override
    protected final void doWork() {
        switch (taskType) {
            // Saves the comment locally first, so a failed send still leaves it in the database.
            // It then adjusts the comic's stored count, posts 501 at once so the caller can show
            // the comment before the server replies, and submits it.
            case COMMENT_REQUEST: {
                if (comment != null) {
                    Long db_id = ComiDB.saveComment(comment);
                    // we add or remove 1 in comment info when comment succeed or delete.
                    ComicExtInfo extInfo = ComiDB.getComicExtInfo(comicId);
                    if (extInfo == null) {
                        extInfo = new ComicExtInfo();
                        extInfo.comic_id = comicId;
                    }
                    // Status 1 or 2 adds one and status 3 subtracts one; other statuses leave the
                    // count unchanged. A count of 0 with status 3 gives -1, which is clamped to 0
                    // below.
                    commentCount = extInfo.comment_count;
                    switch (comment.comment_status) {
                        case 1:
                        case 2:
                            commentCount++;
                            break;
                        case 3:
                            commentCount--;
                            break;
                    }
                    if (commentCount < 0) {
                        commentCount = 0;
                    }
                    extInfo.comment_count = commentCount;
                    ComiDB.saveComicExtInfo(extInfo);
                    sendEventWithExtra(COMMENT_REQUEST, 501);
                    comments = new ArrayList<>();
                    comments.add(comment);
                    // The row id returned by saveComment lets submitComments delete this row or
                    // mark it failed, depending on the result.
                    List<Long> dbIds = new ArrayList<>();
                    dbIds.add(db_id);
                    submitComments(COMMENT_REQUEST, comments, dbIds);
                }
            }
            break;

            // Resends stored comments with status 1 as operate_type 1 and those with status 3 as
            // operate_type 2; other statuses are skipped. If none qualify, submitComments posts
            // 504. If the database returns no comments at all, no event is posted.
            case COMMENT_INFO_SYNC:
                comments = ComiDB.getComments();
                if (comments != null && comments.size() > 0) {
                    List<CommentInfo> comment_list = new ArrayList<>();
                    List<Long> db_id_list = new ArrayList<>();

                    for (CommentInfo comment : comments) {
                        switch (comment.comment_status) {
                            case 1: {
                                comment.operate_type = 1;
                                db_id_list.add(comment.db_id);
                                comment_list.add(comment);
                            }
                            break;
                            case 3: {
                                comment.operate_type = 2;
                                db_id_list.add(comment.db_id);
                                comment_list.add(comment);
                            }
                            break;

                        }
                    }
                    submitComments(COMMENT_INFO_SYNC, comment_list, db_id_list);
                }
                // This type always reports a count of 0 to the listener.
                commentCount = 0;
                break;

            case COMMENT_HISTORY_INFO_SYNC: {
                int result_code;

                // When the caller gave no include list, "comic" is requested.
                if (include == null || include.size() == 0) {
                    include = new ArrayList<>();
                    include.add("comic");
                }

                CommentObatinBody body = new CommentObatinBody();
                body.comic_id = comicId;
                body.ep_id = epId;
                body.comment_id = commentId;
                body.page_size = pageSize;
                body.page_direction = pageDirection;
                body.ccid = ComiAccount.getCcid();
                // The local placeholder account id is sent as null instead.
                if ("account_ccid_local".equals(body.ccid)) {
                    body.ccid = null;
                }
                body.include = include;
                body.comment_id_list = commentIdList;

                ProtocolRequest.Builder<CommentProtocolResult> builder = new ProtocolRequest.Builder<>(
                        Configs.getCommentObtainUrl(), CommentProtocolResult.class);
                builder.method = 1;
                builder.body = body;
                ProtocolRequest request = builder.build();

                CommentProtocolResult result = null;

                try {
                    result = (CommentProtocolResult) performVolley(request).result;
                } catch (VolleyError error) {
                    error.printStackTrace();
                }

                if (result != null && result.ret == 0) {
                    commentMap = new HashMap<>();
                    pageComments = new ArrayList<>();
                    List<CommentInfo> dbComments = ComiDB.getComments();
                    int dbPageCommentCount = 0;
                    Set<Long> deletedSet = new HashSet<>();

                    // Only local comments for this comic and episode are considered. Those with
                    // status 1 or 2 and comment_id 0, which the server has not yet assigned an id,
                    // are added to the page and counted. Those with status 3 and a server id go
                    // into deletedSet, so their server copies are hidden below.
                    if (dbComments != null && dbComments.size() > 0) {
                        for (CommentInfo db_comment : dbComments) {
                            if (db_comment.comic_id == comicId && db_comment.ep_id == epId) {
                                switch (db_comment.comment_status) {
                                    case 1:
                                    case 2:
                                        if (db_comment.comment_id == 0) {
                                            pageComments.add(db_comment);
                                            dbPageCommentCount++;
                                        }
                                        break;

                                    case 3:
                                        if (db_comment.comment_id != 0) {
                                            deletedSet.add(db_comment.comment_id);
                                        }
                                        break;
                                }
                            }
                        }
                    }

                    // comment_list fills the lookup map used for reply chains; comment_page_list
                    // below gives the page contents.
                    if (result.comment_list != null && result.comment_list.size() > 0) {
                        for (CommentInfo comment : result.comment_list) {
                            // we don't put deleted comments into the comment map
                            if (!deletedSet.contains(comment.comment_id)) {
                                commentMap.put(comment.comment_id, comment);
                            }
                        }
                    }

                    if (result.comment_page_list != null) {
                        if (result.comment_page_list.size() > 0) {
                            for (CommentInfo comment : result.comment_page_list) {
                                if (!deletedSet.contains(comment.comment_id)) {
                                    pageComments.add(comment);
                                }
                            }
                        }
                        hasMore = (result.comment_page_list.size() < 10);

                    } else {
                        hasMore = true;
                    }

                    List<CommentInfo.CommentPraiseInfo> commentPraiseInfoList = ComiDB.getCommentPraises();

                    // Follows comment_ref_id links through commentMap from the page comment's own
                    // entry until it reaches ref id 0 or an id missing from the map; mReplyCount
                    // is the number of links followed. For A→B→C with C's ref id 0, the count is
                    // 2. A comment with no map entry gets 0.
                    for (CommentInfo pageComment : pageComments) {
                        CommentInfo linkComment = commentMap.get(pageComment.comment_id);
                        int refCount = 0;
                        while (linkComment != null &&  linkComment.comment_ref_id != 0) {
                            linkComment = commentMap.get(linkComment.comment_ref_id);
                            refCount++;
                        }
                        // The first stored praise record for this comment_id overrides the praise
                        // value on its map entry.
                        if (commentPraiseInfoList != null && commentPraiseInfoList.size() > 0) {
                            for (CommentInfo.CommentPraiseInfo praiseInfo : commentPraiseInfoList) {
                                if (praiseInfo.comment_id == pageComment.comment_id) {
                                    commentMap.get(pageComment.comment_id).comment_praise =
                                            praiseInfo.comment_praise;
                                    break;
                                }
                            }
                        }
                        pageComment.mReplyCount = refCount;
                    }

                    // Orders the mixed local and server page by CommentInfo's own comparison.
                    Collections.sort(pageComments);

                    // we update the comment count while get comment data
                    ComicExtInfo extInfo = ComiDB.getComicExtInfo(comicId);
                    if (extInfo == null) {
                        extInfo = new ComicExtInfo();
                        extInfo.comic_id = comicId;
                    }
                    // A positive server count replaces the stored count. Locally deleted comments
                    // are then subtracted and unsent local ones added. For a server count of 20,
                    // two local deletes and one unsent comment, the result is 20 - 2 + 1 = 19.
                    if (result.comment_count > 0) {
                        extInfo.comment_count = result.comment_count;
                    }
                    commentCount = extInfo.comment_count - deletedSet.size() + dbPageCommentCount;
                    if (commentCount < 0) {
                        commentCount = 0;
                    }
                    extInfo.comment_count = commentCount;
                    ComiDB.saveComicExtInfo(extInfo);

                    result_code = 499;

                } else {
                    // On failure the map and page are left as they were (null on a first run) and
                    // the stored count is not touched.
                    hasMore = false;
                    result_code = 498;
                }

                sendEventWithExtra(COMMENT_HISTORY_INFO_SYNC, result_code);

                break;
            }

            // Comments with comment_id 0 exist only locally and are removed from the database.
            // Comments with a server id are marked status 3, saved, and sent. Rows the server
            // accepts are deleted; otherwise they stay with status 3, so COMMENT_INFO_SYNC resends
            // them later. Event extra 499 is posted whatever the outcome.
            case COMMENT_DELETE: {
                ComicExtInfo extInfo = ComiDB.getComicExtInfo(comicId);
                if (extInfo == null) {
                    extInfo = new ComicExtInfo();
                    extInfo.comic_id = comicId;
                }
                commentCount = extInfo.comment_count;

                if (comments != null && comments.size() > 0) {
                    List<Long> db_id_list = new ArrayList<>();
                    List<CommentInfo> delete_comment_list = new ArrayList<>();

                    for (CommentInfo comment : comments) {
                        if (comment.comment_id == 0) {
                            // this comment was never sent to the server, it only lives in the local db,
                            // so just delete it from the db
                            db_id_list.add(comment.db_id);

                        } else {
                            // mark it as deleted, and send it to server
                            comment.comment_status = 3;
                            delete_comment_list.add(comment);
                        }
                    }

                    // delete the db comment first, and update the comment count
                    if (db_id_list.size() > 0) {
                        ComiDB.deleteComments(db_id_list);
                        // The count drops by one per local-only comment removed.
                        commentCount -= db_id_list.size();
                    }

                    if (delete_comment_list.size() > 0) {
                        // save the comments to db, for request later
                        db_id_list = ComiDB.saveComments(delete_comment_list);

                        CommentSubmitBody body = new CommentSubmitBody();
                        body.comment_list = delete_comment_list;

                        ProtocolRequest.Builder<CommentProtocolResult> builder = new ProtocolRequest.Builder<>(
                                Configs.getCommentSubmitUrl(), CommentProtocolResult.class);
                        builder.method = 1;
                        builder.body = body;
                        ProtocolRequest request = builder.build();

                        CommentProtocolResult result = null;

                        try {
                            result = (CommentProtocolResult) performVolley(request).result;
                        } catch (VolleyError error) {
                            error.printStackTrace();

                        }

                        if (result != null && result.ret == 0) {
                            ComiDB.deleteComments(db_id_list);
                        }

                        // The count drops for the sent deletions even when the server rejects
                        // them, since they are hidden locally from then on.
                        commentCount -= delete_comment_list.size();

                        extInfo.comment_count = commentCount;
                        ComiDB.saveComicExtInfo(extInfo);
                    }

                    if (commentCount < 0) {
                        commentCount = 0;
                    }
                }
                sendEventWithExtra(COMMENT_DELETE, 499);

            }
            break;

            // Records a praise (value 1; the cancel branch below uses 2). The save runs under the
            // class lock, which the sync branch also holds while it rewrites the praise table, so
            // a save cannot fall between that read and clear. 499 is posted before any server
            // contact, and then a sync is requested.
            case COMMENT_PRAISE_REQUEST: {
                CommentInfo.CommentPraiseInfo praiseInfo = new CommentInfo.CommentPraiseInfo();
                praiseInfo.comment_id = commentId;
                praiseInfo.comment_praise = 1;
                praiseInfo.ccid = ComiAccount.getCcid();
                praiseInfo.comic_id = this.comicId;

                synchronized (CommentTask.class) {
                    ComiDB.saveCommentPraise(praiseInfo);
                }

                sendEventWithExtra(COMMENT_PRAISE_REQUEST, 499);

                syncCommentPraise();
            }
            break;

            // Same as the praise branch, with comment_praise 2.
            case COMMENT_CANCEL_PRAISE_REQUEST: {
                CommentInfo.CommentPraiseInfo praiseInfo = new CommentInfo.CommentPraiseInfo();
                praiseInfo.comment_id = commentId;
                praiseInfo.comment_praise = 2;
                praiseInfo.ccid = ComiAccount.getCcid();
                praiseInfo.comic_id = this.comicId;

                synchronized (CommentTask.class) {
                    ComiDB.saveCommentPraise(praiseInfo);
                }

                sendEventWithExtra(COMMENT_CANCEL_PRAISE_REQUEST, 499);

                syncCommentPraise();

            }
            break;

            // Sends every stored praise record in one request, with the local placeholder account
            // id replaced by null.
            case COMMENT_PRAISE_INFO_SYNC: {
                List<CommentInfo.CommentPraiseInfo> commentPraiseInfoList = ComiDB.getCommentPraises();

                if (commentPraiseInfoList != null && commentPraiseInfoList.size() > 0) {
                    for (CommentInfo.CommentPraiseInfo praiseInfo : commentPraiseInfoList) {
                        if ("account_ccid_local".equals(praiseInfo.ccid)) {
                            praiseInfo.ccid = null;
                        }
                    }

                    CommentPraiseBody body = new CommentPraiseBody();
                    body.comment_praise_list = commentPraiseInfoList;
                    ProtocolRequest.Builder<CommentProtocolResult> builder = new ProtocolRequest.Builder<>(
                            Configs.getCommentPraiseUrl(), CommentProtocolResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();

                    CommentProtocolResult result = null;

                    try {
                        result = (CommentProtocolResult) performVolley(request).result;
                    } catch (VolleyError error) {
                        error.printStackTrace();
                    }

                    if (result != null && result.ret == 0) {
                        // Local praises that were sent are cleared only on success. On failure they
                        // stay and are resent by the next sync.
                        synchronized (CommentTask.class) {
                            // The table is read again under the lock because praise may have been
                            // saved while the request ran. It is then cleared, and only records
                            // that do not match a sent one by comment_id and praise value are
                            // written back. A record for comment 7 with value 2, read here when
                            // the sent list had comment 7 with value 1, is kept.
                            List<CommentPraiseInfo> current = ComiDB.getCommentPraises();
                            ComiDB.clearCommentPraises();
                            if (current != null) {
                                for (CommentPraiseInfo info : current) {
                                    if (!praiseSent(commentPraiseInfoList, info)) {
                                        ComiDB.saveCommentPraise(info);
                                    }
                                }
                            }
                        }
                    }
                }
                // Cleared after success, failure or an empty table, so the next syncCommentPraise
                // can start once the 5000 ms window has passed. This type posts no event.
                COMMENT_PRAISE_INFO_SYNC_ING = false;
            }
            break;
        }

    }

    /**
     * Matches on comment_id and comment_praise only; ccid and comic_id are ignored.
     */
    private static boolean praiseSent(List<CommentPraiseInfo> sent, CommentPraiseInfo info) {
        for (CommentPraiseInfo s : sent) {
            if (s.comment_id == info.comment_id && s.comment_praise == info.comment_praise) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares a COMMENT_HISTORY_INFO_SYNC request; the page direction is always 2, and a null or
     * empty need_attributes later becomes "comic".
     */
    public final void setRequest(long comic_id, long ep_id, long comment_id, int page_size,
                                 List<String> need_attributes, Set<Long> comment_ids) {
        comicId = comic_id;
        epId = ep_id;
        commentId = comment_id;
        pageSize = page_size;
        pageDirection = 2;
        commentIdList = comment_ids;
        include = need_attributes;
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (event != null) {
            switch (event.type) {
                case COMMENT_REQUEST:
                    if (listener != null) {
                        listener.onCommentsLoaded(COMMENT_REQUEST, event.extra, comments, commentCount);
                    }
                    break;
                case COMMENT_INFO_SYNC:
                    if (listener != null) {
                        listener.onCommentsLoaded(COMMENT_INFO_SYNC, event.extra, comments, commentCount);
                    }
                    break;
                case COMMENT_HISTORY_INFO_SYNC:
                    if (listener != null) {
                        listener.onCommentPageLoaded(event.extra, hasMore, commentCount, include,
                                pageComments, commentMap);
                    }
                    break;
                case COMMENT_DELETE:
                    if (listener != null) {
                        listener.onCommentsSubmitted(event.extra, commentCount, comments);
                    }
                    break;
                case COMMENT_PRAISE_REQUEST:
                case COMMENT_CANCEL_PRAISE_REQUEST:
                    if (listener != null) {
                        listener.onPraiseChanged(event.type, event.extra, commentId);
                    }
                    break;

            }
        }
    }

    /**
     * Callbacks run from onEvent, one per group of task types, with the result code posted by
     * doWork.
     */
    public static interface CommentTaskListener {
        void onCommentsLoaded(int request_type, int result_code, List<CommentInfo> comments, int count);
        void onCommentPageLoaded(int result_code, boolean has_more_data, int count, List<String> includes,
                                 List<CommentInfo> page_comments, Map<Long, CommentInfo> all_comment_map);
        void onCommentsSubmitted(int result_code, int count, List<CommentInfo> comment_list);
        void onPraiseChanged(int praise_type, int result_code, long comment_id);
    }
}
