/*
 * Sets the list, the empty area and the two state layouts of a CommentListFragment from a source
 * by numeric id, and sets all four back to null in reset.
 */
package com.fentera.comi.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

public class CommentListFragment$$ViewInjector
{
	/**
	 * All four are required lookups, so after inject none of these fields is null.
	 */
	public static void inject(final Finder finder, final CommentListFragment target, Object source)
	{
		target.listView = ((ListView) finder.findRequiredView(source, 2131231126, "field 'mCommentList'"));
		target.emptyArea = ((RelativeLayout) finder.findRequiredView(source, 2131231127, "field 'mEmptyArea'"));
		target.emptyLayout = ((LinearLayout) finder.findRequiredView(source, 2131231128, "field 'mLayoutEmpty'"));
		target.loadingLayout = ((LinearLayout) finder.findRequiredView(source, 2131231132, "field 'mLayoutLoading'"));
	}

	public static void reset(final CommentListFragment target)
	{
		target.listView = null;
		target.emptyArea = null;
		target.emptyLayout = null;
		target.loadingLayout = null;
	}
}
