/*
 * Requests one page of the account's moments of the given type. The last post, moment, user and
 * reply ids are put into the body by load before the task is queued. One event 502 carries success
 * or failure, and onEvent unpacks the result's lists, end flag and unread count into a single
 * callback. A failure is reported with null lists, isEnd false and a count of 0.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostMomentInfo;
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
 * One page of the account's post moments ("praise": praises it got, "other": replies and other
 * news), after the last post, moment, user and reply already shown.
 */
public class PostMomentTask extends ComiTaskBase {

    /**
     * Built with the task and filled only by load; doWork sends it as it is.
     */
    private final PostMomentBody body = new PostMomentBody();
    private final PostMomentCallback callback;
    private PostMomentResult result;

    private PostMomentTask(PostMomentCallback callback) {
        this.callback = callback;
    }

    public static void load(String momentType, long lastPostId, long lastMomentId, long lastUserId, long lastReplyId, PostMomentCallback callback) {
        PostMomentTask task = new PostMomentTask(callback);
        task.body.moment_type = momentType;
        task.body.last_post_id = lastPostId;
        task.body.last_moment_id = lastMomentId;
        task.body.last_user_id = lastUserId;
        task.body.last_reply_id = lastReplyId;
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected final void doWork() {
        ProtocolRequest.Builder<PostMomentResult> builder = new ProtocolRequest.Builder<>(Configs.getPostMomentUrl(), PostMomentResult.class);
        builder.method = 1;
        builder.body = body;
        try {
            Response<PostMomentResult> response = performVolley(builder.build());
            result = response != null ? response.result : null;
        } catch (VolleyError e) {
            e.printStackTrace();
        }
        // A reply counts only when present with ret 0; anything else gives extra 498.
        sendEventWithExtra(502, result != null && result.ret == 0 ? 499 : 498);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (callback == null) {
            return;
        }
        if (event.extra == 499) {
            // isEnd holds only when is_end is exactly 1; each list is passed on as received and
            // may be null.
            callback.onLoaded(true, result.is_end == 1, result.post_list, result.moment_list, result.user_list, result.reply_list, result.count_unread);
        } else {
            callback.onLoaded(false, false, null, null, null, null, 0);
        }
    }

    public interface PostMomentCallback {
        void onLoaded(boolean succ, boolean isEnd, List<PostInfo> postList, List<PostMomentInfo> momentList, List<UserInfo> userList, List<PostReplyInfo> replyList, int countUnread);
    }

    public static class PostMomentBody extends ProtocolBody {
        /**
         * Read when the body is built, which happens in load on the caller's thread, not when the
         * request runs.
         */
        public String ccid = ComiAccount.getCcid();
        public String moment_type;
        public long last_post_id;
        public long last_moment_id;
        public long last_user_id;
        public long last_reply_id;

        @Override
        public byte[] getBody() {
            // The sign covers the ccid but none of the paging ids.
            sign = TextTool.md5(getBaseSign() + ";" + ccid + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    public static class PostMomentResult extends ProtocolResult {
        public int ret;
        public String msg;
        public int is_end;
        public int count_unread;
        public List<PostInfo> post_list;
        public List<PostMomentInfo> moment_list;
        public List<UserInfo> user_list;
        public List<PostReplyInfo> reply_list;
    }
}
