package com.fentera.comi.fragment;

import android.support.v4.view.ViewPager;

import com.fentera.comi.support.stat.ComiStat;

class RankListFragment$1 implements ViewPager.OnPageChangeListener {
	final RankListFragment fragment;
	
	RankListFragment$1(RankListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int position) {
		// do nothing
	}

	@Override
	public void onPageScrolled(int position, float fSlideOffset, int iOffsetPixels) {
		// do nothing
	}

	@Override
	public final void onPageSelected(int position) {
		if (fragment.rankItems != null) {
			ComiStat.reportRankListOpen(fragment.rankItems.valueAt(position).name);
		}
	}
}
