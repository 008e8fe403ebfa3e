package com.fentera.comi.task.business;

import com.fentera.comi.data.model.CommentInfo;

import java.util.List;
import java.util.Map;

public interface CommentTask$CommentTaskListener {
    /**
     * result_code uses the task codes: 501 local, 502 sent, 503 failed, 504 nothing to send.
     */
    void onCommentsLoaded(int request_type, int result_code, List<CommentInfo> comments, int count);
    /**
     * has_more_data is true when fewer than 10 page items came back, or when the page list was
     * null.
     */
    void onCommentPageLoaded(int result_code, boolean has_more_data, int count, List<String> includes,
                             List<CommentInfo> page_comments, Map<Long, CommentInfo> all_comment_map);
    /**
     * count is clamped at 0.
     */
    void onCommentsSubmitted(int result_code, int count, List<CommentInfo> comment_list);
    /**
     * praise_type is COMMENT_PRAISE_REQUEST or COMMENT_CANCEL_PRAISE_REQUEST.
     */
    void onPraiseChanged(int praise_type, int result_code, long comment_id);
}
