/*
 * Builds one search-result row by inflating its layout into this RelativeLayout and binding the
 * public view fields through ButterKnife. item holds the result shown and starts null, so the
 * row's click handler does nothing until it is set.
 */
package com.fentera.comi.view;


import com.fentera.comi.data.model.SearchResult;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.data.model.SearchResult.SearchResultItem;

public class SearchListItemView extends RelativeLayout {
    public TextView titleView;
    public TextView authorView;
    public TextView descView;
    public ComiBasicImageView poster;

    public SearchResult.SearchResultItem item = null;

    public SearchListItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2130903149, this);
        ButterKnife.inject(this);
    }
}
