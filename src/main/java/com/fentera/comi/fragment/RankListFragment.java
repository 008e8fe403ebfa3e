/*
 * Shows ranking lists as tabbed pages. Each time the fragment is shown it may send a RankListTask
 * under a fixed key. The task's listener either shows the error view, or stores the returned
 * SparseArray of ranks and calls showRankPages. showRankPages builds the pager adapter on the
 * first load and pushes data into cached page fragments. Retry from the error view repeats the
 * request with the loading view shown. Opening the screen and selecting a tab both report the
 * current rank name to ComiStat.
 */
package com.fentera.comi.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.RankListTask;
import com.fentera.comi.task.business.RankListTask.RankItem;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import com.fentera.comi.task.business.RankListTask.GetTopPlayTaskListener;
import com.fentera.comi.view.ErrorView.ErrorViewListener;

/**
 * 排行榜
 */
public class RankListFragment extends MainFragmentBase
{
	ViewPager       viewPager;
	PagerSlidingTabStrip tabStrip;
	
	LoadingView  loadingView;
	ErrorView errorView;
	
	RankListFragment.TopPlayFragmentAdapter adapter;
	/**
	 * Always read by position with valueAt, so tab i shows the i-th entry in key order, not the
	 * entry whose key is i.
	 */
	SparseArray<RankListTask.RankItem> rankItems;
	
    /*=================================================================
	 *
	 * 	数据请求相关
	 * 
	=================================================================*/
	private void requestData(boolean modifyVisible) {
		new StringBuilder().append("postDataRequest nedpatedata: ").append(visible).toString();
		
		// A request goes out only when the inherited visible flag is set or the loading view is
		// already showing; the flag is cleared right after.
		if (!(visible) && loadingView.getVisibility() != View.VISIBLE) {
			return;
		}
		
		visible = false;
		
		// Only a retry passes true, which swaps the error view for the loading view; a call from
		// onShow leaves the current content on screen during the refresh.
		if (modifyVisible) {
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
		}
		// Cancel and submit use the same key, so a task still pending from an earlier call is
		// cancelled before the new one is queued.
		ComiTaskExecutor.getInstance().cancelByKey("RankListFragment");
		ComiTaskBase getTopPlayTask = new RankListTask(new RankListFragment.GetTopPlayTaskListenerImpl(this, (byte) 0));
		getTopPlayTask.key = "RankListFragment";
		ComiTaskExecutor.getInstance().submit(getTopPlayTask);
	}

	/**
	 * 数据加载完成后创建或刷新分页，并显示分页内容
	 */
	static void showRankPages(RankListFragment fragment) {
		// The adapter constructor reads rankItems.size(), so the first call must come after
		// rankItems is set, as it does in onRankLoaded.
		if (fragment.adapter == null) {
			fragment.adapter = new RankListFragment.TopPlayFragmentAdapter(fragment, fragment.getChildFragmentManager());
			fragment.viewPager.setAdapter(fragment.adapter);
			fragment.tabStrip.setViewPager(fragment.viewPager);
			
			fragment.tabStrip.setOnPageChangeListener(new RankPageChangeListener(fragment));
			if (fragment.rankItems != null) {
				// The pager starts on tab 0, so the first rank's name is reported when the pages
				// are first built.
				ComiStat.reportRankListOpen(fragment.rankItems.valueAt(0).name);
			}
		} else {
			// On later loads the adapter gets the current child fragment manager, and the tabs are
			// redrawn from the new count and titles.
			fragment.adapter.setFragmentManager(fragment.getChildFragmentManager());
			fragment.tabStrip.notifyDataSetChanged();
		}

		fragment.errorView.setVisibility(View.GONE);
		fragment.loadingView.setVisibility(View.GONE);
		fragment.viewPager.setVisibility(View.VISIBLE);
	}

	static void showErrorView(RankListFragment fragment) {
		fragment.errorView.setVisibility(View.VISIBLE);
		fragment.loadingView.setVisibility(View.GONE);
		fragment.viewPager.setVisibility(View.INVISIBLE);
	}

	static void retryRequest(RankListFragment fragment) {
		fragment.requestData(true);
	}

	public static RankListFragment newInstance()
	{
		RankListFragment fragment = new RankListFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		View rootView = inflater.inflate(2130903117, container, false);
		ButterKnife.bind(this, rootView);
		
		errorView.setErrorViewListener(new RankListFragment.ErrorViewListenerImpl(this, (byte) 0));
		
		return rootView;
	}

	@Override
	protected final void onShow()
	{
		if (adapter != null)
		{
			// getItem returns the cached page or builds a new one, so this call may create the
			// current page.
			RankListPageFragment child = (RankListPageFragment) (adapter.getItem(viewPager.getCurrentItem()));
			// The current page's list is animated only while the inherited visible flag is clear.
			if (child != null && child.listView != null && !visible) {
				applyLayoutAnimation(child.listView);
			}
		}
		
		if (rankItems != null && viewPager != null) {
			int index = viewPager.getCurrentItem();
			// Guards valueAt against a pager position beyond the loaded ranks.
			if (index < rankItems.size()) {
				ComiStat.reportRankListOpen(rankItems.valueAt(index).name);
			}
		}
		
		requestData(false);
	}

	@Override
	protected final void onRelease()
	{

	}

	@Override
	protected final void onLayoutAnimationStart() {
		switch (animationMode) {
			case 1:
				// The tab strip uses an animation that matches the list animation chosen for the
				// same mode in applyLayoutAnimation.
				tabStrip.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), 2130968583));
				break;
			case 2:
				tabStrip.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), 2130968582));
			default:
				break;
		}
	}

    /**
     * Serves one page per rank entry. Page fragments are kept in pageCache by position so that a
     * reload can push new data into them.
     */
    static class TopPlayFragmentAdapter
    		extends
    		ComiFragmentPagerAdapter
    		implements
    		PagerSlidingTabStrip.IconTabProvider {
    	final RankListFragment fragment;

    	ComiFragmentCacher     pageCache;

    	public TopPlayFragmentAdapter(RankListFragment fragment, FragmentManager fm) {
    		super(fm);
    		this.fragment = fragment;
    		pageCache = new ComiFragmentCacher(fragment.rankItems.size());
    	}

    	@Override
    	public final int getCount() {
    		return fragment.rankItems != null ? fragment.rankItems.size() : 0;
    	}

    	@Override
    	public final CharSequence getPageTitle(int position) {
    		return fragment.rankItems != null ?  fragment.rankItems.valueAt(position).name : "";
    	}

    	@Override
    	public final void destroyItem(ViewGroup container, int position, Object object) {
    		super.destroyItem(container, position, object);

    		// Releasing the cache slot means the next getItem call for this position builds a
    		// fresh page.
    		pageCache.releaseAt(position);
    	}

    	@Override
    	public int getPageIconResId(int position) {
    		// Icons cycle in threes: positions 0, 3 and 6 get the first icon, 4 the second, 5 the
    		// third.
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

    			// A new page gets its rank data immediately; pages already cached are updated by
    			// onRankLoaded instead.
    			if (fragment.rankItems != null) {
    				RankListTask.RankItem item = fragment.rankItems.valueAt(index);
    				((RankListPageFragment)(page)).setRankData(item.updateTime, item.comiList);
    			}

    			pageCache.put(index, page);
    		}

    		return page;
    	}
    }

    static class GetTopPlayTaskListenerImpl
    		implements
    		RankListTask.GetTopPlayTaskListener {
    	final RankListFragment fragment;

    	private GetTopPlayTaskListenerImpl(
    			RankListFragment fragment) {
    		this.fragment = fragment;
    	}

    	/**
    	 * The byte argument is ignored; it only selects this non-private constructor.
    	 */
    	GetTopPlayTaskListenerImpl(
    			RankListFragment fragment, byte unused) {
    		this(fragment);
    	}

    	@Override
    	public void onFailure() {
    		fragment.markVisible();
    		RankListFragment.showErrorView(fragment);
    	}

    	@Override
    	public void onRankLoaded(SparseArray<RankListTask.RankItem> rankItems) {
    		// Compares the current tab's updateTime before and after the reload. The defaults 0
    		// and 1 differ, so a missing entry on either side counts as a change. Example: on the
    		// first load there is no old data, so latestId is 0 and the pager is notified unless
    		// the new time is also 0.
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
    		if (latestId != newId) {
    			// The pager is rebuilt only when the current tab's time changed, so an unchanged
    			// reload does not reset its pages.
    			fragment.adapter.notifyDataSetChanged();
    		}

    		int currentIndex = fragment.adapter.getCount();
    		// Every cached page gets its new list and time; pages not created yet pick up data in
    		// getItem.
    		for (int i = 0; i < currentIndex; ++i) {
    			RankListPageFragment child = (RankListPageFragment) (fragment.adapter.pageCache.get(i));
    			if (child == null || fragment.adapter.fragment.rankItems == null) {
    				continue;
    			}

    			RankListTask.RankItem item = fragment.adapter.fragment.rankItems.valueAt(i);
    			child.setRankData(item.updateTime, item.comiList);
    		}
    	}
    }

    static class ErrorViewListenerImpl
    		implements
    		ErrorView.ErrorViewListener {
    	final RankListFragment fragment;

    	private ErrorViewListenerImpl(
    			RankListFragment fragment) {
    		this.fragment = fragment;
    	}

    	ErrorViewListenerImpl(
    			RankListFragment fragment, byte unused) {
    		this(fragment);
    	}

    	@Override
    	public void onRetryClick() {
    		RankListFragment.retryRequest(fragment);
    	}
    }

    static class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    	final RankListFragment fragment;
    	
    	RankPageChangeListener(RankListFragment fragment) {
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
    			// The tab strip forwards pager selections here, so each tab a user selects has its
    			// rank name reported.
    			ComiStat.reportRankListOpen(fragment.rankItems.valueAt(position).name);
    		}
    	}
    }
}
