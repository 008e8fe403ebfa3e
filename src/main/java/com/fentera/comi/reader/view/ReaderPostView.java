/*
 * Shows one post card on the reader page: the user's avatar, nickname and identity icon, the
 * post's reply count and title, its first text block, and an optional image strip. bindPost fills
 * the views and keeps the post, the user and the image flag in fields. handleEvent reuses that
 * user and flag when a PostEvent of type 1 asks for a rebind. The view subscribes to events only
 * between attach and detach. A click passes the stored post and user to ReaderAdProvider's static
 * listener.
 */
package com.fentera.comi.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PostEvent;
import com.fentera.comi.reader.R;
import com.fentera.comi.reader.ReaderAdProvider;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.PostItemThreeImages;
import com.fentera.comi.widget.UserAvatarView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 阅读页的帖子卡片
 */
public class ReaderPostView extends RelativeLayout implements View.OnClickListener {

    private UserAvatarView      avatar;
    private TextView            nickname;
    private TextView            title;
    private TextView            content;
    private PostItemThreeImages images;

    private ImageView identityIcon;
    private TextView  replyCount;

    // 数据源
    private PostInfo postInfo = null;
    private UserInfo userInfo = null;
    /**
     * Kept so a rebind from handleEvent shows or hides images the same way as the last bindPost
     * call.
     */
    private boolean  showImages = true;

    public ReaderPostView(Context context) {
        super(context);
        initViews(context);
    }

    public ReaderPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as the parent adds the layout's children straight into it, so
        // every findViewById below depends on this call running first.
        LayoutInflater.from(context).inflate(R.layout.reader_post_view, this);

        avatar = (UserAvatarView) findViewById(R.id.post_item_user_avatar);
        nickname = (TextView) findViewById(R.id.post_item_nickname);
        content = (TextView) findViewById(R.id.post_item_content);
        images = (PostItemThreeImages) findViewById(R.id.post_item_images);
        title = (TextView) findViewById(R.id.post_item_title);

        // 作者标识图标
        identityIcon = (ImageView) findViewById(R.id.post_item_iv_identity);

        // 评论数
        replyCount = (TextView) findViewById(R.id.post_item_reply_count);

        setOnClickListener(this);
    }

    /**
     * 绑定POST
     *
     * @param postInfo  帖子信息,可为空
     * @param userInfo  发帖用户信息,可为空
     * @param showImage 是否显示图片区域
     */
    final void bindPost(PostInfo postInfo, UserInfo userInfo, boolean showImage) {
        this.postInfo = postInfo;
        this.userInfo = userInfo;
        this.showImages = showImage;

        // Each user field falls back to an empty string, null or 0, so a card can be bound with no
        // user at all.
        nickname.setText(null == userInfo ? "" : userInfo.nickname);

        // The author flag is true only when a user is present and author_id is nonzero.
        avatar.setIsAuthor(null != userInfo && userInfo.author_id != 0);
        avatar.setAvatarWithBorder(null == userInfo ? null : userInfo.avatar,
                null == userInfo ? null : userInfo.icon,
                null == userInfo || null == userInfo.level_info ? 0 : userInfo.level_info.level);

        // 评论数
        {
            // With no post the counter shows ConvertTool.formatCount(0) instead of failing.
            final String replyCountText = ConvertTool.formatCount((null == postInfo) ? 0 : postInfo.reply_count);
            replyCount.setText(replyCountText);
        }
        // 身份标识: 1-作者, 2-官方, 4-演员
        if (userInfo != null && userInfo.identity == 1) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setImageResource(R.drawable.identity_author);
        } else if (userInfo != null && userInfo.identity == 2) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setImageResource(R.drawable.identity_offical);
        } else if (userInfo != null && userInfo.identity == 4) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setImageResource(R.drawable.identity_actor);
        } else {
            identityIcon.setVisibility(View.GONE);
            identityIcon.setImageDrawable(null);
        }

        // 帖子标题
        if (null != postInfo && !TextTool.isEmpty(postInfo.post_title)) {
            title.setText(postInfo.post_title);
            title.setVisibility(VISIBLE);
        } else {
            title.setText(null);
            title.setVisibility(GONE);
        }

        // Uses the first rich block whose content_type is "text" and whose text is non-empty, then
        // stops. For example, [image, text "", text "hi", text "bye"] yields "hi".
        String text = null;
        if (null != postInfo && null != postInfo.post_rich) {
            for (PostInfo.PostRich rich : postInfo.post_rich) {
                if ("text".equals(rich.content_type) && !TextTool.isEmpty(rich.text)) {
                    text = rich.text;
                    break;
                }
            }
        }

        boolean hasContent = !TextTool.isEmpty(text);
        if (hasContent) {
            content.setText(text);
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
            content.setText(null);
        }
        // The title's paint follows whether a content line is shown: bold at the 15 size above
        // content, regular at the 14 size when the title stands alone.
        if (hasContent) {
            title.getPaint().setFakeBoldText(true);
            title.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.common_font_size_15));
        } else {
            title.getPaint().setFakeBoldText(false);
            title.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.common_font_size_14));
        }

        // When images are off, the strip is hidden and cleared rather than given the post.
        if (showImage) {
            images.setVisibility(VISIBLE);
            images.setPost(postInfo);
        } else {
            images.setVisibility(GONE);
            images.clear();
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PostEvent event) {
        if (null == event) {
            return;
        }

        switch (event.eventType) {
            case 1:
                // Only type 1 with a non-empty list rebinds, using the first post with the current
                // user and image flag. Other types and empty lists leave the card as it is.
                if (null != event.posts && event.posts.size() > 0) {
                    bindPost(event.posts.get(0), userInfo, showImages);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        // Registering here and unregistering in onDetachedFromWindow limits event delivery to
        // cards that are on screen.
        EventCenter.register(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing. postInfo and userInfo can still be null if
        // bindPost was never called.
        if (null != ReaderAdProvider.postClickListener) {
            ReaderAdProvider.postClickListener.onPostClick(getContext(), postInfo, userInfo, "\u9605\u8bfb\u9875");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventCenter.unregister(this);
        super.onDetachedFromWindow();
    }
}
