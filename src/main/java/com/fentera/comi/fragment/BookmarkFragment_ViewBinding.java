/*
 * Finds the RecyclerView and LoadingView by id in the source view and sets them on a
 * BookmarkFragment, then clears them in unbind. The constructor fails if either view is missing or
 * has the wrong type. A second unbind throws IllegalStateException.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.LoadingView;

public class BookmarkFragment_ViewBinding implements Unbinder {
    private BookmarkFragment target;

    public BookmarkFragment_ViewBinding(BookmarkFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookmark_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.bookmark_loading, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        BookmarkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingView = null;
    }
}
