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
import com.fentera.comi.task.business.RankListTask$RankItem;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;

/**
 * 排行榜
 */
public class RankListFragment extends MainFragmentBase
{
	ViewPager       viewPager;
	PagerSlidingTabStrip tabStrip;
	
	LoadingView  loadingView;
	ErrorView errorView;
	
	RankListFragment$TopPlayFragmentAdapter adapter;
	SparseArray<RankListTask$RankItem> rankItems;
	
    /*=================================================================
	 *
	 * 	数据请求相关
	 * 
	=================================================================*/
	private void requestData(boolean modifyVisible) {
		// The built string is discarded.
		new StringBuilder().append("postDataRequest nedpatedata: ").append(visible).toString();
		
		// Skips the request when the flag is already cleared and the loading view is not shown, so
		// a second request does not start while one is pending.
		if (!(visible) && loadingView.getVisibility() != View.VISIBLE) {
			return;
		}
		
		// Cleared until the task reports back; onFailure sets it again through markVisible.
		visible = false;
		
		if (modifyVisible) {
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
		}
		// Any earlier rank request under the same key is cancelled first, so only the newest
		// result reaches the listener.
		ComiTaskExecutor.getInstance().cancelByKey("RankListFragment");
		ComiTaskBase getTopPlayTask = new RankListTask(new RankListFragment$GetTopPlayTaskListenerImpl(this, (byte) 0));
		getTopPlayTask.key = "RankListFragment";
		ComiTaskExecutor.getInstance().submit(getTopPlayTask);
	}

	/**
	 * 数据加载完成后创建或刷新分页，并显示分页内容
	 */
	static void showRankPages(RankListFragment fragment) {
		// The first load builds the adapter, which sizes its page cache from rankItems, so
		// rankItems must be non-null here.
		if (fragment.adapter == null) {
			fragment.adapter = new RankListFragment$TopPlayFragmentAdapter(fragment, fragment.b());
			fragment.viewPager.setAdapter(fragment.adapter);
			fragment.tabStrip.setViewPager(fragment.viewPager);
			
			fragment.tabStrip.setOnPageChangeListener(new RankListFragment$1(fragment));
			if (fragment.rankItems != null) {
				// Reports the first tab as opened on the first load.
				ComiStat.reportRankListOpen(fragment.rankItems.valueAt(0).name);
			}
		} else {
			// Later loads only rebind the fragment manager and refresh the tabs.
			fragment.adapter.setFragmentManager(fragment.b());
			fragment.tabStrip.a();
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
		fragment.a(new Bundle());
		return fragment;
	}

	@Override
	public final void b(Bundle savedInstance)
	{
		super.b(savedInstance);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		View rootView = inflater.inflate(2130903117, container, false);
		ButterKnife.a(this, rootView);
		
		errorView.setErrorViewListener(new RankListFragment$ErrorViewListenerImpl(this, (byte) 0));
		
		return rootView;
	}

	@Override
	protected final void onShow()
	{
		if (adapter != null)
		{
			RankListPageFragment child = (RankListPageFragment) (adapter.getItem(viewPager.getCurrentItem()));
			// The current page's list is animated only while the visible flag is cleared.
			if (child != null && child.listView != null && !visible) {
				applyLayoutAnimation(child.listView);
			}
		}
		
		if (rankItems != null && viewPager != null) {
			int index = viewPager.getCurrentItem();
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
				tabStrip.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), 2130968583));
				break;
			case 2:
				tabStrip.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), 2130968582));
			// Mode 2 falls through to default, which only breaks.
			default:
				break;
		}
	}
}
