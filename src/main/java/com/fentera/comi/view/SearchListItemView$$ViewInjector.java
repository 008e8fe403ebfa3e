/*
 * Binds a SearchListItemView's four view fields and puts a click handler on the row's clickable
 * area. ButterKnife.inject runs inject with the row as the search root, and a missing id fails
 * with a message naming the quoted field or method. Clicks go through a debouncing listener that
 * opens the details page for the row's item. The item must therefore be assigned before the user
 * taps.
 */
package com.fentera.comi.view;


import butterknife.ButterKnife;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import com.fentera.comi.Intents;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;
import com.fentera.comi.Intents.Builder;
import com.fentera.comi.activity.DetailsPageActivity;

public class SearchListItemView$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, SearchListItemView searchListItemView, Object obj) {
        searchListItemView.poster = (ComiBasicImageView) finder.findRequiredView(obj, 2131231394, "field 'mImgPoster'");
        searchListItemView.titleView = (TextView) finder.findRequiredView(obj, 2131231395, "field 'mTxtTitle'");
        searchListItemView.authorView = (TextView) finder.findRequiredView(obj, 2131231397, "field 'mTxtAuthor'");
        searchListItemView.descView = (TextView) finder.findRequiredView(obj, 2131231396, "field 'mTxtDesc'");
        // lly_click is looked up only to attach the click listener and is not stored in a field.
        finder.findRequiredView(obj, R.id.lly_click, "method 'handleClick'").setOnClickListener(new RowClickListener(searchListItemView));
    }

    /**
     * Clears the view references but leaves the click listener attached to the row.
     */
    public static void reset(SearchListItemView searchListItemView) {
        searchListItemView.poster = null;
        searchListItemView.titleView = null;
        searchListItemView.authorView = null;
        searchListItemView.descView = null;
    }

    static final class RowClickListener extends DebouncingOnClickListener {
        final SearchListItemView itemView;

        RowClickListener(SearchListItemView searchListItemView) {
            super();
            itemView = searchListItemView;
        }

        @Override
        public final void doClick(View view) {
            SearchListItemView searchListItemView = itemView;

            // A row whose item is still null, or a null view, ignores the click.
            if (searchListItemView.item != null && view != null) {
                // The id check matches the single view this listener is attached to.
                switch (view.getId()) {
                    case R.id.lly_click:
                        // Starts DetailsPageActivity from the row's own context. It passes the
                        // item's comic_id tagged "searchpage" and category 0 labelled "搜索结果".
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
}
