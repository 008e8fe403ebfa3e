/*
 * Feeds a list of categories into CategoryItemView rows. Callers assign categoryItems directly,
 * and the adapter reads that list on every call rather than copying it. Each bind stores the item
 * on the row view, sets its title and starts loading its cover through ComiImageLoader, handing
 * the title view to the load listener.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.CategoryResult;
import com.fentera.comi.view.CategoryItemView;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Public so callers can swap the list; until it is set the adapter reports zero rows.
     */
    public List<CategoryResult.CategoryItem> categoryItems = null;

    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a position past the end of the list or when no list is set.
     */
    private CategoryResult.CategoryItem getCategoryItem(int pos) {
        CategoryResult.CategoryItem categoryItem = null;
        if (categoryItems != null && pos < categoryItems.size()) {
            categoryItem = categoryItems.get(pos);
        }
        return categoryItem;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (categoryItems != null) {
            count = categoryItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getCategoryItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemView categoryItemView = null;
        // Only a recycled CategoryItemView is reused; any other view type gets a new row.
        if (convertView instanceof CategoryItemView) {
            categoryItemView = (CategoryItemView)convertView;
        } else {
            categoryItemView = new CategoryItemView(context);
        }
        // The item is stored on the view, so the row carries the data it currently shows.
        CategoryResult.CategoryItem categoryItem = categoryItemView.categoryItem = getCategoryItem(position);
        categoryItemView.titleView.setText(categoryItemView.categoryItem.category_title);
        // Reset on every bind because a recycled row keeps whatever visibility it had.
        categoryItemView.titleView.setVisibility(View.VISIBLE);
        // The cover URL is formatted, passed through Configs.getImageUrl with 3, then formatted
        // again; the load listener gets this row's title view.
        ComiImageLoader.getInstance()
                .displayImage(Configs.formatUrl(Configs.getImageUrl(Configs.formatUrl(categoryItem.category_cover_url), 3)),
                        categoryItemView.coverView,
                        new CategoryItemView.ImageLoadListenerImpl(categoryItemView.titleView));

        return categoryItemView;
    }
}
