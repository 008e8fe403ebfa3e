/*
 * Base view holder for post rows. It reads the post's rich parts to build the content line and to
 * fill up to three image views, and it hides whatever has nothing to show. Subclasses own view
 * lookup and click handling. listener is kept as a plain Object for them to cast.
 */
package com.fentera.comi.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.widget.ComiImageView;

/**
 * Post row of the recommendation lists: title, text, up to three images and the author's avatar
 * (id post_item_user_avatar). Subclasses look up their views in bindViews, set mPostInfo, then call
 * bindText() and bindImages().
 */
public abstract class BaseRecHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final Context mContext;
    protected final Object listener;
    protected PostInfo mPostInfo;
    protected UserInfo mAuthor;
    protected TextView mTitleView;
    protected TextView mContentView;
    protected View mImageLayout;
    protected ComiImageView mImageLeft;
    protected ComiImageView mImageMiddle;
    protected ComiImageView mImageRight;
    protected View mPostLayout;
    protected View mUserAvatar;

    public BaseRecHolder(View view, Object listener) {
        super(view);
        mContext = view.getContext();
        this.listener = listener;
        // The avatar is looked up before bindViews, so subclasses can already use mUserAvatar
        // inside it.
        mUserAvatar = view.findViewById(R.id.post_item_user_avatar);
        // Called from the constructor, before subclass field initializers run. bindViews should
        // only assign views, or its values may be overwritten afterwards.
        bindViews();
    }

    protected abstract void bindViews();

    /** The title, and the post's text parts joined as its content line. */
    protected void bindText() {
        // mPostInfo must be set before this call, since a null post throws here.
        StringBuilder text = new StringBuilder();
        if (mPostInfo.post_rich != null) {
            for (PostInfo.PostRich rich : mPostInfo.post_rich) {
                // Text parts are joined with no separator, and image parts and null texts are
                // skipped. For example, parts "ab" and "cd" give "abcd".
                if (PostInfo.POST_RICH_TEXT.equals(rich.content_type) && rich.text != null) {
                    text.append(rich.text);
                }
            }
        }
        mTitleView.setText(mPostInfo.post_title);
        mContentView.setText(text);
        // An empty result hides the content line with GONE, so it takes no space.
        mContentView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** True when the post has neither text nor images besides its title. */
    protected boolean isTitleOnly() {
        // Any rich part counts, text or image. An empty list and a null list both mean title only.
        return mPostInfo.post_rich == null || mPostInfo.post_rich.isEmpty();
    }

    /** Shows the post's first three images; the row is hidden when it has none. */
    protected void bindImages() {
        ComiImageView[] views = new ComiImageView[] { mImageLeft, mImageMiddle, mImageRight };
        int count = 0;
        if (mPostInfo.post_rich != null) {
            for (PostInfo.PostRich rich : mPostInfo.post_rich) {
                // Images past the third are ignored, though the loop still walks the remaining
                // parts.
                if (PostInfo.POST_RICH_IMG.equals(rich.content_type) && count < views.length) {
                    views[count].setVisibility(View.VISIBLE);
                    views[count].loadImage(rich.img_url, null);
                    count++;
                }
            }
        }
        // Unused slots become INVISIBLE rather than GONE, so one or two images keep their column
        // width and position. With one image, the middle and right slots are blank.
        for (int i = count; i < views.length; i++) {
            views[i].setVisibility(View.INVISIBLE);
        }
        // With no images the whole strip is GONE.
        mImageLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
