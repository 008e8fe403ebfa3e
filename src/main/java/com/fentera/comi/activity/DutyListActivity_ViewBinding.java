/*
 * Fills DutyListActivity's five view fields from the inflated layout by id and sets them back to
 * null in unbind. Every lookup is required, so a missing id or a view of the wrong class fails at
 * bind time.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PullRefreshRecyclerView;

public class DutyListActivity_ViewBinding implements Unbinder
{
    private DutyListActivity target;

    public DutyListActivity_ViewBinding(DutyListActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or of the wrong type. The quoted
        // field name appears in that error message.
        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.dutylist_title, "field 'mComiTitleBar'", ComiTitleBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.dutylist_loading, "field 'mLoadingView'", LoadingView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.dutylist_error, "field 'mErrorView'", ErrorView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dutylist_recyclerview, "field 'mRecyclerView'", PullRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.dutylist_empty, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind()
    {
        DutyListActivity target = this.target;
        // unbind works only once. After the first call the target is null and any later call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.mComiTitleBar = null;
        target.mLoadingView = null;
        target.mErrorView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
