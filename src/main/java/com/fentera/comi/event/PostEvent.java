/*
 * Event data for a changed post: its id, its new praise count and the posts involved. type and
 * eventType tell the change.
 */
package com.fentera.comi.event;

import com.fentera.comi.data.model.PostInfo;

import java.util.List;

/**
 * A post changed (sent, deleted, praised).
 */
public class PostEvent extends AbstractEvent {
    public int type;
    public int eventType;
    public long postId;
    public int praise;
    public boolean praiseUpdated;
    public List<PostInfo> posts;
}
