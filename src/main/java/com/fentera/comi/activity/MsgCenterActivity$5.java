package com.fentera.comi.activity;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.detailspage.CommentPostView;

/**
 * Handles the reply box: activation shows it, and sending posts the reply with an optional share.
 */
class MsgCenterActivity$5
  implements CommentPostView.CommentPostListener
{

    @Override
    public final void onCommentActivated(boolean active)
    {
        activity.setCommentVisible(true);
    }

    @Override
    public final void onCommentSend(String sendContent, boolean sendWeibo, long commentRefId)
    {        
        // Without an account, the login screen opens instead and the text is kept.
        if (ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null)
        {
            ComiAccountInfo comiaccountinfo = ComiAccount.getInstance().info;
            // Empty text does nothing and the box stays open.
            if (!TextTool.isEmpty((CharSequence) sendContent))
            {
                if (activity.mCommentPostView != null)
                    activity.mCommentPostView.clearInput();
                CommentInfo commentinfo = new CommentInfo();
                commentinfo.fillDefaultSubmit();
                commentinfo.fillAccount(comiaccountinfo);
                commentinfo.comment_txt = sendContent;
                commentinfo.comment_type = 1;
                // Id 0 marks a new comment; the server result comes back through the activity's
                // listener.
                commentinfo.comment_id = 0L;
                commentinfo.comic_id = activity.mCommentPostView.getComicID();
                commentinfo.ep_id = activity.mCommentPostView.getEpId();
                commentinfo.mark_pos = 0;
                commentinfo.comment_ref_id = commentRefId;
                CommentTask commenttask = new CommentTask(1);
                commenttask.comicId = commentinfo.comic_id;
                commenttask.comment = commentinfo;
                commenttask.listener = activity;
                ComiTaskExecutor.getInstance().submit(commenttask);
                activity.setCommentVisible(false);
                ComicInfo comic = activity.mCommentPostView.getComicInfo();
                // Sharing happens only when requested and the comic is known; without a cover an
                // empty image URL is passed.
                if(sendWeibo && !TextTool.isEmpty((CharSequence) sendContent) && comic != null) {
                    String title = String.format(activity.getResources().getString(2131361867), activity.getResources().getString(2131362116), comic.comic_title);
                    title += sendContent;
                    if(!TextTool.isEmpty((CharSequence) comic.comic_cover_url)) {
                        ComiAccount.postWeibo(title, commentinfo.comic_id, 0L, Configs.getImageUrl(comic.comic_cover_url));
                    } else {
                        ComiAccount.postWeibo(title, commentinfo.comic_id, 0L, "");
                    }
                }
            }
        } else {
            activity.startActivity(new Intents.Builder(activity, LoginActivity.class).setNeedLogin(true).mIntent);
        }
    }

    final MsgCenterActivity activity;

    MsgCenterActivity$5(MsgCenterActivity activity)
    {
        this.activity = activity;
    }
}
