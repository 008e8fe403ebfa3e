/*
 * Binds the day page's pull-to-refresh list from its inflated layout into listView and clears it
 * again; createView uses the list right after inject.
 */
package com.fentera.comi.fragment;

import butterknife.ButterKnife;

import com.fentera.comi.view.PullRefreshComiListView;

public class TimeLinePageFragment$$ViewInjector
{
    public static void inject (ButterKnife.Finder finder, final com.fentera.comi.fragment.TimeLinePageFragment target, Object source)
    {
        target.listView = (PullRefreshComiListView) finder.findRequiredView(source, 2131231150, "field 'mListView'");
    }

    public static void reset (com.fentera.comi.fragment.TimeLinePageFragment target)
    {
        target.listView = null;
    }
}
