/*
 * Fills the three view fields of a BookCasePageFragment from a root view or other source, and sets
 * them back to null in reset.
 */
package com.fentera.comi.fragment;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.view.EmptyView;

public class BookCasePageFragment$$ViewInjector
{
	public static void inject(final Finder finder, final BookCasePageFragment target, Object source)
	{
		// Each lookup is by numeric id; the quoted text names the field in the error raised when
		// that view is missing.
		target.layout = ((RelativeLayout) finder.findRequiredView(source, 2131231122, "field 'mLayout'"));
		target.listView = ((ListView) finder.findRequiredView(source, 2131231123, "field 'mListView'"));
		target.emptyView = ((EmptyView) finder.findRequiredView(source, 2131231124, "field 'mEmptyView'"));
	}

	public static void reset(final BookCasePageFragment target)
	{
		target.layout = null;
		target.listView = null;
		target.emptyView = null;
	}
}
