package com.fentera.comi.view;


import com.fentera.comi.Intents;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;

/**
 * Debounced click handler for a search row that opens the details page for the row's comic.
 */
final class SearchListItemView$$ViewInjector$1 extends DebouncingOnClickListener {
    final SearchListItemView itemView;

    SearchListItemView$$ViewInjector$1(SearchListItemView searchListItemView) {
        super();
        itemView = searchListItemView;
    }

    @Override
    public final void doClick(View view) {
        SearchListItemView searchListItemView = itemView;

        // Does nothing while the row has no item bound yet.
        if (searchListItemView.item != null && view != null) {
            switch (view.getId()) {
                case R.id.lly_click:
                    searchListItemView.getContext().startActivity(
                            new Intents.Builder(
                                    searchListItemView.getContext(),
                                    DetailsPageActivity.class)
                            .setComic(searchListItemView.item.comic_id, "searchpage")
                            .setCategory(0L, "搜索结果")
                            .intent);
                    break;
                default:
                    break;
            }
        }
    }
}
