/*
 * Holds one moment entry about a post: who, which post or reply, the kind of event from the TYPE_
 * values, and its display text.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;

public class PostMomentInfo implements IUnProguardComi {
    /**
     * Values for type; the praise and reply kinds target either the post itself or one of its
     * replies.
     */
    public static final String TYPE_TOP = "top";
    public static final String TYPE_FINEPIC = "finepic";
    public static final String TYPE_EXTRACT = "extract";
    public static final String TYPE_PRAISE_TO_POST = "praise2post";
    public static final String TYPE_PRAISE_TO_REPLY = "praise2reply";
    public static final String TYPE_REPLY_TO_POST = "reply2post";
    public static final String TYPE_REPLY_TO_REPLY = "reply2reply";
    public static final String TYPE_REWARD = "reward2post";


    public String ccid;
    public int idx;
    public long post_id;
    public long reply_id;
    public String type;
    public String update_txt;
}
