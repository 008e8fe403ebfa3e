package com.fentera.comi.task.business;

import com.fentera.comi.task.protocol.ProtocolBody;

/**
 * Replies of a post; the post page keeps its reply order in PostReplyGetBody's sort names.
 */
public class PostReplyTask {

    public static class PostReplyGetBody extends ProtocolBody {
        public static final String SORT_TIME_ASC = "time_asc";
        public static final String SORT_TIME_DESC = "time_desc";
        public static final String SORT_PRAISE_COUNT = "praise_count";
    }
}
