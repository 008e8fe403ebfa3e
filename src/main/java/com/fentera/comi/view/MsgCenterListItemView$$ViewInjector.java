/*
 * Binds the message center row's root, comic info block, comment, avatar, author, cover, title,
 * description, time and delete views. Four of them are wired to click listeners that all forward
 * to the row's handleClick. The row's constructor reads layoutRoot, layoutComicInfo and
 * innerComment right after injection, so all three must be bound here. reset nulls every field
 * that inject set.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MsgCenterListItemView$$ViewInjector {
    /**
     * Views are looked up in the order listed; if any id is missing, findRequiredView fails and
     * the fields after it stay unset, along with any listeners not yet attached.
     */
    public static void inject(ButterKnife.Finder finder, MsgCenterListItemView view, Object source) {
        view.layoutRoot = finder.findRequiredView(source, 2131231227, "field \'mLayoutRoot\'");
        View comicInfoView = finder.findRequiredView(source, 2131231232, "field \'mLayoutComicInfo\' and method \'onClick\'");
        view.layoutComicInfo = comicInfoView;
        // The four listener classes, one per clickable view, differ only in name: each holds the
        // row and passes the clicked view to handleClick, which branches on its id.
        comicInfoView.setOnClickListener(new ComicInfoClickListener(view));
        View innerCommentView = finder.findRequiredView(source, 2131231236, "field \'mTvInnerComment\' and method \'onClick\'");
        view.innerComment = ((TextView) innerCommentView);
        innerCommentView.setOnClickListener(new InnerCommentClickListener(view));
        View outerCommentView = finder.findRequiredView(source, 2131231237, "field \'mTvOutterComment\' and method \'onClick\'");
        view.outerComment = ((TextView) outerCommentView);
        outerCommentView.setOnClickListener(new OuterCommentClickListener(view));
        // These six views get no click listener of their own.
        view.outerAvatar = ((ImageView) finder.findRequiredView(source, 2131231228, "field \'mIvOutterAvatar\'"));
        view.outerAuthor = ((TextView) finder.findRequiredView(source, 2131231229, "field \'mTvOutterAuthor\'"));
        view.comicCover = ((ComiBasicImageView) finder.findRequiredView(source, 2131231233, "field \'mIvComicCover\'"));
        view.comicTitle = ((TextView) finder.findRequiredView(source, 2131231234, "field \'mTvComicTitle\'"));
        view.comicDescribe = ((TextView) finder.findRequiredView(source, 2131231235, "field \'mTvComicDescribe\'"));
        view.msgTime = ((TextView) finder.findRequiredView(source, 2131231230, "field \'mTvMsgTime\'"));
        View deleteView = finder.findRequiredView(source, 2131231231, "field \'mTvDelete\' and method \'onClick\'");
        view.deleteButton = ((TextView) deleteView);
        deleteView.setOnClickListener(new DeleteClickListener(view));
        return;
    }

    /**
     * reset clears all eleven bound fields but does not detach the listeners, which stay on the
     * views and keep a reference to the row.
     */
    public static void reset(MsgCenterListItemView view) {
        view.layoutRoot = null;
        view.layoutComicInfo = null;
        view.innerComment = null;
        view.outerComment = null;
        view.outerAvatar = null;
        view.outerAuthor = null;
        view.comicCover = null;
        view.comicTitle = null;
        view.comicDescribe = null;
        view.msgTime = null;
        view.deleteButton = null;
        return;
    }

    /**
     * DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
     * posts after a click, so a quick double tap reaches doClick once.
     */
    static final class ComicInfoClickListener extends DebouncingOnClickListener {
        final MsgCenterListItemView view;

        ComicInfoClickListener(MsgCenterListItemView view) {
            this.view = view;
        }

        @Override
        public final void doClick(View clickedView) {
            this.view.handleClick(clickedView);
        }
    }

    static final class InnerCommentClickListener extends DebouncingOnClickListener {
        final MsgCenterListItemView view;

        InnerCommentClickListener(MsgCenterListItemView view) {
            this.view = view;
        }

        @Override
        public final void doClick(View clickedView) {
            this.view.handleClick(clickedView);
        }
    }

    static final class OuterCommentClickListener extends DebouncingOnClickListener {
        final MsgCenterListItemView view;

        OuterCommentClickListener(MsgCenterListItemView view) {
            this.view = view;
        }

        @Override
        public final void doClick(View clickedView) {
            this.view.handleClick(clickedView);
        }
    }

    static final class DeleteClickListener extends DebouncingOnClickListener {
        final MsgCenterListItemView view;

        DeleteClickListener(MsgCenterListItemView view) {
            this.view = view;
        }

        @Override
        public final void doClick(View clickedView) {
            this.view.handleClick(clickedView);
        }
    }
}
