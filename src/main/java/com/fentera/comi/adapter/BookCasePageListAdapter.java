/*
 * A list adapter for one bookcase page that holds no data of its own. Count, view type and row
 * views all come from the BookCasePageDataListener, which receives the page number with every call
 * so one listener can serve several pages.
 */
package com.fentera.comi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.view.EmptyView;

public class BookCasePageListAdapter extends BaseAdapter {
    private BookCasePageDataListener dataListener = null;
    /**
     * Fixed at construction and passed unchanged to every listener call.
     */
    private int page = -1;

    public BookCasePageListAdapter(int page, BookCasePageDataListener dataListener) {
        this.page = page;
        this.dataListener = dataListener;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (dataListener != null) {
            count = dataListener.getPageItemCount(page);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no item objects here; callers get data through the listener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (dataListener != null) {
            // The listener gets the current count as well, so it can choose a different type for a
            // row by its place in the page.
            type = dataListener.getItemViewType(page, position, getCount());
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        int count = 1;
        if (dataListener != null) {
            // With a listener, three view types exist, so getItemViewType must return 0, 1 or 2
            // for row recycling to match.
            count = 3;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (dataListener != null) {
            // The view type is passed along so the listener only reuses a convertView built for
            // that same type.
            view = dataListener.getPageView(page, position, convertView, getItemViewType(position));
        }

        // Without a listener the given convertView is returned as is.
        return view;
    }

    public interface BookCasePageDataListener {
        int getItemViewType(int page, int position, int totalCount);

        int getPageItemCount(int page);

        void bindEmptyView(int page, EmptyView emptyView);

        View getPageView(int page, int position, View convertView, int viewType);
    }
}
