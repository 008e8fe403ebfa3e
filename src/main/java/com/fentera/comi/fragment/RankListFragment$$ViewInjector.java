/*
 * Binds the rank screen's pager, tab strip, loading view and error view from its layout by id, and
 * clears them again. inject uses findRequiredView, which fails with the given description text
 * when a view is absent. reset nulls all four fields so the fragment stops referencing views that
 * are gone.
 */
package com.fentera.comi.fragment;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;

public class RankListFragment$$ViewInjector {
	  public static void inject(ButterKnife.Finder finder, final com.fentera.comi.fragment.RankListFragment target, Object source) {
	    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.fragment_ranklist_pager, "field 'mViewPager'");
	    target.tabStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.fragment_ranklist_indicator, "field 'mTabPageIndicator'");
	    target.loadingView = (LoadingView) finder.findRequiredView(source, R.id.fragment_ranklist_loading, "field 'mLoadingView'");
	    target.errorView = (ErrorView) finder.findRequiredView(source, R.id.fragment_ranklist_error, "field 'mErrorView'");
	  }

	  public static void reset(com.fentera.comi.fragment.RankListFragment target) {
	    target.viewPager = null;
	    target.tabStrip = null;
	    target.loadingView = null;
	    target.errorView = null;
	  }
	}
