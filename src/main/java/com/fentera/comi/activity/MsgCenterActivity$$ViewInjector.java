package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.view.detailspage.CommentPostView;

/**
 * Binds views from the activity layout to fields and hooks clicks, all routed to onClick.
 */
public class MsgCenterActivity$$ViewInjector
{

    /**
     * Must run before the activity uses any of these fields; onCreate calls it right after
     * setContentView.
     */
    public static void inject(ButterKnife.Finder finder, final MsgCenterActivity target, Object obj)
    {
        target.mVpMsgCenter = (ViewPager)finder.a(obj, 2131230923, "field 'mVpMsgCenter'");
        View view = finder.a(obj, 2131230920, "field 'mTvMsgToMe' and method 'onClick'");
        target.mTvMsgToMe = (TextView)view;
        view.setOnClickListener(new MsgCenterActivity$$ViewInjector$1(target));
        view = finder.a(obj, 2131230921, "field 'mTvMsgFromMe' and method 'onClick'");
        target.mTvMsgFromMe = (TextView)view;
        view.setOnClickListener(new MsgCenterActivity$$ViewInjector$2(target));
        target.mCommentPostView = (CommentPostView)finder.a(obj, 2131230922, "field 'mCommentPostView'");
        view = finder.a(obj, 2131230924, "field 'mImgCommentShadow' and method 'onClick'");
        target.mImgCommentShadow = (ImageView)view;
        view.setOnClickListener(new MsgCenterActivity$$ViewInjector$3(target));
        // This view is only given a click handler and is not stored in a field.
        finder.a(obj, 2131230919, "method 'onClick'").setOnClickListener(new MsgCenterActivity$$ViewInjector$4(target));
    }

    /**
     * Nulls the bound fields so the activity no longer holds the views.
     */
    public static void reset(MsgCenterActivity activity)
    {
        activity.mVpMsgCenter = null;
        activity.mTvMsgToMe = null;
        activity.mTvMsgFromMe = null;
        activity.mCommentPostView = null;
        activity.mImgCommentShadow = null;
    }
}
