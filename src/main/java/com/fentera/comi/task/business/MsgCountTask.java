/*
 * Sends the stored last-read comment id and the account's ccid to the server and stores the
 * returned count of newer replies in preferences. The count is then posted on EventCenter as a
 * MsgCenterEvent. The static helpers read and write the same two preference keys, so other code
 * can move the read mark forward or clear the count between runs.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.MsgCountBody;
import com.fentera.comi.data.model.MsgCountResult;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.MsgCenterEvent;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.PreferenceTool;

/**
 * Asks the server how many replies to the account came after the last one read, keeps the count
 * in the preferences and posts it as a MsgCenterEvent.
 */
public class MsgCountTask extends ComiTaskBase {

    private static final String KEY_LAST_READ_COMMENT_ID = "last_replyme_commentid";
    private static final String KEY_UNREAD_COUNT = "new_replyme_count";

    private final String ccid;

    public MsgCountTask(String ccid) {
        this.ccid = ccid;
    }

    /**
     * Read when the request is built, so a mark set before the task runs already applies to that
     * run.
     */
    public static long getLastReadCommentId() {
        return PreferenceTool.getLong2(KEY_LAST_READ_COMMENT_ID);
    }

    public static void setLastReadCommentId(long commentId) {
        PreferenceTool.putLong(KEY_LAST_READ_COMMENT_ID, commentId);
    }

    public static int getUnreadCount() {
        return PreferenceTool.getInt(KEY_UNREAD_COUNT, 0);
    }

    /**
     * Resets only the stored count; no MsgCenterEvent is posted.
     */
    public static void clearUnreadCount() {
        PreferenceTool.putInt(KEY_UNREAD_COUNT, 0);
    }

    @Override
    protected final void doWork() {
        MsgCountBody body = new MsgCountBody();
        body.ccid = ccid;
        body.last_replyme_commentid = getLastReadCommentId();

        ProtocolRequest.Builder<MsgCountResult> builder = new ProtocolRequest.Builder<>(Configs.getMsgCountUrl(), MsgCountResult.class);
        builder.method = 1;
        builder.body = body;
        Response<MsgCountResult> response = null;
        try {
            response = performVolley(builder.build());
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        // A failed or unsuccessful reply leaves the stored count unchanged and posts nothing.
        if (response != null && response.result != null && response.result.ret == ProtocolResult.PROTOCOL_RET_SUC) {
            PreferenceTool.putInt(KEY_UNREAD_COUNT, response.result.new_replyme_count);

            MsgCenterEvent event = new MsgCenterEvent();
            event.unreadCount = response.result.new_replyme_count;
            // Posted straight from doWork rather than through sendEvent and onEvent, so receivers
            // get it on whatever thread runs the task.
            EventCenter.post(event);
        }
    }
}
