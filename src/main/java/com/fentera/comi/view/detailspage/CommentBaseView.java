/*
 * Renders one comment row on the details page and handles its actions. setCommentInfo shows
 * avatar, author, text, relative time, praise state and, when needDelete is on and the comment's
 * ccid matches the current account, a delete button; setReplyList fills a fixed pool of
 * CommentReplyView children built in the constructor. Clicks arrive through handleClick, wired by
 * the injector: it submits praise, unpraise or delete CommentTasks, or forwards a content tap to
 * the CommentBaseViewListener. taskListener receives the task results, edits commentInfo in place,
 * redraws the praise state and reports deletions. setNeedDelete must be called before
 * setCommentInfo for the delete button to reflect it.
 */
package com.fentera.comi.view.detailspage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.CommentTask.CommentTaskListener;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.view.HorizontalConfirmDialog.HorizontalConfirmDialogListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentBaseView extends RelativeLayout {
    ImageView imgAvatar;

    TextView txtAuthor;

    TextView txtContent;

    TextView txtTime;

    ImageView imgPraise;

    TextView txtPraiseCount;

    TextView txtDelete;

    LinearLayout layoutContent;

    LinearLayout layoutReplys;

    ImageView imgLineBottom;

    /**
     * Gates both the delete button's visibility in setCommentInfo and the deletion report in
     * onCommentsSubmitted.
     */
    boolean needDelete = false;
    /**
     * The comment shown; praise results update its praise flag and count in place.
     */
    CommentInfo commentInfo = null;
    private List<CommentInfo> replyList = null;
    CommentBaseView.CommentBaseViewListener listener = null;
    /**
     * Used only by handleClick: when it is a DetailsPageActivity whose isCommentShowing returns
     * true, clicks are ignored.
     */
    private Activity activity = null;
    /**
     * True while a praise task is in flight, so further praise taps are ignored; cleared by
     * setCommentInfo and by every onPraiseChanged.
     */
    boolean praising = false;

    /**
     * replyViewMax fixes the size of the reply pool for the life of this view; setReplyList never
     * adds or removes children.
     */
    public CommentBaseView(Context context, int replyViewMax) {
        super(context);
        initView(context, replyViewMax);
    }

    private void initView(Context context, int replyViewMax) {
        LayoutInflater.from(context).inflate(R.layout.comic_comment, this);
        ButterKnife.inject(this);

        // The pool is capped at ten: a request for 15 builds 10 reply views, and zero or a
        // negative value builds none, so setReplyList then shows no replies.
        if (replyViewMax > 10) {
            replyViewMax = 10;
        }

        if (replyViewMax > 0) {
            for (int i = 0; i < replyViewMax; i++) {
                CommentReplyView replyView = new CommentReplyView(getContext());
                layoutReplys.addView(replyView);
            }
        }
    }

    /**
     * Returns the pool size, i.e. the capped replyViewMax; the null check covers a call after the
     * injector's reset.
     */
    public int getReplyViewCount() {
        return layoutReplys != null ? layoutReplys.getChildCount() : 0;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBottomLineVisible(boolean visible) {
        if (imgLineBottom != null) {
            imgLineBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(CommentBaseView.CommentBaseViewListener listener) {
        this.listener = listener;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public void setCommentInfo(CommentInfo comment) {
        this.commentInfo = comment;
        // Cleared first, so a guard left over from a previously shown comment does not block
        // praise taps on this one.
        this.praising = false;
        if (this.commentInfo != null) {
            ComiImageLoader.getInstance().displayRounded(Configs.getIconUrl(this.commentInfo.icon), imgAvatar);
            txtAuthor.setText(this.commentInfo.nickname);
            txtContent.setText(this.commentInfo.comment_txt);

            // Formats the gap between current_time and comment_time; an empty result hides the
            // time view rather than showing blank text.
            String timeTxt = ConvertTool.formatRelativeTime(this.commentInfo.current_time, this.commentInfo.comment_time);
            if (!TextTool.isEmpty(timeTxt)) {
                txtTime.setText(timeTxt);
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }

            // The delete button appears only when needDelete is set, the comment has a non-empty
            // ccid, an account with info exists and its ccid equals the comment's.
            if (needDelete && !TextTool.isEmpty(commentInfo.ccid) && ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null && commentInfo.ccid.equals(ComiAccount.getInstance().info.ccid)) {
                txtDelete.setVisibility(View.VISIBLE);
            } else {
                txtDelete.setVisibility(View.GONE);
            }
        }
        updatePraiseState();
    }

    /**
     * Fills the pooled reply views in order. Replies beyond the pool size are not shown, and pool
     * views beyond the list are hidden.
     */
    public void setReplyList(List<CommentInfo> commentList) {
        this.replyList = commentList;
        // A null or empty list hides the whole container and leaves the pool views as they were.
        if (replyList != null && replyList.size() > 0) {
            int replySize = replyList.size();

            int replayViewCount = layoutReplys.getChildCount();
            for (int i = 0; i < replayViewCount; i++) {
                CommentReplyView replyView = (CommentReplyView) layoutReplys.getChildAt(i);
                if (i < replySize) {
                    replyView.setVisibility(View.VISIBLE);
                    replyView.setCommentInfo(commentList.get(i));

                    // Earlier replies get deeper nesting: with 3 replies, positions 0, 1, 2 get
                    // depths 3, 2, 1; depth is then clamped to 1..5, so a 7-reply list starts at
                    // 5, 5, 5.
                    int deepIndex = replySize - i;
                    boolean firstLine = i == 0;
                    // The shown number is the 1-based position; the label text is only rewritten
                    // when it differs from the number the view already holds.
                    int flag = i + 1;
                    if (flag != replyView.flag) {
                        replyView.flag = flag;
                        if (replyView.flag > 0) {
                            replyView.txtFlag.setText(String.valueOf(replyView.flag));
                            replyView.txtFlag.setVisibility(View.VISIBLE);
                        } else {
                            replyView.txtFlag.setVisibility(View.GONE);
                        }
                    }
                    if (deepIndex <= 0) {
                        deepIndex = 1;
                    }
                    if (deepIndex > 5) {
                        deepIndex = 5;
                    }
                    // The lines view draws one pair of side lines per depth level, and the first
                    // reply gets the closed top edge.
                    if (replyView.linesView != null) {
                        replyView.linesView.setLineCount(deepIndex);
                        replyView.linesView.setClose(firstLine);
                        replyView.linesView.postInvalidate();
                        // Lowered so padding counts the gaps outside the innermost line: depth 3
                        // gives 2 × comment_deep_gap plus the base padding on each side.
                        deepIndex--;
                        // indent the reply content by one gap per nesting level
                        int deepPadding = replyView.getResources().getDimensionPixelSize(R.dimen.comment_deep_gap) * deepIndex;
                        int basePadding = replyView.getResources().getDimensionPixelSize(2131165234);
                        int bottomPadding = replyView.getResources().getDimensionPixelSize(2131165235);
                        // Only the first reply adds the deep padding at the top, matching the top
                        // edge CommentLinesView draws there; every reply takes its bottom padding
                        // from the other dimension.
                        replyView.contentView.setPadding(deepPadding + basePadding,
                                firstLine ? deepPadding + basePadding : basePadding,
                                deepPadding + basePadding, bottomPadding);
                    }
                } else {
                    replyView.setVisibility(View.GONE);
                }
            }
            layoutReplys.setVisibility(View.VISIBLE);
        } else {
            layoutReplys.setVisibility(View.GONE);
        }
    }

    /**
     * Reads only commentInfo, so taskListener calls it after changing the praise fields; a zero or
     * negative count is shown as "0".
     */
    public final void updatePraiseState() {
        if (commentInfo != null) {
            if (commentInfo.comment_praise_count > 0) {
                txtPraiseCount.setText(String.valueOf(commentInfo.comment_praise_count));
            } else {
                txtPraiseCount.setText("0");
            }

            // 1: praised by the current user
            if (commentInfo.comment_praise == 1) {
                imgPraise.setImageResource(R.drawable.ic_list_parise_p);
            } else {
                imgPraise.setImageResource(R.drawable.ic_list_parise_n);
            }
        }
    }

    /**
     * Clicks do nothing when the host is a DetailsPageActivity whose isCommentShowing returns
     * true, or when v is null; any other host, or none, leaves actions enabled.
     */
    public final void handleClick(View v) {
        boolean enableAction = true;
        if (activity != null) {
            if (activity instanceof DetailsPageActivity) {
                enableAction = !((DetailsPageActivity) activity).isCommentShowing();
            }
        }
        if (enableAction && v != null) {
            switch (v.getId()) {
                case R.id.img_praise:
                    // Skipped while a praise task is in flight or when the comment id is 0; the
                    // task type follows the current praise flag, so each tap toggles it.
                    if (!praising && commentInfo != null && commentInfo.comment_id != 0) {
                        praising = true;
                        CommentTask pTask = null;
                        // task type 6 cancels a praise, 5 praises
                        if (commentInfo.comment_praise == 1) {
                            pTask = new CommentTask(6);
                        } else {
                            pTask = new CommentTask(5);
                        }
                        pTask.commentId = commentInfo.comment_id;
                        pTask.comicId = commentInfo.comic_id;
                        pTask.listener = taskListener;
                        ComiTaskExecutor.getInstance().submit(pTask);
                    }
                    break;
                // Taps on the text or on the replies container both report the comment's id and
                // nickname, when a listener is set and the id is non-zero.
                case R.id.txt_content:
                case R.id.layout_replys:
                    if (listener != null && commentInfo != null && commentInfo.comment_id != 0) {
                        listener.onCommentClick(commentInfo.comment_id, commentInfo.nickname);
                    }
                    break;

                case R.id.txt_delete:
                    // Ignored unless needDelete is set, even though the button is always
                    // clickable.
                    if (needDelete) {
                        final HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(getContext());
                        dialog.setTitle(R.string.comment_dialog_delete_title);
                        dialog.setLeftButtonText(R.string.dialog_cancel);
                        dialog.setRightButtonText(R.string.dialog_delete);
                        dialog.setContentText(R.string.comment_dialog_delete_des);
                        // The left button only closes the dialog; the right one submits the
                        // deletion and then closes it.
                        dialog.listener = new HorizontalConfirmDialog.HorizontalConfirmDialogListener() {

                            @Override
                            public void onLeftClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                if (commentInfo != null) {
                                    CommentTask cTask = null;
                                    // task type 4 submits the deletion
                                    cTask = new CommentTask(4);
                                    ComiAccountInfo accountInfo = ComiAccount.getInstance().info;
                                    List<CommentInfo> submitList = new ArrayList<>();
                                    // The task gets a fresh one-element list holding the comment
                                    // id, db_id, the account's ccid, ccpwd and type, and the fixed
                                    // operate_type and comment_status values.
                                    CommentInfo submitCommentInfo = new CommentInfo();
                                    submitCommentInfo.comment_id = commentInfo.comment_id;
                                    submitCommentInfo.ccid = accountInfo.ccid;
                                    submitCommentInfo.ccpwd = accountInfo.ccpwd;
                                    submitCommentInfo.user_type = accountInfo.type;
                                    submitCommentInfo.operate_type = 2;
                                    submitCommentInfo.comment_status = 3;
                                    submitCommentInfo.db_id = commentInfo.db_id;
                                    submitList.add(submitCommentInfo);
                                    cTask.comicId = commentInfo.comic_id;
                                    cTask.comments = submitList;
                                    cTask.listener = taskListener;
                                    ComiTaskExecutor.getInstance().submit(cTask);
                                }
                                dialog.dismiss();
                            }
                        };

                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by the praise and delete tasks submitted from handleClick.
     */
    final CommentTask.CommentTaskListener taskListener = new CommentTask.CommentTaskListener() {
        @Override
        public void onPraiseChanged(int commentTaskType, int code, long commentId) {
            // 499 is the success code
            if (code == 499) {
                // A result for a different comment id, for example after the view was rebound to
                // another comment, leaves the row unchanged.
                if (commentInfo != null && commentInfo.comment_id == commentId) {
                    switch (commentTaskType) {
                        case 5:
                            commentInfo.comment_praise = 1;
                            // The local flag and count change only after a successful result, not
                            // when the icon is tapped.
                            commentInfo.comment_praise_count += 1;
                            updatePraiseState();
                            imgPraise.clearAnimation();
                            // Offsets use integer division before becoming floats, so a moveY of
                            // 15 gives -7 for the halfway point and -15 at the top.
                            int moveY = getResources().getDimensionPixelSize(R.dimen.comment_praise_moveup_size);
                            ObjectAnimator animUp1 = ObjectAnimator.ofFloat(imgPraise, "translationY", 0f, -moveY / 2);
                            ObjectAnimator animUp2 = ObjectAnimator.ofFloat(imgPraise, "translationY", -moveY / 2, -moveY);

                            ObjectAnimator animZoomInX = ObjectAnimator.ofFloat(imgPraise, "scaleX", 1.0f, 1.2f);
                            ObjectAnimator animZoomInY = ObjectAnimator.ofFloat(imgPraise, "scaleY", 1.0f, 1.2f);

                            ObjectAnimator animDown1 = ObjectAnimator.ofFloat(imgPraise, "translationY", -moveY / 2, 0f);
                            ObjectAnimator animDown2 = ObjectAnimator.ofFloat(imgPraise, "translationY", -moveY / 2, 0f);

                            ObjectAnimator animZoomOutX = ObjectAnimator.ofFloat(imgPraise, "scaleX", 1.2f, 1.0f);
                            ObjectAnimator animZoomOutY = ObjectAnimator.ofFloat(imgPraise, "scaleY", 1.2f, 1.0f);

                            ObjectAnimator animRotateOut = ObjectAnimator.ofFloat(imgPraise, "rotation", 0f, -30f);
                            ObjectAnimator animRotateIn = ObjectAnimator.ofFloat(imgPraise, "rotation", -30f, 0f);

                            // Pivots at the icon's centre so the scale and rotation turn around
                            // its middle.
                            ViewHelper.setPivotX(imgPraise, imgPraise.getWidth() / 2);
                            ViewHelper.setPivotY(imgPraise, imgPraise.getHeight() / 2);

                            // Order: the two up moves together, then zoom-in with rotate-out after
                            // animUp1, then zoom-out with rotate-in after the zoom-in, then the
                            // two down moves; setDuration gives every step 150 ms, about 600 ms in
                            // all.
                            AnimatorSet animSet = new AnimatorSet();
                            animSet.play(animUp1).with(animUp2);
                            animSet.play(animZoomInX).with(animZoomInY).with(animRotateOut).after(animUp1);
                            animSet.play(animZoomOutX).with(animZoomOutY).with(animRotateIn).after(animZoomInX);
                            animSet.play(animDown1).with(animDown2).after(animZoomOutX);
                            animSet.setDuration(150L);
                            animSet.start();
                            break;
                        case 6:
                            // Unpraising sets the flag to 2 and lowers the count, clamped so that
                            // 0 stays 0.
                            commentInfo.comment_praise = 2;
                            commentInfo.comment_praise_count -= 1;
                            if (commentInfo.comment_praise_count < 0) {
                                commentInfo.comment_praise_count = 0;
                            }
                            updatePraiseState();
                            break;
                        default:
                            break;
                    }
                }
            }
            // Cleared for every result, including failed ones and those for another comment, so
            // the next tap can submit again.
            praising = false;
        }

        @Override
        public void onCommentsLoaded(int commentTaskType, int code, List<CommentInfo> commentList, int totalRows) {
        }

        @Override
        public void onCommentsSubmitted(int code, int position, List<CommentInfo> commentList) {
            // On success the deletion is reported with the current commentInfo and the position
            // from the task result, only if a listener exists and needDelete is set; any other
            // code shows a failure toast.
            if (code == 499) {
                if (listener != null && needDelete) {
                    listener.onCommentDeleted(commentInfo, position);
                }
            } else {
                ComiToast.show(R.string.comment_submit_fail);
            }
        }

        @Override
        public void onCommentPageLoaded(int commentTaskType, boolean success, int errorCode, List<String> modifyList,
                List<CommentInfo> commentList, Map<Long, CommentInfo> replys) {
        }
    };

    /**
     * Callbacks for the row's owner: onCommentClick gets the comment id and author nickname from a
     * content or replies tap, onCommentDeleted a deleted comment and its position.
     */
    public static interface CommentBaseViewListener {

    	void onCommentClick(long commentId, String author);

    	void onCommentDeleted(CommentInfo commentInfo, int position);

    }
}
