/*
 * ButterKnife binding for CategoryFragment: when the fragment calls ButterKnife.bind, this
 * constructor fills its four annotated view fields from the inflated layout.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;

public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        // The required lookups fail with an exception if an id is missing from the layout. The
        // AsType variants also check each view's class.
        target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mRvCategory'", RecyclerView.class);
        target.mContentView = Utils.findRequiredView(source, R.id.category_page_content, "field 'mContentView'");
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.category_error, "field 'mErrorView'", ErrorView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.category_loading, "field 'mLoadingView'", LoadingView.class);
    }
}
