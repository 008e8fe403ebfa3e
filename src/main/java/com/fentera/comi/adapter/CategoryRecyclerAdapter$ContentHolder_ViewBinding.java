package com.fentera.comi.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

/**
 * Butterknife view binding for the category recycler content holder.
 */

public class CategoryRecyclerAdapter$ContentHolder_ViewBinding implements Unbinder {
    private CategoryRecyclerAdapter.ContentHolder target;

    public CategoryRecyclerAdapter$ContentHolder_ViewBinding(CategoryRecyclerAdapter.ContentHolder target, View source) {
        this.target = target;

        // Throws if the item layout has no iv_category_item or that view is not a ComiImageView.
        target.mIvCategoryItem = Utils.findRequiredViewAsType(source, R.id.iv_category_item, "field 'mIvCategoryItem'", ComiImageView.class);
    }
}
