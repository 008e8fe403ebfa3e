/*
 * Shows a user's avatar inside a border ring that fills the parent view. The layout holds an inner
 * avatar image and a border image, and the inner avatar takes its padding and circle settings from
 * XML attributes. loadBorder looks up a border image URL for a level. When there is one, the
 * border image is shown; when there is none, the inner avatar draws its own circle instead. On
 * every measure, the inner avatar's margins are set to one eleventh of the measured width, so it
 * sits inside the ring.
 */
package com.fentera.comi.widget;


import com.fentera.comi.Configs;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.fentera.comi.task.business.LevelConfigTask;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.ui.R;

/**
 * 主角头像
 * <P>头像自带一个边框图片,可以填满父视图显示
 */
public class UserAvatarView extends RelativeLayout {
    /**
     * Public so callers can load images directly. It is set by initViews before readAttributes
     * writes circle settings into it.
     */
    public UserAvatarInnerImageView    innerAvatarView;       /* 用户头像 */
    public ComiImageView               borderView;         /* 头像的边框,会随着用户等级变更 */

    public UserAvatarView(Context context) {
        super(context);
        initViews(context);
        // With no AttributeSet, only the padding attribute is read, so the inner avatar keeps its
        // own circle defaults.
        readAttributes(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        readAttributes(context, attrs);
    }

    /**
     * Must run before readAttributes, which dereferences innerAvatarView and borderView.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_avatar_view, this);
        innerAvatarView = (UserAvatarInnerImageView) findViewById(R.id.user_avatar_inner_imgview);
        borderView      = (ComiImageView)            findViewById(R.id.user_avatar_border_imgview);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // 系统属性
        TypedArray systemAttributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.padding});
        if (systemAttributes != null) {
            try {
                int padding = systemAttributes.getDimensionPixelOffset(0, -1);
                innerAvatarView.setPadding(padding, padding, padding, padding);
                this.setPadding(0, 0, 0, 0);
            } finally {
                // Recycled in finally so the TypedArray is returned even if setPadding throws.
                systemAttributes.recycle();
            }
        }
        // 自定义属性,设置到内部头像上
        if (attrs != null) {
            TypedArray customAttributes = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarView);
            try {
                innerAvatarView.circleWidth = customAttributes.getDimensionPixelSize(R.styleable.UserAvatarView_avatar_circle_width,
                        innerAvatarView.getResources().getDimensionPixelSize(R.dimen.author_avatar_circle_width));
                innerAvatarView.circleColor = customAttributes.getColor(R.styleable.UserAvatarView_avatar_circle_color,
                        innerAvatarView.getResources().getColor(R.color.common_color_white_alpha));
                innerAvatarView.startAngle = customAttributes.getInteger(R.styleable.UserAvatarView_avatar_start_angle, 0);
                innerAvatarView.sweepAngle = customAttributes.getInteger(R.styleable.UserAvatarView_avatar_sweep_angle, 360);
                innerAvatarView.lineColor = customAttributes.getColor(R.styleable.UserAvatarView_avatar_line_color,
                        innerAvatarView.getResources().getColor(android.R.color.transparent));
                innerAvatarView.isAuthor = customAttributes.getBoolean(R.styleable.UserAvatarView_avatar_is_author, false);
            } finally {
                customAttributes.recycle();
            }
        }
    }

    /**
     * 显示默认头像,无等级
     */
    public final void setDefaultAvatar() {
        innerAvatarView.loadAvatarResource(com.fentera.comi.R.drawable.self_avatar_notlogin);
        // Level 0 picks whatever border the privilege lookup gives level 0, or the drawn circle if
        // it gives none.
        loadBorder(0);
    }

    /**
     * 加载 边框 从添加中读取出来
     */
    public final void loadBorder(int level) {
        // Exactly one of the border image or the inner drawn circle is active after this method,
        // so the two never stack.
        String strBorderUrl = LevelConfigTask.findPrivilegeUrl("avatar_border", level);
        if (TextTool.isEmpty(strBorderUrl)) {
            // 默认的边框图片为空时,使用drawCircle来绘制边框
            borderView.setController(null);
            borderView.setVisibility(GONE);
            innerAvatarView.setIsDrawCircle(true);
        } else {
            borderView.setVisibility(VISIBLE);
            borderView.loadImage(Configs.getImageUrl(strBorderUrl, 0), null);
            innerAvatarView.setIsDrawCircle(false);
        }

    }

    /**
     * 用户头像的赋值,只赋值头像,不用赋值等级
     */
    public final void setAvatar(String avatarUrl, String defaultAvatar) {
        // Resets the border to level 0 first, so a reused view does not keep a previous user's
        // level border.
        loadBorder(0);
        innerAvatarView.loadAvatar(avatarUrl, defaultAvatar);
    }


    /**
     * 用户头像的赋值,带 边框的
     */
    public final void setAvatarWithBorder(String avatarUrl, String defaultAvatar, int level) {

        innerAvatarView.loadAvatar(avatarUrl, defaultAvatar);
        loadBorder(level);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LayoutParams avatarParams = (LayoutParams) innerAvatarView.getLayoutParams();
        if (avatarParams != null) {
            // For example, a measured width of 110 px gives a 10 px margin on every side, leaving
            // a 90 px avatar inside the ring.
            int leftMargin  = (int) ((float)getMeasuredWidth() / 11F);
            int topMargin   = leftMargin;
            int rightMargin = leftMargin;
            int bottomMargin = leftMargin;
            avatarParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            innerAvatarView.setLayoutParams(avatarParams);
            // A new layout pass is requested so the margins just set take effect.
            requestLayout();
        }
    }

    public void setIsActor(boolean isActor) {
        innerAvatarView.setIsActor(isActor);
    }

    public void setIsAuthor(boolean isAuthor) {
        innerAvatarView.setIsAuthor(isAuthor);
    }
}
