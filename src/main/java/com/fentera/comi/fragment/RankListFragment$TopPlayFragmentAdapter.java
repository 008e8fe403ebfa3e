package com.fentera.comi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.fentera.comi.task.business.RankListTask$RankItem;

class RankListFragment$TopPlayFragmentAdapter
		extends
		ComiFragmentPagerAdapter
		implements
		PagerSlidingTabStrip.IconTabProvider {
	final RankListFragment fragment;

	ComiFragmentCacher     pageCache;

	public RankListFragment$TopPlayFragmentAdapter(RankListFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
		// Sized from the first result; the pages hold one slot for each rank item.
		pageCache = new ComiFragmentCacher(fragment.rankItems.size());
	}
	
	@Override
	public final int a() {
		return fragment.rankItems != null ? fragment.rankItems.size() : 0;
	}

	@Override
	public final CharSequence a(int position) {
		return fragment.rankItems != null ?  fragment.rankItems.valueAt(position).name : "";
	}

	@Override
	public final void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
		
		// Releases the cached page once the pager destroys it, so getItem builds a new one.
		pageCache.releaseAt(position);
	}

	@Override
	public int a_(int position) {
		// Tab icons repeat every three tabs, e.g. position 4 uses the second icon.
		switch (position%3) {
			case 0:
				return 2130837718;
			case 1:
				return 2130837719;
			case 2:
				return 2130837720;
			default:
				break;
		}
		
		return 2130837718;
	}

	@Override
	public final Fragment getItem(int index) {
		ComiFragmentBase page = pageCache.get(index);
		if (page == null) {
			page = RankListPageFragment.newInstance();
			
			if (fragment.rankItems != null) {
				RankListTask$RankItem item = fragment.rankItems.valueAt(index);
				((RankListPageFragment)(page)).setRankData(item.updateTime, item.comiList);
			}
			
			pageCache.put(index, page);
		}
		
		return page;
	}
}
