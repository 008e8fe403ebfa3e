package com.fentera.comi.fragment;

import android.util.SparseArray;

import com.fentera.comi.task.business.RankListTask$GetTopPlayTaskListener;
import com.fentera.comi.task.business.RankListTask$RankItem;

class RankListFragment$GetTopPlayTaskListenerImpl
		implements
		RankListTask$GetTopPlayTaskListener {
	final RankListFragment fragment;

	private RankListFragment$GetTopPlayTaskListenerImpl(
			RankListFragment fragment) {
		this.fragment = fragment;
	}

	RankListFragment$GetTopPlayTaskListenerImpl(
			RankListFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public void onFailure() {
		// Sets the visible flag again so a later retry can pass the check in requestData.
		fragment.markVisible();
		RankListFragment.showErrorView(fragment);
	}

	@Override
	public void onRankLoaded(SparseArray<RankListTask$RankItem> rankItems) {
		// Defaults 0 and 1 differ, so a missing old or new entry for the current page counts as a
		// change.
		long latestId = 0;
		if (fragment.rankItems != null && fragment.rankItems.size() > fragment.viewPager.getCurrentItem()) {
			latestId = fragment.rankItems.valueAt(fragment.viewPager.getCurrentItem()).updateTime;
		}
		long newId = 1;
		if (rankItems != null && rankItems.size() > fragment.viewPager.getCurrentItem()) {
			newId = rankItems.valueAt(fragment.viewPager.getCurrentItem()).updateTime;
		}
		
		this.fragment.rankItems = rankItems;

		RankListFragment.showRankPages(fragment);
		// Pages are notified only when the current page's update time changed.
		if (latestId != newId) {
			fragment.adapter.a.notifyChanged();
		}

		int currentIndex = fragment.adapter.a();
		// Pushes new data into every page already cached; pages that are not cached get their data
		// when getItem creates them.
		for (int i = 0; i < currentIndex; ++i) {
			RankListPageFragment child = (RankListPageFragment) (fragment.adapter.pageCache.get(i));
			if (child == null || fragment.adapter.fragment.rankItems == null) {
				continue;
			}

			RankListTask$RankItem item = fragment.adapter.fragment.rankItems.valueAt(i);
			child.setRankData(item.updateTime, item.comiList);
		}
	}
}
