/*
 * Binds BottomBar's four tab layouts and two icon views from the inflated hierarchy, and clears
 * them again. inject looks up each id with findRequiredView, which throws when the id is absent
 * and names the field in its message; reset sets the same six fields back to null, so any
 * BottomBar method touching them afterwards would throw NullPointerException.
 */
package com.fentera.comi.view;

import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

public class BottomBar$$ViewInjector {
    public static void inject(Finder finder, final BottomBar target, Object source) {
        target.layoutHomePage = (BottomBarItemLayout) finder.findRequiredView(source, R.id.layout_home_page, "field 'mLayoutHomePage'");
        target.layoutBookCase = (BottomBarItemLayout) finder.findRequiredView(source, R.id.layout_bookcase, "field 'mLayoutBookCase'");
        target.layoutRankList = (BottomBarItemLayout) finder.findRequiredView(source, R.id.layout_rankList, "field 'mLayoutRankList'");
        target.layoutTimeLine = (BottomBarItemLayout) finder.findRequiredView(source, R.id.layout_timeLine, "field 'mLayoutTimeLine'");
        target.imgTimeLine = (ImageView) finder.findRequiredView(source, R.id.img_timeLine, "field 'mImgTimeLine'");
        target.bookcaseImage = (ImageView) finder.findRequiredView(source, R.id.iv_bookcase, "field 'mIvBookcase'");
    }

    public static void reset(BottomBar target) {
        target.layoutHomePage = null;
        target.layoutBookCase = null;
        target.layoutRankList = null;
        target.layoutTimeLine = null;
        target.imgTimeLine = null;
        target.bookcaseImage = null;
    }
}
