package com.fentera.comi.view.reader;

import android.view.MotionEvent;

/**
 * Hooks that CoolReadScrollView calls for scroll, touch, scroll correction and idle.
 */
public interface CoolReadScrollView$ScrollListener  {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
	public void onTouch(MotionEvent event);
	/**
	 * Returns the scroll y to use in place of the requested one.
	 */
	public int adjustScrollY(int scrollY);
    public void onScrollIdle();
}
