/*
 * Binds the five view fields of BookCaseFragment. inject looks up each view by id in source
 * through the finder and casts it to the field's type; ButterKnife's findRequiredView fails if a
 * view is absent. reset sets the same five fields back to null, so the fragment holds no views
 * afterwards.
 */
package com.fentera.comi.fragment;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class BookCaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BookCaseFragment target, Object source) {
    target.mTabPageIndicator = (com.astuetz.PagerSlidingTabStrip) finder.findRequiredView(source, R.id.vip_tab_page_indicator, "field 'mTabPageIndicator'");
    target.mViewPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.vip_view_pager, "field 'mViewPager'");
    target.mTitleBar = (com.fentera.comi.view.TitleBar) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mLoadingView = (com.fentera.comi.view.LoadingView) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLayoutTop = finder.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
  }

  public static void reset(BookCaseFragment target) {
    target.mTabPageIndicator = null;
    target.mViewPager = null;
    target.mTitleBar = null;
    target.mLoadingView = null;
    target.mLayoutTop = null;
  }
}
