package com.fentera.comi.view;

/**
 * Callbacks run on the view's scroll and measure paths.
 */
public interface WebView$ScrollListener {
	void onReachTop();
	void onReachBottom();
	void onScrolling();
	void onVerticalRangeChanged(int verticalScrllRange);
}
