/*
 * Event data describing a praise change, filled field by field by its poster or built from a
 * PraiseTask.PraiseInfo. Several fields hold the same value under different names, so each
 * listener can read the one it uses.
 */
package com.fentera.comi.event;

import com.fentera.comi.task.business.PraiseTask;

/**
 * A praise (like) was given or taken back; built from the praise record that was saved.
 */
public class PraiseEvent extends AbstractEvent {
    public boolean saved;
    public boolean success;
    public String source;
    public String type;
    public String objectType;
    public int action;
    public int praise;
    public int praiseState;
    public int praiseCount;
    public boolean praised;
    public boolean isPraised;
    public long comicId;
    public long episodeId;
    public long commentId;
    public long postId;
    public long targetId;

    public PraiseEvent() {
    }

    /**
     * praise_type goes to both type fields, and praise goes to praise and praiseState. praised and
     * isPraised are true only when praise is 1, so 0 gives false. saved, success, source, action,
     * praiseCount and targetId keep their defaults. A null record leaves every field at its
     * default.
     */
    public PraiseEvent(PraiseTask.PraiseInfo info) {
        if (info != null) {
            objectType = info.praise_type;
            type = info.praise_type;
            comicId = info.comic_id;
            episodeId = info.ep_id;
            commentId = info.comment_id;
            postId = info.post_id;
            praise = info.praise;
            praiseState = info.praise;
            praised = info.praise == 1;
            isPraised = praised;
        }
    }
}
