/*
 * Renders a list page made of an optional header row followed by one row per content entry.
 * Callers fill the public header, contents and pageSource fields directly. getCount,
 * getItemViewType and getContentAt all depend on whether header is non-null, so header and
 * contents should change together before the list is refreshed.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.Configs;
import com.fentera.comi.data.model.ListPageResult;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ListPageHeaderView;
import com.fentera.comi.view.ListPageItemView;

import java.util.List;

public class ListPageAdapter extends BaseAdapter {
    private Context context = null;

    public ListPageResult.ListPageHeader header = null;
    public List<ListPageResult.ListPageContent> contents = null;
    public String pageSource = null;

    public ListPageAdapter(Context context) {
        this.context = context;
    }

    /**
     * When a header exists, positions are shifted down by one to index contents. Row 0 then maps
     * to -1, which is outside contents, so the header row yields null.
     */
    private ListPageResult.ListPageContent getContentAt(int position) {
        ListPageResult.ListPageContent ret = null;
        if (this.contents != null) {
            if (this.header != null) {
                position--;
            }
            if (position >= 0 && position < this.contents.size()) {
                ret = this.contents.get(position);
            }
        }
        return ret;
    }

    @Override
    public int getCount() {
        // The header adds one row. A header with no contents still yields a single row, and with
        // neither field set the count is zero.
        int count = 0;
        if (this.contents != null) {
            if (this.header != null) {
                count = this.contents.size() + 1;
            } else {
                count = this.contents.size();
            }
        } else if (this.header != null) {
            count = 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return getContentAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means the header only when a header exists. Otherwise every row, row 0 included,
        // is a content row.
        if (this.header != null) {
            return position == 0 ? 0 : 1;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0: {
                ListPageHeaderView headerView;
                if (convertView instanceof ListPageHeaderView) {
                    headerView = (ListPageHeaderView) convertView;
                } else {
                    headerView = new ListPageHeaderView(this.context);
                    convertView = headerView;
                }
                // The header view is rebound from the shared header field on every call.
                headerView.setData(this.header);
                headerView.setPosterRatio(1.6363F);
                break;
            }
            case 1: {
                ListPageItemView pageItemView;
                if (convertView instanceof ListPageItemView) {
                    pageItemView = (ListPageItemView) convertView;
                } else {
                    pageItemView = new ListPageItemView(this.context);
                    convertView = pageItemView;
                }
                pageItemView.content = getContentAt(position);
                if (pageItemView.content != null) {
                    // Configs.buildImageUrl turns the poster path into a full URL, with argument
                    // 3, before the image loads.
                    String posterURL = Configs.buildImageUrl(pageItemView.content.content_poster, 3);
                    pageItemView.poster.loadImage(posterURL);
                    pageItemView.title.setText(pageItemView.content.content_title);

                    // A missing description hides the view rather than just emptying it, so the
                    // row closes up that space.
                    if (!TextTool.isEmpty(pageItemView.content.content_desc_lite)) {
                        pageItemView.desc.setText(pageItemView.content.content_desc_lite);
                        pageItemView.desc.setVisibility(View.VISIBLE);
                    } else {
                        pageItemView.desc.setVisibility(View.GONE);
                    }

                    pageItemView.author.setText(pageItemView.content.content_subtitle);
                }
                // pageSource is copied even when no content matches this position.
                pageItemView.pageType = this.pageSource;
                break;
            }
            default: {
                break;
            }
        }

        return convertView;
    }
}
