/*
 * Binds the four views of the timeline fragment from an inflated view tree into its fields and
 * clears them again; inject must run before the fragment touches those fields.
 */
package com.fentera.comi.fragment;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TimeLineTitleBar;

public class TimeLineFragment$$ViewInjector
{
    /**
     * Each lookup is required, so a layout without one of these ids makes the finder fail instead
     * of leaving a field null; the quoted text names the field in that failure.
     */
    public static void inject (ButterKnife.Finder finder, final com.fentera.comi.fragment.TimeLineFragment target, Object source)
    {
        target.viewPager = (ViewPager) finder.findRequiredView(source, 2131231146, "field 'mViewPager'");
        target.titleBar = (TimeLineTitleBar) finder.findRequiredView(source, 2131231147, "field 'mTimeLineTitleBar'");
        target.loadingView = (LoadingView) finder.findRequiredView(source, 2131231149, "field 'mLoadingView'");
        target.errorView = (ErrorView) finder.findRequiredView(source, 2131231148, "field 'mErrorView'");
    }

    /**
     * After this the fragment holds no references to the old views.
     */
    public static void reset (com.fentera.comi.fragment.TimeLineFragment target)
    {
        target.viewPager = null;
        target.titleBar = null;
        target.loadingView = null;
        target.errorView = null;
    }
}
