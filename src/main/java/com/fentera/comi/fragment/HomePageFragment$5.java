package com.fentera.comi.fragment;

import com.fentera.comi.view.homepage.BannerView;

import java.util.TimerTask;

class HomePageFragment$5 extends TimerTask
{
	final HomePageFragment fragment;
	final BannerView bannerView;

	HomePageFragment$5(HomePageFragment fragment, BannerView bannerView)
	{
		super();
		this.fragment = fragment;
		this.bannerView = bannerView;
	}

	@Override
	public void run()
	{
		// Posts message 1 carrying the banner, which the handler uses to grow the banner by one
		// step.
		this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(1, this.bannerView));
	}
}
