/*
 * Stacks two layers in a FrameLayout: the lines view fills the whole area, and above it sits a
 * vertical column with a head row (author, then flag text) and the reply text. setCommentInfo
 * fills only the author and the text; flag, txtFlag and the lines view are public and set from
 * outside.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.data.model.CommentInfo;

/**
 * One quoted reply inside a comment: the nesting lines behind, and the floor number, author and
 * text in front. CommentBaseView sets the floor (flag), the line depth and the indent.
 */
public class CommentReplyView extends FrameLayout {
    public int flag = 0;
    public TextView txtFlag;
    public CommentLinesView linesView;
    public LinearLayout contentView;
    final TextView txtAuthor;
    final TextView txtContent;

    public CommentReplyView(Context context) {
        super(context);
        linesView = new CommentLinesView(context);
        // Added first, so it is drawn under the content.
        addView(linesView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(context);
        txtAuthor = new TextView(context);
        txtAuthor.setTextSize(12);
        // Width 0 with weight 1 gives the author the spare width and pushes the flag text to the
        // right end.
        head.addView(txtAuthor, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        txtFlag = new TextView(context);
        txtFlag.setTextSize(12);
        head.addView(txtFlag);
        contentView.addView(head);
        txtContent = new TextView(context);
        contentView.addView(txtContent);
        addView(contentView);
    }

    public void setCommentInfo(CommentInfo info) {
        // Null info clears both texts instead of keeping the previous reply's.
        txtAuthor.setText(info != null ? info.nickname : null);
        txtContent.setText(info != null ? info.comment_txt : null);
    }
}
