package com.fentera.comi.activity;

import android.view.View;

import com.fentera.comi.data.model.CategoryResult.CategoryItem;
import com.fentera.comi.task.business.CategoryTask.CategoryTaskListener;

import java.util.List;

class SearchActivity$3 implements CategoryTaskListener {
    final SearchActivity activity;

    SearchActivity$3(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCategoryResult(final int requestType, final int result, final List<CategoryItem> items) {
        // requestType 502 and 501 receive the same success handling, but each is tested against a
        // different success code: 501 and 499.
        switch (requestType) {
            case 502: {
                if (result == 501) {
                    // The items replace the adapter data whole and are not merged with earlier
                    // data.
                    this.activity.categoryAdapter.categoryItems = items;
                    this.activity.gridView.setAdapter(this.activity.categoryAdapter);
                    this.activity.categoryAdapter.notifyDataSetChanged();
                    this.activity.errorView.setVisibility(View.GONE);
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.contentView.setVisibility(View.VISIBLE);
                    // Passing -1 as the second text leaves the empty view with a single line for
                    // the category grid.
                    this.activity.emptyView.setTexts(2131361913, -1);
                    this.activity.emptyView.setImage(2130837656);
                    this.activity.searchListView.setVisibility(View.GONE);
                    this.activity.gridView.setVisibility(View.VISIBLE);
                    return;
                }
                // A failed load shows the error view only when no categories are shown yet, so
                // cached content stays on screen.
                if (this.activity.categoryAdapter.getCount() == 0) {
                    this.activity.lastErrorFromCategory = true;
                    this.activity.errorView.setVisibility(View.VISIBLE);
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.contentView.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Under this request type any result other than 499 is ignored, with no error view and
            // no change to lastErrorFromCategory.
            case 501: {
                if (result == 499) {
                    this.activity.categoryAdapter.categoryItems = items;
                    this.activity.gridView.setAdapter(this.activity.categoryAdapter);
                    this.activity.categoryAdapter.notifyDataSetChanged();
                    this.activity.errorView.setVisibility(View.GONE);
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.contentView.setVisibility(View.VISIBLE);
                    this.activity.emptyView.setTexts(2131361913, -1);
                    this.activity.emptyView.setImage(2130837656);
                    this.activity.searchListView.setVisibility(View.GONE);
                    this.activity.gridView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
            }
        }
    }
}
