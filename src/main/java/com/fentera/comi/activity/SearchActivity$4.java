package com.fentera.comi.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentera.comi.data.model.SearchResult.SearchResultItem;
import com.fentera.comi.task.business.SearchTask.SearchTaskListener;
import com.fentera.comi.view.TitleBar;

import java.util.List;

class SearchActivity$4 implements SearchTaskListener {
    final SearchActivity activity;

    SearchActivity$4(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearchResult(final int result, final List<SearchResultItem> items) {
        // A successful search with an empty or null list still switches to the list, where the
        // shared empty view then shows the no-results texts.
        if (result == 499) {
            // The keyboard is hidden only when there are results, so an empty result leaves it
            // open for a new query.
            if (items != null && items.size() > 0) {
                TitleBar titleBar = this.activity.titleBar;
                if (titleBar.editText != null) {
                    ((InputMethodManager) titleBar.getContext().getSystemService("input_method"))
                            .hideSoftInputFromWindow(titleBar.editText.getWindowToken(), 0);
                }
            }
            this.activity.searchAdapter.results = items;
            this.activity.searchListView.setAdapter(this.activity.searchAdapter);
            this.activity.searchAdapter.notifyDataSetChanged();
            this.activity.errorView.setVisibility(View.GONE);
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.contentView.setVisibility(View.VISIBLE);
            this.activity.emptyView.setTexts(2131361922, 2131361923);
            this.activity.emptyView.setImage(2130837657);
            this.activity.searchListView.setVisibility(View.VISIBLE);
            this.activity.gridView.setVisibility(View.GONE);
            return;
        }
        // Marks the failure as coming from search, so a retry repeats the search while a keyword
        // remains.
        this.activity.lastErrorFromCategory = false;
        this.activity.errorView.setVisibility(View.VISIBLE);
        this.activity.loadingView.setVisibility(View.GONE);
        // On failure the earlier content is hidden whatever it was, unlike the category path,
        // which keeps existing items.
        this.activity.contentView.setVisibility(View.INVISIBLE);
    }
}
