/*
 * A message center row showing an author, a time, two comments, a comic block and a delete button,
 * with bordered backgrounds built in code. The constructor injects the views first because the
 * background setup needs them. comicInfo, comment, comicId and listener are filled from outside.
 * handleClick reads them to either open the comic's details page or report the click to the
 * adapter's listener.
 */
package com.fentera.comi.view;


import com.fentera.comi.Intents;
import com.fentera.comi.adapter.MsgCenterListAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.adapter.MsgCenterListAdapter.MsgCenterListAdapterListener;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;

public class MsgCenterListItemView extends LinearLayout {

    View layoutRoot;

    public ImageView outerAvatar;
    public TextView outerAuthor;

    public TextView  msgTime;

    public TextView  innerComment;

    public TextView  outerComment;

    public TextView  deleteButton;

    View layoutComicInfo;
    public ComiBasicImageView comicCover;
    public TextView comicTitle;
    public TextView comicDescribe;

    public ComicInfo comicInfo;
    public CommentInfo comment;
    /**
     * Zero means no comic, and handleClick then ignores taps on the comic block.
     */
    public long comicId = 0;
    public long commentId = 0;

    // 标题的风格span
    public ForegroundColorSpan titleColorSpan;

    public RectBorderDrawable borderDrawable;

    public MsgCenterListAdapter.MsgCenterListAdapterListener listener;

    public MsgCenterListItemView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(2130903126, this);
        ButterKnife.inject(this);

        final Resources resources = getResources();
        // Created once per row and exposed publicly; nothing in this class applies it.
        titleColorSpan = new ForegroundColorSpan(resources.getColor(2131099674));

        borderDrawable = new RectBorderDrawable();
        borderDrawable.setColors(Color.WHITE, resources.getColor(2131099687));
        // The same pixel size from one dimension resource is used for both insets.
        borderDrawable.setInsets(
                resources.getDimensionPixelSize(2131165251),
                resources.getDimensionPixelSize(2131165251));
        layoutRoot.setBackgroundDrawable(borderDrawable);

        RectBorderDrawable comicInfoBackground = new RectBorderDrawable();
        comicInfoBackground.setColors(Color.WHITE, resources.getColor(2131099687));
        comicInfoBackground.setPressedColor(resources.getColor(2131099685));
        // The comic block and the inner comment get a pressed color and all three edge flags set,
        // while the root border only gets insets.
        comicInfoBackground.setEdgesVisible(true, true, true);
        layoutComicInfo.setBackgroundDrawable(comicInfoBackground);

        RectBorderDrawable bkInner = new RectBorderDrawable();
        bkInner.setColors(resources.getColor(2131099676), resources.getColor(2131099687));
        bkInner.setPressedColor(resources.getColor(2131099685));
        bkInner.setEdgesVisible(true, true, true);
        innerComment.setBackgroundDrawable(bkInner);

    }

    public final void handleClick(View view) {

        switch (view.getId()) {

            case R.id.tv_delete:
                if (listener != null) {
                    // The delete button reports through onCommentClick with the current comment,
                    // and the listener decides what that click does.
                    listener.onCommentClick(comment);
                }
                break;

            case R.id.layout_comic_info:
                // Example: with comicId 42, the tap opens the details page for comic 42, tagged
                // "msg_center" with a fixed area label.
                if(comicId != 0) {
                    getContext().startActivity(new Intents.Builder(getContext(), DetailsPageActivity.class)
                            .setComicFrom(comicId, "msg_center")
                            .setArea(0L, "消息中心")
                            .intent);
                }
                break;

            case R.id.tv_inner_comment:
                if (listener != null) {
                    listener.onCommentComicClick(comment, comicInfo);
                }
                break;

            // Inner and outer comment taps make the same onCommentComicClick call, so the listener
            // cannot tell which one was tapped.
            case R.id.tv_outer_comment:
                if (listener != null) {
                    listener.onCommentComicClick(comment, comicInfo);
                }
                break;

            default:
                break;
        }
    }
}
