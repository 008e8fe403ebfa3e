/*
 * Binds the reader activity's view fields to views looked up by resource id, and routes clicks on
 * two of those views to the activity's own onClick. inject must run before the activity reads any
 * of these fields, since they stay null until then; reset clears them again.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.danmaku.DanmakuView;
import com.fentera.comi.view.detailspage.CommentPostView;
import com.fentera.comi.view.reader.ReaderOprationBar;
import com.fentera.comi.reader.view.ReaderRootLayout;

public class CoolReaderActivity$$ViewInjector {
    /**
     * Each findRequiredView lookup is required, and the quoted text names the field for the
     * failure message. The single local view is reused so that the same object can be stored in
     * the field and then given a listener.
     */
    public static void inject(ButterKnife.Finder finder, final CoolReaderActivity target, Object source) {
        View view;
        target.mOptBar = (ReaderOprationBar) finder.findRequiredView(source, 2131230838, "field 'mOptBar'");
        target.mLoadingView = (LoadingView) finder.findRequiredView(source, 2131230837, "field 'mLoadingView'");
        target.mErrorView = (ErrorView) finder.findRequiredView(source, 2131230836, "field 'mErrorView'");
        target.mLvEpCatalog = (ListView) finder.findRequiredView(source, 2131230844, "field 'mLvEpCatalog'");
        target.mLayoutEpCatalog = finder.findRequiredView(source, 2131230843, "field 'mLayoutEpCatalog'");
        target.mReaderStub = (ViewStub) finder.findRequiredView(source, 2131230834, "field 'mReaderStub'");
        target.mGuide = finder.findRequiredView(source, 2131230839, "field 'mGuide'");
        view = finder.findRequiredView(source, 2131230840, "field 'mIvDanmuBtn' and method 'onClick'");
        target.mIvDanmuBtn = view;
        // DebouncingOnClickListener forwards clicks to doClick, so both clickable views end up in
        // the activity's single onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCommentPostView = (CommentPostView) finder.findRequiredView(source, 2131230842, "field 'mCommentPostView'");
        view = finder.findRequiredView(source, 2131230841, "field 'mCommentShadow' and method 'onClick'");
        target.mCommentShadow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDanmakuView = (DanmakuView) finder.findRequiredView(source, 2131230835, "field 'mDanmakuView'");
        target.mRootLayout = (ReaderRootLayout) finder.findRequiredView(source, 2131230833, "field 'mRootLayout'");
    }

    /**
     * Nulls the same twelve fields that inject assigns; the click listeners already set on the
     * views are left in place.
     */
    public static void reset(CoolReaderActivity target) {
        target.mOptBar = null;
        target.mLoadingView = null;
        target.mErrorView = null;
        target.mLvEpCatalog = null;
        target.mLayoutEpCatalog = null;
        target.mReaderStub = null;
        target.mGuide = null;
        target.mIvDanmuBtn = null;
        target.mCommentPostView = null;
        target.mCommentShadow = null;
        target.mDanmakuView = null;
        target.mRootLayout = null;
    }
}
