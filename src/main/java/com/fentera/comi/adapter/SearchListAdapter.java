/*
 * Shows search results one row per item, with no header or footer, binding cover, title, author
 * line and short description into SearchListItemView rows from the results list that the caller
 * sets.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.model.SearchResult;
import com.fentera.comi.view.SearchListItemView;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    private Context context = null;

    public List<SearchResult.SearchResultItem> results = null;

    public SearchListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for an out-of-range position or a null list, and getView then binds nothing.
     */
    private SearchResult.SearchResultItem getResultAt(int position) {
        if (results != null && position >= 0 && position < results.size()) {
            return results.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (results != null) {
            return results.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getResultAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SearchListItemView itemView;
        if (view instanceof SearchListItemView) {
            itemView = (SearchListItemView) view;
        } else {
            itemView = new SearchListItemView(context);
        }

        // The item is stored on the view even when null; in that case the view keeps its previous
        // texts and image.
        itemView.item = getResultAt(position);

        if (itemView.item != null) {
            String coverUrl = Configs.getImageUrl(itemView.item.comic_cover_url, 3);
            itemView.poster.loadImage(coverUrl);
            itemView.titleView.setText(itemView.item.comic_title);
            // t_author is a format string that takes the author as its argument.
            String authorTemplate = itemView.getResources().getString(R.string.t_author);
            itemView.authorView.setText(String.format(authorTemplate, itemView.item.comic_auth));

            itemView.descView.setText(itemView.item.comic_desc_lite);
        }

        return itemView;
    }
}
