package com.fentera.comi.fragment;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.adapter.HomePageListAdapter;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.HomePageTask;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.StaticHandler.StaticHandlerListener;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.ErrorView.ErrorViewListener;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.PullRefreshComiListView;
import com.fentera.comi.view.homepage.BannerView;

import java.util.Timer;
import java.util.TimerTask;

public class HomePageFragment extends MainFragmentBase
{
	PullRefreshComiListView refreshListView;
	
	LoadingView loadingView;
	
	ErrorView errorView;
	
	ListView listView;
	HomePageListAdapter adapter = null;

	private ErrorView.ErrorViewListener errorViewListener = new HomePageFragment$1(this);

	public static HomePageFragment newInstance()
	{
		return new HomePageFragment();
	}
	
	/**
	 * The banner is found only as the list's first visible child, so it is null once scrolled
	 * off-screen and start or stop then does nothing.
	 */
	private BannerView getBannerView()
	{
		BannerView bannerView = null;
		
		if(listView != null)
		{
			View header = listView.getChildAt(0);
			if(header instanceof BannerView)
			{
				bannerView = (BannerView)header;
			}
		}
		
		return bannerView;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		View rootView = inflater.inflate(R.layout.frag_layout_homepage, container, false);
		ButterKnife.inject(this, rootView);
		
		listView = (ListView) refreshListView.getRefreshableView();
		adapter = new HomePageListAdapter(getHostActivity());
		listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnTouchListener(this.touchListener);
						
		errorView.setErrorViewListener(errorViewListener);
		requestData(false);
		return rootView;
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		
		BannerView bannerView = getBannerView();
		if(bannerView != null)
		{
			bannerView.startAutoScroll();
		}
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
		
		BannerView bannerView = getBannerView();
		if(bannerView != null)
		{
			bannerView.stopAutoScroll();
		}
	}

	/**
	 * visible acts as a one-shot flag. A request runs when it is set, or when loading is still
	 * showing, and it is cleared before the task is submitted.
	 */
	void requestData(boolean showLoading)
	{
		new StringBuilder("postDataRequest nedpatedata: ").append(visible);

		// 页面已经被标识为不可见,而且过程中完成加载
		if (!visible && loadingView.getVisibility() != View.VISIBLE) return;

		// 标识为不可见
		visible = false;

		if(showLoading)
		{
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
		}
		
		HomePageTask task = new HomePageTask();
		task.listener = new HomePageFragment$4(this);
		
		ComiTaskExecutor.getInstance().submit(task);
	}

	@Override
	protected final void onShow()
	{
		BannerView bannerView = getBannerView();
		if(bannerView != null)
		{
			bannerView.startAutoScroll();
		}
		
		if(!visible)
		{
			// The layout animation plays only when the page is shown after a request has already
			// cleared the flag.
			applyLayoutAnimation(listView);
		}
				
		requestData(false);
	}

	@Override
	protected final void onRelease()
	{
		BannerView bannerView = getBannerView();
		if(bannerView != null)
		{
			bannerView.stopAutoScroll();
		}
	}
	
	float touchStartY = 0;
	/**
	 * 1.6363 is the banner's resting scale. Dragging lowers it to as little as 1.15, and a timer
	 * grows it back.
	 */
	float bannerScale = 1.6363F;
	boolean scaling = false;
	
	final void cancelScrollTimers()
	{
		if(scaleTask != null)
		{
			scaleTask.cancel();
			scaleTask = null;
		}
		
		if(scaleTimer != null)
		{
			// purge drops cancelled tasks from the queue before the timer itself is stopped.
			scaleTimer.purge();
			scaleTimer.cancel();
			scaleTimer = null;
		}
	}
	
	TimerTask scaleTask = null;
	Timer     scaleTimer = null;
	private final StaticHandler.StaticHandlerListener handlerListener = new HomePageFragment$2(this);
	
	/**
	 * The handler runs on the main looper so that timer ticks can resize the view safely.
	 */
	final StaticHandler handler = new StaticHandler(Looper.getMainLooper(), handlerListener);
	
	private final View.OnTouchListener touchListener = new HomePageFragment$3(this);
}
