package com.fentera.comi.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

/**
 * Butterknife view binding for the category recycler header holder.
 */

public class CategoryRecyclerAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private CategoryRecyclerAdapter.HeaderHolder target;

    public CategoryRecyclerAdapter$HeaderHolder_ViewBinding(CategoryRecyclerAdapter.HeaderHolder target, View source) {
        this.target = target;

        // All three slot ids must exist in the header layout as ComiImageView. Otherwise
        // findRequiredViewAsType throws when the holder is created.
        target.mIvCategoryHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_category_header_left, "field 'mIvCategoryHeaderLeft'", ComiImageView.class);
        target.mIvCategoryHeaderMiddle = Utils.findRequiredViewAsType(source, R.id.iv_category_header_middle, "field 'mIvCategoryHeaderMiddle'", ComiImageView.class);
        target.mIvCategoryHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_category_header_right, "field 'mIvCategoryHeaderRight'", ComiImageView.class);
    }
}
