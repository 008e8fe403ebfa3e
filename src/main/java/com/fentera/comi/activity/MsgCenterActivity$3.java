package com.fentera.comi.activity;

import com.fentera.comi.adapter.MsgCenterListAdapter;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;

/**
 * Inbox row actions: the footer retries loading and tapping a comic opens a reply to that comment.
 */
class MsgCenterActivity$3
  implements MsgCenterListAdapter.MsgCenterListAdapterListener
{

    @Override
    public final void onFooterClick()
    {
        // Loading state is set here because loadMessages returns early if a request is already
        // pending.
        activity.inboxAdapter.setTabType(1);     // 显示加载状态
        activity.inboxAdapter.notifyDataSetChanged();
        activity.loadMessages("inbox");
    }

    @Override
    public final void onCommentClick(CommentInfo commentinfo)
    {
    }

    @Override
    public final void onCommentComicClick(CommentInfo commentinfo, ComicInfo comicinfo)
    {
        activity.mCommentPostView.setComicID(commentinfo.comic_id);
        activity.mCommentPostView.setEpId(commentinfo.ep_id);
        activity.mCommentPostView.setComicInfo(comicinfo);
        // Reply target and comic are set before the box is shown so the post listener reads them
        // when sending.
        activity.mCommentPostView.setReplyTarget(commentinfo.comment_id, commentinfo.nickname);
        activity.setCommentVisible(true);
    }

     final MsgCenterActivity activity;

    MsgCenterActivity$3(MsgCenterActivity activity)
    {
        this.activity = activity;
    }
}
