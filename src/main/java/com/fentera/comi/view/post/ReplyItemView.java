/*
 * Displays one reply in a post's detail list and turns taps and long presses into actions. The
 * owner fills the public fields replyInfo, postId, author, replyKey and showHideId and calls
 * setListener, and each handler reads these fields when the event happens. Praise taps toggle the
 * praise locally and call PraiseTask, body taps go to the listener, and avatar or author taps open
 * the user's home page. A long press on the body offers delete for the user's own reply or report
 * for others, and long presses on the attached image reach the listener as a Runnable.
 */
package com.fentera.comi.view.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.PostReportActivity;
import com.fentera.comi.activity.UserHomePageActivity;
import com.fentera.comi.adapter.PostReplyAdapter;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PraiseAnimEvent;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.widget.NetNinePatchView;
import com.fentera.comi.widget.UserAvatarView;
import com.fentera.comi.widget.dialog.VerticalChoiceDialog;

/**
 * 帖子回复Item对应的View
 */

public class ReplyItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Filled by ButterKnife.bind in the constructor; these fields are null before that and are
     * nulled again by the binding's unbind.
     */
    @BindView(R.id.post_reply_txt)
    public TextView mTvReplyTxt; // 回复内容
    @BindView(R.id.post_reply_praise)
    public TextView mTvPraise; // 赞次数
    @BindView(R.id.post_reply_author)
    public TextView mTvUserName; // 用户名
    @BindView(R.id.post_reply_time)
    public TextView mTvReplyTime; // 回复时间
    @BindView(R.id.post_reply_praise_img)
    ImageView mImgPraise; // 赞按钮
    @BindView(R.id.post_reply_floor)
    public TextView mTvFloor; // 楼层数
    @BindView(R.id.post_reply_replyinfo)
    public TextView mTvReplyRefInfo; // 回复提示

    @BindView(R.id.post_reply_avatar)
    public UserAvatarView mUserAvatarView; // 用户头像
    @BindView(R.id.post_reply_hide_id)
    public TextView mTxtHideID; // 隐藏ID

    @BindView(R.id.post_reply_iv_identity)
    public ImageView mIvIdentity; // 身份标签

    @BindView(R.id.post_reply_bg)
    public NetNinePatchView mIvLevelBorder; // 等级图片背景
    @BindView(R.id.post_reply_level)
    public TextView mTvLevel; // 等级

    @BindView(R.id.post_reply_author_vip)
    public ImageView mIvVip; // VIP

    @BindView(R.id.post_reply_iv_image)
    public PostLongImageView mIvImage;//回复图片

    public long currentTime;

    /**
     * Passed back unchanged to onReplyClick together with the reply id.
     */
    public String replyKey;
    /**
     * The praise and praise_count values of this model are changed in place by praise taps.
     */
    public PostReplyInfo replyInfo;
    public long postId;
    public UserInfo author;
    /**
     * When true, a long press on the body copies mTxtHideID's text to the clipboard before the
     * menu opens.
     */
    public boolean showHideId = false;

    /**
     * Optional; when it is null, body taps, delete choices and image long presses do nothing.
     */
    PostReplyAdapter.PostDetailListener listener;

    private Context context;

    public ReplyItemView(Context context) {
        super(context);
        this.context = context;

        // Inflating with this view as the root attaches the layout directly, so itemView is this
        // view and findViewById reaches the inflated children.
        View itemView = LayoutInflater.from(context).inflate(R.layout.post_detail_reply_item_view, this);
        // Binding has to follow inflation because it looks up the inflated ids, and mIvImage is
        // used right after it.
        ButterKnife.bind(this);

        itemView.findViewById(R.id.layout_post_reply_praise).setOnClickListener(this);
        itemView.findViewById(R.id.layout_post_reply_root).setOnClickListener(this);
        // The root listens for both click and long click; the avatar and author views share one
        // click branch.
        itemView.findViewById(R.id.layout_post_reply_root).setOnLongClickListener(this);
        itemView.findViewById(R.id.post_reply_avatar).setOnClickListener(this);
        itemView.findViewById(R.id.layout_post_reply_author).setOnClickListener(this);

        // The image's own long press is routed through here to onImageLongClick, which receives
        // the save-dialog Runnable.
        mIvImage.setListener(new PostLongImageView.RunnableListener() {
            @Override
            public void runAction(Runnable action) {
                if(listener != null) {
                    listener.onImageLongClick(action);
                }
            }
        });
    }

    /** 刷新赞状态 */
    public final void refreshPraise() {
        // Example: praise_count 5 with praise 1 shows the formatted count and the
        // selector_btn_praise icon; any other praise value shows the unpraised icon.
        if(replyInfo != null) {
            mTvPraise.setText(ConvertTool.formatCount(replyInfo.praise_count));
            if (replyInfo.praise == 1) {
                mImgPraise.setImageResource(R.drawable.selector_btn_praise);
            } else {
                mImgPraise.setImageResource(R.drawable.selector_btn_praise_no);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch needs replyInfo, so clicks before it is set are ignored.
        if (replyInfo == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.layout_post_reply_praise:
                // Praise taps on a reply whose reply_id is 0 are ignored.
                if(replyInfo.reply_id != 0) {
                    if(replyInfo.praise == 1) {
                        // 被赞过,取消赞
                        PraiseTask.dislikeReply(postId, replyInfo.reply_id, ComiAccount.getCcid(), ComiAccount.getToken(), ComiAccount.getUserType(), "ReplyItemView");
                        // The local state changes right after the call, and nothing here checks
                        // its outcome. Example: praise 1 and count 5 become praise 2 and count 4.
                        replyInfo.praise = 2;
                        replyInfo.praise_count--;
                    } else {
                        // 未赞过,点赞
                        PraiseTask.praiseReply(postId, replyInfo.reply_id, ComiAccount.getCcid(), ComiAccount.getToken(), ComiAccount.getUserType(), "ReplyItemView");
                        replyInfo.praise = 1;
                        replyInfo.praise_count++;

                        if(mImgPraise != null) {
                            // The animation event carries the praise icon's screen position and is
                            // posted only when praising, not when undoing.
                            PraiseAnimEvent event = new PraiseAnimEvent();
                            event.location = new int[2];
                            event.pageName = "PostDetailActivity";
                            mImgPraise.getLocationOnScreen(event.location);
                            EventCenter.post(event);
                        }
                    }
                    // 刷新UI
                    refreshPraise();
                }
                break;
            // Body taps go to the listener unless the reply type is 2; long press also declines
            // that type.
            case R.id.layout_post_reply_root:
                // 点击评论内容
                if (listener != null && replyInfo.type != 2) {
                    listener.onReplyClick(replyInfo.reply_id, replyKey);
                }
                break;

            case R.id.layout_post_reply_author:
            case R.id.post_reply_avatar: {
                // Opens the author's home page with the reply's ccid parsed as a long; the
                // nickname comes from author, or an empty string when author is null.
                context.startActivity(new Intents.Builder(context, UserHomePageActivity.class)
                        .withUser(Long.parseLong(replyInfo.ccid), author != null ? author.nickname : "", 0)
                        .withSource("帖子详情", "帖子详情")
                        .build());
            }
            break;
            default:
                break;
        }
    }

    /** 长按 */
    @Override
    public boolean onLongClick(View v) {
        // Only the reply body responds; returning false for type 2 or for other views leaves the
        // long press unhandled.
        if(v.getId() == R.id.layout_post_reply_root) {

            if(replyInfo.type == 2) {
                return false;
            }

            // 复制隐藏ID
            if (showHideId && mTxtHideID != null) {
                UrlOpener.copyToClipboard("HideID", mTxtHideID.getText());
            }

            // 弹出菜单,删除或举报
            final VerticalChoiceDialog dialog = new VerticalChoiceDialog(getContext(), 1);
            final boolean isOwnReply;
            final PostReplyInfo pressedReply = replyInfo;
            final long pressedPostId = postId;
            // Ownership compares the reply's ccid with the signed-in account's ccid, and it fixes
            // both the menu label and the action at press time.
            if(TextTool.isEqual(replyInfo.ccid, ComiAccount.getCcid())) {
                isOwnReply = true;
                dialog.setChoice1(getResources().getString(R.string.delete), R.drawable.post_detail_icon_delete, 0);
            } else {
                isOwnReply = false;
                dialog.setChoice1(getResources().getString(R.string.report), R.drawable.post_detail_icon_report, 0);
            }

            dialog.choiceListener = new VerticalChoiceDialog.ChoiceListener() {
                @Override
                public void onChoice1() {
                    dialog.dismiss();

                    // The reply captured at press time is used, even if the view was rebound
                    // meanwhile.
                    if(pressedReply != null) {
                        // Deletion goes through the listener, while reporting opens
                        // PostReportActivity directly with the post and reply ids.
                        if (isOwnReply) {
                            if (listener != null) {
                                listener.onDeleteReply(pressedReply.reply_id);
                            }
                        } else {
                            // 举报回复
                            getContext().startActivity(new Intents.Builder(getContext(), PostReportActivity.class)
                                    .withReport(pressedPostId, pressedReply.reply_id)
                                    .build());
                        }
                    }
                }

                @Override
                public void onChoice2() {

                }

                @Override
                public void onChoice3() {

                }
            };

            dialog.show();
            // Consumes the long press, so the root's click handler does not also fire.
            return true;
        }

        return false;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setListener(PostReplyAdapter.PostDetailListener listener) {
        this.listener = listener;
    }
}
