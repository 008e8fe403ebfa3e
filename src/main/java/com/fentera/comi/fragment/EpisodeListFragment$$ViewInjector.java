/*
 * Binds the three views of EpisodeListFragment from a root view and clears them again. The Finder
 * looks each one up by its id, and the quoted field name labels the error raised when a required
 * view is absent.
 */
package com.fentera.comi.fragment;

import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

public class EpisodeListFragment$$ViewInjector
{
    /**
     * Casts each found view to its field's type, so a layout whose view at that id has another
     * type fails here rather than later.
     */
    public static void inject(ButterKnife.Finder finder, EpisodeListFragment target, Object source)
    {
        target.episodeList = ((ListView)finder.findRequiredView(source, 2131231135, "field 'mEpisodeList'"));
        target.emptyView = ((LinearLayout)finder.findRequiredView(source, 2131231136, "field 'mEmptyView'"));
        target.webHeaderStub = ((ViewStub)finder.findRequiredView(source, 2131231134, "field 'mVisStubWebEplistHead'"));
    }

    /**
     * Drops the view references so a destroyed view hierarchy is not held by the fragment.
     */
    public static void reset(EpisodeListFragment target)
    {
        target.episodeList = null;
        target.emptyView = null;
        target.webHeaderStub = null;
    }
}
