package com.fentera.comi.fragment;

import com.fentera.comi.view.ErrorView;

class HomePageFragment$1 implements ErrorView.ErrorViewListener
{
	final HomePageFragment fragment;

	HomePageFragment$1(HomePageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onRetryClick()
	{
		// Sets the visible flag first so that requestData does not return early.
		this.fragment.markVisible();
		this.fragment.requestData(true);
	}
}
