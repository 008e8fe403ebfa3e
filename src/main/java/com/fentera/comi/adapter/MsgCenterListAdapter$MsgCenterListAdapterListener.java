package com.fentera.comi.adapter;

import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;

/**
 * Callbacks from message rows and the footer to the hosting screen.
 */
public interface MsgCenterListAdapter$MsgCenterListAdapterListener {
    public void onCommentClick(CommentInfo commentInfo);
    public void onCommentComicClick(CommentInfo commentInfo, ComicInfo comicInfo);
    public void onFooterClick();
}
