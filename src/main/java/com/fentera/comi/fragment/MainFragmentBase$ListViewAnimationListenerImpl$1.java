package com.fentera.comi.fragment;

import android.widget.AbsListView;

/**
 * Installed on the list when its layout animation starts.
 */
class MainFragmentBase$ListViewAnimationListenerImpl$1
		implements
		AbsListView.OnScrollListener {

	final MainFragmentBase.ListViewAnimationListenerImpl impl;

	MainFragmentBase$ListViewAnimationListenerImpl$1(MainFragmentBase.ListViewAnimationListenerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The first scroll state change turns the vertical scroll bar back on, after the animation
		// hid it.
		view.setVerticalScrollBarEnabled(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
