package com.fentera.comi.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.fentera.comi.view.homepage.BannerView;

import java.util.Timer;

class HomePageFragment$3 implements View.OnTouchListener
{
	final HomePageFragment fragment;

	HomePageFragment$3(HomePageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event != null)
		{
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
					// Scaling applies only while the banner header is at the very top and a
					// previous Y has been recorded. Dragging down 100 px lowers the scale by 0.1.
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
						
						// While the banner is shrunk the touch is consumed, so the list does not
						// scroll at the same time.
						fragment.scaling = fragment.bannerScale != 1.6363F;
							
						headerView.adjustHeight(fragment.bannerScale);
						headerView.stopAutoScroll();
					}
					fragment.touchStartY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fragment.touchStartY = 0;
					fragment.scaling = false;
					
					// 松手后由定时器逐步恢复Banner高度
					if(headerView != null && fragment.bannerScale != 1.6363F)
					{
						fragment.cancelScrollTimers();
						fragment.scaleTask = new HomePageFragment$5(fragment, headerView);
						fragment.scaleTimer = new Timer();
						// The timer runs off the main thread; each run only posts a message to the
						// main-thread handler.
						fragment.scaleTimer.schedule(fragment.scaleTask, 0L, 5L);
						
						headerView.startAutoScroll();
					}

					// A refresh event is posted on every finger release, not only after a pull.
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
