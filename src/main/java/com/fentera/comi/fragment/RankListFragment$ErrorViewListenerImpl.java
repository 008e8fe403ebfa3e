package com.fentera.comi.fragment;

import com.fentera.comi.view.ErrorView$ErrorViewListener;

class RankListFragment$ErrorViewListenerImpl
		implements
		ErrorView$ErrorViewListener {
	final RankListFragment fragment;

	/**
	 * The byte overload only forwards here; its argument is ignored.
	 */
	private RankListFragment$ErrorViewListenerImpl(
			RankListFragment fragment) {
		this.fragment = fragment;
	}

	RankListFragment$ErrorViewListenerImpl(
			RankListFragment fragment, byte unused) {
		this(fragment);
	}
	
	@Override
	public void onRetryClick() {
		// Retrying always shows the loading view again.
		RankListFragment.retryRequest(fragment);
	}
}
