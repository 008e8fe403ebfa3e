/*
 * A toast that shows one danmaku comment with its praise count and praise icon, then fades out on
 * a timer. showComment fills the views and schedules hide message 1 after 5 s. The handler then
 * fades the toast out over 500 ms and sets it GONE. Tapping praise sends a praise request and
 * moves the hide to 2 s. A matching PraiseEvent, received only while the view is attached and
 * registered with the EventBus, updates the shown comment's count and icon.
 */
package com.fentera.comi.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.utils.MessageHandler;
import com.fentera.comi.event.EventBus;
import com.fentera.comi.event.PraiseEvent;
import com.fentera.comi.reader.R;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.user.UserManager;
import com.fentera.comi.widget.danmaku.DanmakuItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DanmakuToast extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout container;

    private TextView contentText;

    private TextView praiseCount;

    private ImageView praiseIcon;

    private DanmakuItem comment = null;

    /**
     * Message 1 hides the toast. It does nothing if the toast is already not visible, so no fade
     * starts on a hidden view.
     */
    private final MessageHandler.MessageCallback hideHandlerCallback = new MessageHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                int isVisible = getVisibility();
                if (isVisible == VISIBLE) {
                    // 渐变动画
                    AlphaAnimation alpha = new AlphaAnimation(1, 0);
                    alpha.setDuration(500);
                    alpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // default: to do nothing
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // default: to do nothing
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Visibility turns GONE only when the fade ends; clearFade removes
                            // this listener so an interrupted fade does not hide the toast.
                            setVisibility(GONE);
                        }
                    });

                    startAnimation(alpha);
                }
                break;
            }
            default:
            }
        }
    };

    /**
     * Holds the single pending hide message; every reschedule removes message 1 first, so only one
     * hide timer runs at a time.
     */
    private final Handler hideHandler = new MessageHandler(hideHandlerCallback);

    public DanmakuToast(Context context) {
        super(context);
        initViews(context);
    }

    public DanmakuToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.danmaku_toast, this);
        ButterKnife.bind(this);

        container = ButterKnife.findById(this, R.id.danmaku_toast_layout);
        contentText = ButterKnife.findById(this, R.id.danmaku_toast_txt);
        praiseCount = ButterKnife.findById(this, R.id.danmaku_toast_praise_txt);
        praiseIcon = ButterKnife.findById(this, R.id.danmaku_toast_praise_img);

        // Only the praise area takes clicks; the text and icon are found just to be updated.
        LinearLayout praiseLayout = ButterKnife.findById(this, R.id.danmaku_toast_praise_layout);
        praiseLayout.setOnClickListener(this);
    }

    public final void showComment(DanmakuItem comment, boolean force, boolean showCommentId) {
        // Without force, a toast that is already visible keeps its current comment and its timer.
        if (!force && getVisibility() == VISIBLE) {
            //  拦截弹幕toast显示
            return;
        }

        // The comment is stored before the null check, so a forced call with null clears the
        // praise target even though nothing is shown.
        this.comment = comment;

        if (this.comment == null || container == null) {
            return;
        }

        String tempContent = comment.getContent();

        // With showCommentId, the text becomes the id, " | " and the content, for example "42 |
        // hello".
        if (showCommentId) {
            tempContent = (comment.commentId + " | " + tempContent);
        }

        contentText.setText(tempContent);
        refreshPraiseState();
        // Any running fade is stopped before the toast is made visible, so a fade that was cut
        // short cannot hide the new comment.
        clearFade();
        setVisibility(VISIBLE);
        // The old hide message is removed before a new one is queued, so each new comment gets a
        // full 5000 ms.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Stops a running fade. Its listener is dropped first: clearing a running animation still ends
     * it, and its end would set the toast GONE.
     */
    private void clearFade() {
        if (getAnimation() != null) {
            getAnimation().setAnimationListener(null);
        }
        clearAnimation();
    }

    private void refreshPraiseState() {
        if (comment == null) {
            return;
        }

        // Counts above 999 show as "999+"; zero or negative counts show as "0".
        if (comment.praiseCount > 0) {
            if (comment.praiseCount <= 999) {
                praiseCount.setText(String.valueOf(comment.praiseCount));
            }
            else {
                praiseCount.setText("999+");
            }
        }
        else {
            praiseCount.setText("0");
        }

        // State 1 selects the praised icon; every other value shows the not-praised icon.
        if (comment.praiseState == 1) {
            praiseIcon.setImageResource(R.drawable.selector_btn_praise);
        }
        else {
            praiseIcon.setImageResource(R.drawable.selector_btn_praise_no);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PraiseEvent event) {

        if (event == null || comment == null) {
            return;
        }

        // Only a successful comment praise for the comment now shown is applied; events for other
        // comments are ignored.
        if (("comment").equals(event.type) && event.success && event.commentId == comment.commentId) {
            // 如果弹幕Toast正在显示的弹幕是当前弹幕，才执行如下操作
            comment.praiseState = event.praiseState;
            // The count goes up by one here, while the new praise state is taken from the event.
            comment.praiseCount = comment.praiseCount + 1;
            refreshPraiseState();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so events are received only while the toast is
        // in a window.
        EventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // 点赞
        if (v.getId() == R.id.danmaku_toast_praise_layout && comment != null) {
            // Praise is sent only for a comment with a non-zero id that is not already praised;
            // the shown count and icon change later, through handleEvent.
            if (comment.commentId != 0 && comment.praiseState != 1) {
                PraiseTask.praiseComment(comment.commentId, 1, UserManager.getUserToken(), UserManager.getCcid(), UserManager.getUserType(), "DanmakuToast");
                // The hide timer restarts at 2000 ms, and any fade in progress is stopped, so the
                // toast stays on screen for two more seconds after the tap.
                hideHandler.removeMessages(1);
                clearFade();
                hideHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }
    }
}
