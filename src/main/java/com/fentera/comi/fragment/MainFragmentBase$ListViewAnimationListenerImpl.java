package com.fentera.comi.fragment;

import android.view.animation.Animation;
import android.widget.ListView;

public class MainFragmentBase$ListViewAnimationListenerImpl
		implements
		Animation.AnimationListener {
	ListView   listView;
	MainFragmentBase fragment;

	MainFragmentBase$ListViewAnimationListenerImpl(MainFragmentBase fragment, ListView listView) {
		this.listView = listView;
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The layout animation and listener are cleared so later layout passes do not replay it.
		if (listView != null) {
			listView.setLayoutAnimation(null);
			listView.setLayoutAnimationListener(null);
		}

		// References are dropped so a finished listener holds neither the list nor the fragment.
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
			// The scroll bar stays hidden until the user scrolls; the scroll listener installed
			// here re-enables it.
			listView.setVerticalScrollBarEnabled(false);
			listView.setOnScrollListener(new MainFragmentBase$ListViewAnimationListenerImpl$1(this));
		}
	}

}
