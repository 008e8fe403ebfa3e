/*
 * Binds five views of the praise moment layout into fields of the given activity and clears them
 * again in unbind. The constructor looks each view up by id under the source view. Unbind can
 * follow construction only once, because a second call finds no target and throws.
 */
package com.fentera.comi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

public class PraiseMomentActivity_ViewBinding implements Unbinder {
    private PraiseMomentActivity target;

    public PraiseMomentActivity_ViewBinding(PraiseMomentActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent under source or the view is not of the named
        // class, and the quoted field name goes into that error.
        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.praise_moment_title, "field 'mComiTitleBar'", ComiTitleBar.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.praise_moment_error, "field 'mErrorView'", ErrorView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.praise_moment_loading, "field 'mLoadingView'", LoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.praise_moment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.praise_moment_empty, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        PraiseMomentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped before its view fields are nulled, so this binder no
        // longer holds the activity and any later unbind call throws.
        this.target = null;

        target.mComiTitleBar = null;
        target.mErrorView = null;
        target.mLoadingView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
