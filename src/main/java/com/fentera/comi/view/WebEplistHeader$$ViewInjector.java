/*
 * Binds the episode-list header's three TextViews for ButterKnife. Taps on the newest-episode
 * title and on the sort button go to the header's single handleClick, which branches on the view
 * id. The update-time text gets no listener.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Field and method binding for WebEplistHeader
 */
public class WebEplistHeader$$ViewInjector {
    public static void inject(Finder finder, WebEplistHeader target, Object source) {
        // One local is reused so that each clickable view is stored and given its listener from
        // the same lookup.
        View view;
        view = finder.findRequiredView(source, R.id.tv_newest_ep, "field 'mTvNewestEp' and method 'onClick'");
        target.title = (TextView) view;
        view.setOnClickListener(
                new NewestEpClickListener(target)
        );
        target.updateTime = (TextView) finder.findRequiredView(source, R.id.tv_ep_update_time, "field 'mTvEpUpdateTime'");
        view = finder.findRequiredView(source, R.id.tv_eplist_sort, "field 'mTvEplistSort' and method 'onClick'");
        target.sortButton = (TextView) view;
        view.setOnClickListener(
                new SortClickListener(target)
        );
    }

    /**
     * Only the field references are cleared; the click listeners remain on the views.
     */
    public static void reset(WebEplistHeader target) {
        target.title = null;
        target.updateTime = null;
        target.sortButton = null;
    }

    /**
     * Both listeners drop rapid repeat taps before forwarding to handleClick.
     */
    static final class NewestEpClickListener extends DebouncingOnClickListener
    {
    final WebEplistHeader header;
    NewestEpClickListener(WebEplistHeader header)
    {
    this.header = header;
    }

    @Override
    public final void doClick(View view)
    {
    this.header.handleClick(view);
    }
    }

    static final class SortClickListener extends DebouncingOnClickListener
    {
    final WebEplistHeader header;
    SortClickListener(WebEplistHeader header)
    {
    this.header = header;
    }

    @Override
    public final void doClick(View view)
    {
    this.header.handleClick(view);
    }
    }
}
