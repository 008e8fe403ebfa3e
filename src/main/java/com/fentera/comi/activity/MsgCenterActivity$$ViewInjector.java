/*
 * Binds the message center activity's views from its inflated layout and wires up their clicks.
 * inject looks up each view by its numeric id, stores most of them in the target's fields, and
 * attaches debouncing click listeners that all forward to the target's onClick. reset clears the
 * stored fields again. inject needs the layout to be inflated first, because every lookup is
 * required.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.view.detailspage.CommentPostView;
import butterknife.internal.DebouncingOnClickListener;

public class MsgCenterActivity$$ViewInjector
{

    /**
     * Each findRequiredView call fails if the id is absent from the layout; the text argument
     * names the field or method in that error.
     */
    public static void inject(ButterKnife.Finder finder, final MsgCenterActivity target, Object obj)
    {
        target.mVpMsgCenter = (ViewPager)finder.findRequiredView(obj, 2131230923, "field 'mVpMsgCenter'");
        // One local view is reused for every view that needs both a field and a click listener; it
        // is cast into the field before the listener is attached.
        View view = finder.findRequiredView(obj, 2131230920, "field 'mTvMsgToMe' and method 'onClick'");
        target.mTvMsgToMe = (TextView)view;
        view.setOnClickListener(new MsgToMeClickListener(target));
        view = finder.findRequiredView(obj, 2131230921, "field 'mTvMsgFromMe' and method 'onClick'");
        target.mTvMsgFromMe = (TextView)view;
        view.setOnClickListener(new MsgFromMeClickListener(target));
        target.mCommentPostView = (CommentPostView)finder.findRequiredView(obj, 2131230922, "field 'mCommentPostView'");
        view = finder.findRequiredView(obj, 2131230924, "field 'mImgCommentShadow' and method 'onClick'");
        target.mImgCommentShadow = (ImageView)view;
        view.setOnClickListener(new CommentShadowClickListener(target));
        // This view only gets a click listener and is never stored in a field.
        finder.findRequiredView(obj, 2131230919, "method 'onClick'").setOnClickListener(new BackClickListener(target));
    }

    /**
     * Only the field references are dropped; the click listeners set by inject stay on the views.
     */
    public static void reset(MsgCenterActivity activity)
    {
        activity.mVpMsgCenter = null;
        activity.mTvMsgToMe = null;
        activity.mTvMsgFromMe = null;
        activity.mCommentPostView = null;
        activity.mImgCommentShadow = null;
    }

    /**
     * Each listener keeps the activity and forwards the click to its shared onClick, which tells
     * the views apart by id. The debouncing base class drops a click that follows another too
     * quickly.
     */
    static final class MsgToMeClickListener extends DebouncingOnClickListener
    {

        @Override
        public final void doClick(View view)
        {
            target.onClick(view);
        }

         final MsgCenterActivity target;

        MsgToMeClickListener(MsgCenterActivity activity)
        {
            target = activity;
        }
    }

    static final class MsgFromMeClickListener extends DebouncingOnClickListener
    {

        @Override
        public final void doClick(View view)
        {
            target.onClick(view);
        }

         final MsgCenterActivity target;

        MsgFromMeClickListener(MsgCenterActivity activity)
        {
            target = activity;
        }
    }

    static final class CommentShadowClickListener extends DebouncingOnClickListener
    {

        @Override
        public final void doClick(View view)
        {
            target.onClick(view);
        }

         final MsgCenterActivity target;

        CommentShadowClickListener(MsgCenterActivity activity)
        {
            target = activity;
        }
    }

    static final class BackClickListener extends DebouncingOnClickListener
    {

        @Override
        public final void doClick(View view)
        {
            target.onClick(view);
        }

         final MsgCenterActivity target;

        BackClickListener(MsgCenterActivity activity)
        {
            target = activity;
        }
    }
}
