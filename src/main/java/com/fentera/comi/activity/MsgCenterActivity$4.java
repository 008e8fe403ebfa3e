package com.fentera.comi.activity;

import com.fentera.comi.adapter.MsgCenterListAdapter;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.view.HorizontalConfirmDialog;

/**
 * Outbox row actions: tapping a comment asks to confirm its removal and the footer retries
 * loading.
 */
class MsgCenterActivity$4
  implements MsgCenterListAdapter.MsgCenterListAdapterListener
{

    @Override
    public final void onCommentClick(CommentInfo info)
    {
        // A null row is ignored so no dialog opens.
        if (info != null)
        {
            HorizontalConfirmDialog confirmDialog = new HorizontalConfirmDialog(activity);
            confirmDialog.setTitle(2131361858);
            confirmDialog.setLeftButtonText(2131361843);
            confirmDialog.setRightButtonText(2131361877);
            confirmDialog.setContentText(2131361855);
            confirmDialog.listener = new MsgCenterActivity$4$1(this, confirmDialog, info);

            confirmDialog.show();
        }
    }

    @Override
    public final void onCommentComicClick(CommentInfo commentinfo, ComicInfo comicinfo)
    {
    }

    @Override
    public final void onFooterClick()
    {
        activity.outboxAdapter.setTabType(1);     // 显示加载状态
        activity.outboxAdapter.notifyDataSetChanged();
        activity.loadMessages("outbox");
    }

     final MsgCenterActivity activity;

    MsgCenterActivity$4(MsgCenterActivity activity)
    {
        this.activity = activity;
    }
}
