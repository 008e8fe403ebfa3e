/*
 * Binds ReaderBottomView's child views and click handlers. inject finds each required view by
 * resource id in source through the Finder, casts it and stores it in a field of target. It
 * attaches three debounced listeners that all forward to target.onClick, which tells the views
 * apart by id. reset clears the stored view fields.
 */
package com.fentera.comi.view.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class ReaderBottomView$$ViewInjector
{
    public static void inject(Finder finder, ReaderBottomView target, Object source)
    {
        target.bottomLayout = (finder.findRequiredView(source, 2131231359, "field 'mLayoutBottom'"));
        target.praiseCountView = ((TextView)finder.findRequiredView(source, 2131231362, "field 'mTvPraiseCount'"));
        target.commentCountView = ((TextView)finder.findRequiredView(source, 2131231364, "field 'mTvCommentCount'"));
        // The praise icon is both stored and made clickable, so it is looked up once and used for
        // both.
        View localView = finder.findRequiredView(source, 2131231361, "field 'mIvPraise' and method 'onClick'");
        target.praiseIcon = ((ImageView)localView);
        localView.setOnClickListener(new PraiseClickListener(target));
        // The share and comment-count views only get listeners and are not stored in fields.
        finder.findRequiredView(source, 2131231365, "method 'onClick'").setOnClickListener(new ShareClickListener(target));
        finder.findRequiredView(source, 2131231363, "method 'onClick'").setOnClickListener(new CommentCountClickListener(target));
    }

    /**
     * Clears the four view fields; the listeners already on the views keep their reference to
     * target.
     */
    public static void reset(ReaderBottomView target)
    {
        target.bottomLayout = null;
        target.praiseCountView = null;
        target.commentCountView = null;
        target.praiseIcon = null;
    }

    /**
     * Each listener keeps the target and passes the clicked view to its onClick;
     * DebouncingOnClickListener calls doClick.
     */
    static final class PraiseClickListener extends DebouncingOnClickListener {
        final ReaderBottomView owner;

        PraiseClickListener(ReaderBottomView target) {
            owner = target;
        }

        @Override
        public final void doClick(View view) {
            owner.onClick(view);
        }
    }

    static final class ShareClickListener extends DebouncingOnClickListener {
        final ReaderBottomView owner;

        ShareClickListener(ReaderBottomView target) {
            owner = target;
        }

        @Override
        public final void doClick(View view) {
            owner.onClick(view);
        }
    }

    static final class CommentCountClickListener extends DebouncingOnClickListener {
        final ReaderBottomView owner;

        CommentCountClickListener(ReaderBottomView target) {
            owner = target;
        }

        @Override
        public final void doClick(View view) {
            owner.onClick(view);
        }
    }
}
