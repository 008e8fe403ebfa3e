package com.fentera.comi.activity;

import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.view.HorizontalConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm handler for removing an outbox comment; only the right button submits.
 */
class MsgCenterActivity$4$1
    implements HorizontalConfirmDialog.HorizontalConfirmDialogListener
{

    @Override
    public final void onRightClick()
    {
        // A minimal comment carrying the id, credentials and status is sent, and the result goes
        // to onCommentsSubmitted.
        CommentTask taskcomm = new CommentTask(4);
        // Assumes a logged-in account; a null account info would throw here.
        ComiAccountInfo acc_info = ComiAccount.getInstance().info;
        List<CommentInfo> comment_list = new ArrayList<CommentInfo>();
        CommentInfo submit_comment = new CommentInfo();
        submit_comment.comment_id = info.comment_id;
        submit_comment.ccid = acc_info.ccid;
        submit_comment.ccpwd = acc_info.ccpwd;
        submit_comment.user_type = acc_info.type;
        submit_comment.operate_type = 2;
        submit_comment.comment_status = 3;
        submit_comment.db_id = info.db_id;
        comment_list.add(submit_comment);
        taskcomm.comicId = info.comic_id;
        taskcomm.comments = comment_list;
        taskcomm.listener = outboxListener.activity;
        ComiTaskExecutor.getInstance().submit(taskcomm);
        // The dialog closes right after submitting; success or failure is reported later by toast.
        dialog.dismiss();
    }

    @Override
    public final void onLeftClick()
    {
        dialog.dismiss();
    }

     final MsgCenterActivity$4 outboxListener;
     final HorizontalConfirmDialog dialog;
     final CommentInfo info;

    MsgCenterActivity$4$1(MsgCenterActivity$4 outboxListener, HorizontalConfirmDialog dialog, CommentInfo info)
    {
        this.outboxListener = outboxListener;
        this.dialog = dialog;
        this.info = info;
    }
}
