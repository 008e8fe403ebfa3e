/*
 * Gives main-screen fragments a one-shot entrance animation for a list. A subclass sets
 * animationMode and then calls applyLayoutAnimation on a ListView. That installs one of two layout
 * animations plus a listener. When the animation starts, the listener calls the
 * onLayoutAnimationStart hook and hides the scrollbar until the user scrolls. When it ends, the
 * listener removes the animation so later layout passes are not animated again.
 */
package com.fentera.comi.fragment;

import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.view.animation.Interpolator;
import android.view.animation.Animation;
import android.widget.AbsListView;

/**
 * 主页面Fragment基类，负责列表的展示动画
 */
public abstract class MainFragmentBase extends ComiFragmentBase {
    private MainFragmentBase.ListItemInterpolator interpolator = new MainFragmentBase.ListItemInterpolator(this);

    /**
     * Values 1 and 2 select the two layout animations; any other value, including the default 0,
     * leaves lists unanimated.
     */
    protected int animationMode = 0;

    /**
     * Hook run as the list's layout animation starts; subclasses override it to animate their own
     * views in step with the list.
     */
    protected void onLayoutAnimationStart() {}

    /**
     * 根据动画模式为列表设置布局动画，动画开始时回调子类处理.
     *
     * @param listView
     */
    protected final void applyLayoutAnimation(ListView listView) {
        if (listView != null) {
            switch (animationMode) {
                case 1:
                    listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getHostActivity(), 2130968585));
                    // Each call makes a new listener that holds this list, so the end callback can
                    // strip the animation from the same list.
                    listView.setLayoutAnimationListener(new MainFragmentBase.ListViewAnimationListenerImpl(this, listView));
                    break;
                case 2:
                    listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getHostActivity(), 2130968584));
                    listView.setLayoutAnimationListener(new MainFragmentBase.ListViewAnimationListenerImpl(this, listView));
                    break;
                default:
                    break;
            }
        }
    }

    public final void setAnimationMode(int mode) {
        animationMode = mode;
    }

    static class ListItemInterpolator
    		implements
    		Interpolator {
    	final MainFragmentBase fragment;

    	ListItemInterpolator(MainFragmentBase fragment) {
    		this.fragment = fragment;
    	}

    	/**
    	 * Easing curve: below 0.9 it is 1 - (1-x)^1.6, so 0.5 gives about 0.67; from 0.9 a
    	 * quadratic in x-1 takes over, starting near 1.024 (above 1) and reaching exactly 1 at x =
    	 * 1.
    	 */
    	@Override
    	public float getInterpolation(float input) {
    		float interpolation = 0.0F;

    		if (input < 0.9D) {
    			interpolation = (float) (1.0D - Math.pow(1.0F - input, 1.6D));
    		}
    		else {
    			--input;
    			interpolation = 1.0F + input * (2.8F + 3.8F * input) * input;
    		}

    		return interpolation;
    	}

    }

    public static class ListViewAnimationListenerImpl
    		implements
    		Animation.AnimationListener {
    	ListView   listView;
    	MainFragmentBase fragment;

    	ListViewAnimationListenerImpl(MainFragmentBase fragment, ListView listView) {
    		this.listView = listView;
    		this.fragment = fragment;
    	}

    	@Override
    	public void onAnimationEnd(Animation animation) {

    		if (listView != null) {
    			// Clearing the layout animation stops it from replaying on the list's next layout
    			// pass.
    			listView.setLayoutAnimation(null);
    			listView.setLayoutAnimationListener(null);
    		}

    		// Both references are dropped after use so the listener does not keep the fragment or
    		// the list alive.
    		listView = null;
    		fragment = null;
    	}

    	@Override
    	public void onAnimationRepeat(Animation animation) {

    	}

    	@Override
    	public void onAnimationStart(Animation animation) {
    		if (fragment != null) {
    			fragment.onLayoutAnimationStart();
    		}

    		if (listView != null) {
    			// The scrollbar stays hidden while items animate in; setOnScrollListener replaces
    			// whatever scroll listener the list had.
    			listView.setVerticalScrollBarEnabled(false);
    			listView.setOnScrollListener(new ScrollBarRestoreListener(this));
    		}
    	}

        static class ScrollBarRestoreListener
        		implements
        		AbsListView.OnScrollListener {

        	final MainFragmentBase.ListViewAnimationListenerImpl impl;

        	ScrollBarRestoreListener(MainFragmentBase.ListViewAnimationListenerImpl impl) {
        		this.impl = impl;
        	}

        	@Override
        	public void onScrollStateChanged(AbsListView view, int scrollState) {
        		// The first scroll state change after the animation turns the scrollbar back on.
        		view.setVerticalScrollBarEnabled(true);
        	}

        	@Override
        	public void onScroll(AbsListView view, int firstVisibleItem,
        			int visibleItemCount, int totalItemCount) {

        	}
        }

    }
}
