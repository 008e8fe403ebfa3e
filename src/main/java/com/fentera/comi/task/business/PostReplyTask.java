/*
 * Sends one request to the post-reply server for a page of replies, a new reply or a deletion, and
 * passes the outcome to a ReplyCallback. Each factory builds a task with its mode and ids, fills
 * the shared request body and submits it to ComiTaskExecutor. doWork chooses the URL by mode,
 * posts the body and keeps the parsed result. It then sends an event whose type is the mode and
 * whose extra is the status code. onEvent reads that result and calls the callback method that
 * matches the mode.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

/**
 * Replies of a post: a page of replies in the chosen order, sending a reply (to the post or to a
 * reply) and deleting one. Results reach the callback with 499 (ok) or 498 (failed).
 */
public class PostReplyTask extends ComiTaskBase {

    /**
     * The mode also serves as the event type: doWork sends it and onEvent switches on it, so the
     * two must use the same constants.
     */
    private static final int MODE_OBTAIN = 1;
    private static final int MODE_SEND = 2;
    private static final int MODE_DELETE = 3;

    private final int mode;
    /**
     * Built with the task and filled by the factories before submit. reply_id holds the last reply
     * seen when paging in obtainReplies, the reply answered when sending, and the target when
     * deleting.
     */
    private final PostReplyGetBody body = new PostReplyGetBody();
    private final ReplyCallback callback;
    /**
     * Written in doWork and read in onEvent. It stays null when the request throws or returns no
     * response, so onEvent reads it only when the code is 499.
     */
    private PostReplyResult result;

    private PostReplyTask(int mode, long postId, long replyId, ReplyCallback callback, Object tag) {
        this.mode = mode;
        this.callback = callback;
        this.key = tag;
        body.post_id = postId;
        body.reply_id = replyId;
    }

    /**
     * lastReplyId is stored in reply_id and acts as the paging cursor.
     */
    public static void obtainReplies(long postId, String sort, long lastReplyId, ReplyCallback callback, Object tag) {
        PostReplyTask task = new PostReplyTask(MODE_OBTAIN, postId, lastReplyId, callback, tag);
        task.body.sort = sort;
        ComiTaskExecutor.getInstance().submit(task);
    }

    public static void sendReply(long postId, long replyId, String text, ReplyCallback callback, Object tag) {
        PostReplyTask task = new PostReplyTask(MODE_SEND, postId, replyId, callback, tag);
        task.body.text = text;
        ComiTaskExecutor.getInstance().submit(task);
    }

    public static void deleteReply(long postId, long replyId, ReplyCallback callback, Object tag) {
        ComiTaskExecutor.getInstance().submit(new PostReplyTask(MODE_DELETE, postId, replyId, callback, tag));
    }

    @Override
    protected final void doWork() {
        // Any mode other than MODE_OBTAIN or MODE_SEND falls through to the delete URL.
        String url = mode == MODE_OBTAIN ? Configs.getPostReplyUrl()
                : mode == MODE_SEND ? Configs.getPostReplySendUrl() : Configs.getPostReplyDeleteUrl();
        ProtocolRequest.Builder<PostReplyResult> builder = new ProtocolRequest.Builder<>(url, PostReplyResult.class);
        builder.method = 1;
        builder.body = body;
        try {
            Response<PostReplyResult> response = performVolley(builder.build());
            // A null response leaves result null, which gives 498 below.
            result = response != null ? response.result : null;
        } catch (VolleyError e) {
            e.printStackTrace();
        }
        // The code is 499 only when a result was parsed and its ret is 0. A VolleyError, a null
        // response or a nonzero ret all give 498.
        sendEventWithExtra(mode, result != null && result.ret == 0 ? 499 : 498);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (callback == null) {
            return;
        }
        // ok guards every read of result, because result may be null when the code is 498.
        boolean ok = event.extra == 499;
        switch (event.type) {
            case MODE_OBTAIN:
                // On failure both lists are null and hasMore is false. On success hasMore is true
                // only when has_more is exactly 1.
                callback.onRepliesObtained(event.extra, ok ? result.reply_list : null, ok ? result.user_list : null, ok && result.has_more == 1);
                break;
            case MODE_SEND:
                callback.onReplySent(event.extra, ok ? result.reply : null);
                break;
            case MODE_DELETE:
                // The reply id comes from the request body, so it is reported for 498 as well as
                // 499.
                callback.onReplyDeleted(event.extra, body.reply_id);
                break;
        }
    }

    /**
     * Every method has an empty default, so a subclass overrides only the replies it wants.
     */
    public abstract static class ReplyCallback {
        public void onRepliesObtained(int code, List<PostReplyInfo> replies, List<UserInfo> users, boolean hasMore) {
        }

        public void onReplySent(int code, PostReplyInfo reply) {
        }

        public void onReplyDeleted(int code, long replyId) {
        }
    }

    public static class PostReplyGetBody extends ProtocolBody {
        public static final String SORT_TIME_ASC = "time_asc";
        public static final String SORT_TIME_DESC = "time_desc";
        public static final String SORT_PRAISE_COUNT = "praise_count";

        /**
         * Both values are read once, when the body is created with the task. ccpwd is null when
         * there is no account info.
         */
        public String ccid = ComiAccount.getCcid();
        public String ccpwd = ComiAccount.getAccountInfo() != null ? ComiAccount.getAccountInfo().ccpwd : null;
        public long post_id;
        public long reply_id;
        public String sort;
        public String text;

        @Override
        public byte[] getBody() {
            // The sign is recomputed on every getBody call from the base sign, ccid and post_id.
            // reply_id, sort and text are not part of it.
            sign = TextTool.md5(getBaseSign() + ";" + ccid + ";" + post_id + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    public static class PostReplyResult extends ProtocolResult {
        public int ret;
        public String msg;
        public int has_more;
        public List<PostReplyInfo> reply_list;
        public List<UserInfo> user_list;
        public PostReplyInfo reply;
    }
}
