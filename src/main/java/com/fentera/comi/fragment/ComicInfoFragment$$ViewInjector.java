/*
 * Sets the list view of a ComicInfoFragment from a source by numeric id, and sets it back to null
 * in reset.
 */
package com.fentera.comi.fragment;

import android.widget.ListView;

import butterknife.ButterKnife.Finder;

public class ComicInfoFragment$$ViewInjector
{
	public static void inject(final Finder finder, final ComicInfoFragment target, Object source)
	{
		target.listView = ((ListView) finder.findRequiredView(source, 2131231125, "field 'mComicInfoList'"));
	}

	public static void reset(final ComicInfoFragment target)
	{
		target.listView = null;
	}
}
