/*
 * Binds AnimeRecActivity's views and click handler in the ButterKnife style. The constructor looks
 * up each required view by id, casts it into the activity's fields, and routes the search and back
 * views to handleClick. unbind releases the two click listeners and the target reference, and it
 * can run only once.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.BackgroundImageView;
import com.fentera.comi.widget.ComiTitleBarShadow;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AnimeRecActivity_ViewBinding implements Unbinder{

	private AnimeRecActivity target;

	private View backView;

	private View searchView;

	public AnimeRecActivity_ViewBinding(AnimeRecActivity target, View source)
	{
		this.target = target;

		View view;
		// Each lookup fails with an error naming the quoted field when the view is missing or of
		// another type.
		target.mViewTab = Utils.findRequiredViewAsType(source, R.id.anime_rec_tab, "field 'mViewTab'", MagicIndicator.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.anime_rec_viewpager, "field 'mViewPager'", ViewPager.class);
		target.mImgBackground = Utils.findRequiredViewAsType(source, R.id.statusbar_background, "field 'mImgBackground'", BackgroundImageView.class);
		target.mShadow = Utils.findRequiredViewAsType(source, R.id.anime_rec_shadow, "field 'mShadow'", ComiTitleBarShadow.class);
		view = Utils.findRequiredView(source, R.id.anime_rec_search, "method 'handleClick'");
		searchView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on search is
		// handled once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.handleClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.anime_rec_back, "method 'handleClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.handleClick(v);
			}
		});
	}

	@Override
	public void unbind()
	{
		// A second unbind throws instead of silently doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only the listeners, the stored views and the target are cleared; the fields set on the
		// activity keep their references.
		this.searchView.setOnClickListener(null);
		this.searchView = null;
		this.backView.setOnClickListener(null);
		this.backView = null;
	}
}
