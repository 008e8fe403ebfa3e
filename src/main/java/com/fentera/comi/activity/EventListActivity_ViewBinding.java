/*
 * Looks up EventListActivity's title bar, loading, error and recycler views by id when binding,
 * and clears them in unbind. The recycler is a plain RecyclerView here. A missing or wrongly typed
 * view fails as soon as binding runs.
 */
package com.fentera.comi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

public class EventListActivity_ViewBinding implements Unbinder
{
    private EventListActivity target;

    public EventListActivity_ViewBinding(EventListActivity target, View source)
    {
        this.target = target;

        // Each field's quoted name only labels the error thrown when its view cannot be found or
        // cast.
        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.eventlist_title, "field 'mComiTitleBar'", ComiTitleBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.eventlist_loading, "field 'mLoadingView'", LoadingView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.eventlist_error, "field 'mErrorView'", ErrorView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.eventlist_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        EventListActivity target = this.target;
        // A second unbind throws, because the first call has already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mComiTitleBar = null;
        target.mLoadingView = null;
        target.mErrorView = null;
        target.mRecyclerView = null;
    }
}
