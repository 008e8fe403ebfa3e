/*
 * Shows the home page as a pull-to-refresh list whose data comes from a HomePageTask run on
 * ComiTaskExecutor. Its result listener switches between the loading view, the error view and the
 * list. When the list's first child is a BannerView, it auto-scrolls while the page is resumed or
 * shown. Dragging at the top of the list changes bannerScale within its bounds and resizes the
 * banner. On release, a Timer posts a message every 5 ms to a main-thread handler, which steps the
 * scale back to 1.6363 and then cancels the timer. Lifting the finger also posts a
 * HomePageRefreshEvent.
 */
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
import android.os.Message;
import android.view.MotionEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.fentera.comi.data.model.HomePageListItem;
import java.util.List;

public class HomePageFragment extends MainFragmentBase
{
	PullRefreshComiListView refreshListView;
	
	LoadingView loadingView;
	
	ErrorView errorView;
	
	/**
	 * The inner list of refreshListView. It is set in createView and is null before that.
	 */
	ListView listView;
	HomePageListAdapter adapter = null;

	private ErrorView.ErrorViewListener errorViewListener = new RetryErrorViewListener(this);

	public static HomePageFragment newInstance()
	{
		return new HomePageFragment();
	}
	
	/**
	 * Finds the banner only while it is the first child on screen. Once it is scrolled away this
	 * returns null, and auto-scroll start and stop are skipped.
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
		
		// Must run before the adapter and touch listener are set, since they go on this inner
		// list.
		listView = (ListView) refreshListView.getRefreshableView();
		adapter = new HomePageListAdapter(getHostActivity());
		listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnTouchListener(this.touchListener);
						
		errorView.setErrorViewListener(errorViewListener);
		// The first load runs without the loading spinner.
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
	 * Skips the request when the inherited visible flag is false and the loading view is not
	 * showing. Otherwise it clears the flag before submitting. So after one call, a repeat is cut
	 * off unless the loading view is visible or something sets the flag again.
	 */
	void requestData(boolean showLoading)
	{
		new StringBuilder("postDataRequest nedpatedata: ").append(visible);

		// 页面已经被标识为不可见,而且过程中完成加载
		if (!visible && loadingView.getVisibility() != View.VISIBLE) return;

		// 标识为不可见
		visible = false;

		// With showLoading, only the loading view stays visible until the result arrives.
		if(showLoading)
		{
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
		}
		
		HomePageTask task = new HomePageTask();
		task.listener = new HomePageResultListener(this);
		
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
		
		// The layout animation plays only while the inherited flag is false.
		if(!visible)
		{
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
	
	/**
	 * A value of 0 means no previous Y is known. The first move after a release only records a
	 * position and does not rescale.
	 */
	float touchStartY = 0;
	/**
	 * 1.6363 is both the resting value and the upper bound, and touch handling keeps the value at
	 * or above 1.15.
	 */
	float bannerScale = 1.6363F;
	/**
	 * onTouch returns this, so the list does not get the touch while the banner is away from its
	 * resting scale.
	 */
	boolean scaling = false;
	
	/**
	 * Cancels the pending task and the timer and nulls both. Fields that are already null are
	 * skipped, and a fresh timer can be scheduled afterwards.
	 */
	final void cancelScrollTimers()
	{
		if(scaleTask != null)
		{
			scaleTask.cancel();
			scaleTask = null;
		}
		
		if(scaleTimer != null)
		{
			scaleTimer.purge();
			scaleTimer.cancel();
			scaleTimer = null;
		}
	}
	
	TimerTask scaleTask = null;
	Timer     scaleTimer = null;
	private final StaticHandler.StaticHandlerListener handlerListener = new BannerGrowHandlerListener(this);
	
	/**
	 * The Timer runs on its own thread, so resizing goes through this main-looper handler to touch
	 * views on the main thread.
	 */
	final StaticHandler handler = new StaticHandler(Looper.getMainLooper(), handlerListener);
	
	private final View.OnTouchListener touchListener = new BannerScaleTouchListener(this);

    static class RetryErrorViewListener implements ErrorView.ErrorViewListener
    {
    	final HomePageFragment fragment;

    	RetryErrorViewListener(HomePageFragment fragment)
    	{
    		this.fragment = fragment;
    	}

    	@Override
    	public final void onRetryClick()
    	{
    		// markVisible comes first so the gate at the top of requestData does not cut this
    		// retry off.
    		this.fragment.markVisible();
    		this.fragment.requestData(true);
    	}
    }

    static class BannerGrowHandlerListener implements StaticHandler.StaticHandlerListener
    {
        final HomePageFragment fragment;

        BannerGrowHandlerListener(HomePageFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public final void onMessage(Message msg)
        {
            // A message with what 1 carrying a BannerView grows the scale by 0.01. For example,
            // from 1.15 about 49 steps reach 1.6363, roughly 245 ms at one step every 5 ms. While
            // the banner is not visible, messages are dropped without stopping the timer.
            switch (msg.what)
            {
                case 1:
                    if (msg.obj instanceof BannerView && fragment.bannerScale < 1.6363F)
                    {
                        BannerView bv = (BannerView)msg.obj;
                        if (bv.getVisibility() == View.VISIBLE)
                        {
                            fragment.bannerScale += 0.01F;
                            if (fragment.bannerScale > 1.6363F)
                            {
                                // The clamp sets the exact constant, so the float equality check
                                // below can succeed despite rounding in the additions.
                                fragment.bannerScale = 1.6363F;
                            }

                            bv.adjustHeight(fragment.bannerScale);

                            if (fragment.bannerScale == 1.6363F)
                            {
                                fragment.cancelScrollTimers();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    static class BannerScaleTouchListener implements View.OnTouchListener
    {
    	final HomePageFragment fragment;

    	BannerScaleTouchListener(HomePageFragment fragment)
    	{
    		this.fragment = fragment;
    	}

    	@Override
    	public boolean onTouch(View view, MotionEvent event)
    	{
    		if (event != null)
    		{
    			// first stays -1 unless the first child is a ViewGroup, which blocks scaling.
    			int first = -1;
    			int top = 0;
    			BannerView headerView = null;
    			
    			if(fragment.listView != null)
    			{
    				View firstChild = fragment.listView.getChildAt(0); // 0为header view
    				if(firstChild instanceof ViewGroup)
    				{
    					top = firstChild.getTop();
    					first = fragment.listView.getFirstVisiblePosition();
    				}
    			
    				if(firstChild instanceof BannerView)
    				{
    					headerView = (BannerView)firstChild;
    				}
    			}
    			
    			switch (event.getAction() & MotionEvent.ACTION_MASK)
    			{
    				case MotionEvent.ACTION_MOVE:
    					// Scaling applies only with the list at its very top, a banner header and
    					// a previous Y recorded. For example, a move of 100 px down gives s = 100
    					// and lowers the scale by 0.1, say from 1.6363 to 1.5363.
    					if(first == 0 && top == 0 && headerView != null && fragment.touchStartY > 0)
    					{
    						float s = event.getY() - fragment.touchStartY;
    						fragment.bannerScale -= s * 0.001F;
    						
    						if(fragment.bannerScale > 1.6363F)
    						{
    							fragment.bannerScale = 1.6363F;
    						}
    						
    						if(fragment.bannerScale < 1.15F)
    						{
    							fragment.bannerScale = 1.15F;
    						}
    						
    						fragment.scaling = fragment.bannerScale != 1.6363F;
    							
    						headerView.adjustHeight(fragment.bannerScale);
    						// Auto-scroll pauses while the banner is being dragged.
    						headerView.stopAutoScroll();
    					}
    					// The Y is stored on every move, so each step uses the distance since the
    					// previous move and not since the touch went down.
    					fragment.touchStartY = event.getY();
    					break;
    				case MotionEvent.ACTION_UP:
    				case MotionEvent.ACTION_CANCEL:
    					fragment.touchStartY = 0;
    					fragment.scaling = false;
    					
    					// 松手后由定时器逐步恢复Banner高度
    					if(headerView != null && fragment.bannerScale != 1.6363F)
    					{
    						// Any running timer is cancelled first, so only one grow timer posts
    						// at a time.
    						fragment.cancelScrollTimers();
    						fragment.scaleTask = new BannerGrowTimerTask(fragment, headerView);
    						fragment.scaleTimer = new Timer();
    						// Starts at once and repeats every 5 ms until the handler cancels it
    						// at the resting scale.
    						fragment.scaleTimer.schedule(fragment.scaleTask, 0L, 5L);
    						
    						headerView.startAutoScroll();
    					}

    					// A refresh event is posted only when the finger lifts, not when the
    					// gesture is cancelled.
    					if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
    					{
    						EventCenter.post(new HomePageRefreshEvent());
    					}
    					break;
    				default:
    					break;
    			}
    		}
    		
    		return fragment.scaling;
    	}
    }

    static class HomePageResultListener implements HomePageTask.HomePageTaskListener
    {
        final HomePageFragment fragment;

        HomePageResultListener(HomePageFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Rows are replaced and the list shown for result 501 with count 499, or result 502 with
         * count 501. A 502 with any other count shows the error view only if the adapter has no
         * rows. The adapter is notified only when replaceItems reports a change.
         */
        @Override
        public final void onResult(int result, int count, List<HomePageListItem> list)
        {
            switch (result)
            {
                case 501:
                    if (count == 499 && list != null)
                    {
                        if (fragment.adapter.replaceItems(list))
                        {
                            fragment.adapter.notifyDataSetChanged();
                        }

                        fragment.errorView.setVisibility(View.GONE);
                        fragment.loadingView.setVisibility(View.GONE);
                        fragment.refreshListView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.VISIBLE);
                    }
                    break;

                case 502:
                    if (count == 501 && list != null)
                    {
                        if (fragment.adapter.replaceItems(list))
                        {
                            fragment.adapter.notifyDataSetChanged();
                        }

                        fragment.errorView.setVisibility(View.GONE);
                        fragment.loadingView.setVisibility(View.GONE);
                        fragment.refreshListView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        break;
                    }

                    // Rows already on screen are kept, and the error view appears only when there
                    // is nothing to show.
                    if (fragment.adapter.getCount() == 0)
                    {
                        fragment.errorView.setVisibility(View.VISIBLE);
                        fragment.loadingView.setVisibility(View.GONE);
                        fragment.refreshListView.setVisibility(View.INVISIBLE);
                        fragment.listView.setVisibility(View.INVISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's thread and only posts a what-1 message with the banner. All view work
     * happens in the handler.
     */
    static class BannerGrowTimerTask extends TimerTask
    {
    	final HomePageFragment fragment;
    	final BannerView bannerView;

    	BannerGrowTimerTask(HomePageFragment fragment, BannerView bannerView)
    	{
    		super();
    		this.fragment = fragment;
    		this.bannerView = bannerView;
    	}

    	@Override
    	public void run()
    	{
    		this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(1, this.bannerView));
    	}
    }
}
