/*
 * Looks up the four views ThemeMallActivity needs by id and stores them in its fields, failing
 * with an error naming the field when a view is missing. unbind clears those fields and drops the
 * target, so a second call returns early.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PullRefreshRecyclerView;

public class ThemeMallActivity_ViewBinding implements Unbinder {

	private ThemeMallActivity target;

	/**
	 * The activity reference is kept only so that unbind can clear the same fields later.
	 */
	public ThemeMallActivity_ViewBinding(ThemeMallActivity target, View source) {
		this.target = target;
		target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.theme_mall_title, "field 'mComiTitleBar'", ComiTitleBar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.theme_mall_recycler_view, "field 'mRecyclerView'",
				PullRefreshRecyclerView.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.theme_mall_loading, "field 'mLoadingView'", LoadingView.class);
		target.mErrorView = Utils.findRequiredViewAsType(source, R.id.theme_mall_error, "field 'mErrorView'", ErrorView.class);
	}

	/**
	 * Setting target to null first makes any later call return immediately.
	 */
	@Override
	public void unbind() {
		ThemeMallActivity target = this.target;
		if (target == null) {
			return;
		}
		this.target = null;
		target.mComiTitleBar = null;
		target.mRecyclerView = null;
		target.mLoadingView = null;
		target.mErrorView = null;
	}
}
