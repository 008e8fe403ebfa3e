package com.fentera.comi.view;


import butterknife.ButterKnife;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

/**
 * Binds the search row fields by id and hooks the clickable area to open details.
 */
public class SearchListItemView$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, SearchListItemView searchListItemView, Object obj) {
        searchListItemView.poster = (ComiBasicImageView) finder.findRequiredView(obj, 2131231394, "field 'mImgPoster'");
        searchListItemView.titleView = (TextView) finder.findRequiredView(obj, 2131231395, "field 'mTxtTitle'");
        searchListItemView.authorView = (TextView) finder.findRequiredView(obj, 2131231397, "field 'mTxtAuthor'");
        searchListItemView.descView = (TextView) finder.findRequiredView(obj, 2131231396, "field 'mTxtDesc'");
        // Only lly_click gets a listener; the listener holds the row to read its current item.
        finder.findRequiredView(obj, R.id.lly_click, "method 'handleClick'").setOnClickListener(new SearchListItemView$$ViewInjector$1(searchListItemView));
    }

    /**
     * Clears the bound views; the click listener on lly_click remains set.
     */
    public static void reset(SearchListItemView searchListItemView) {
        searchListItemView.poster = null;
        searchListItemView.titleView = null;
        searchListItemView.authorView = null;
        searchListItemView.descView = null;
    }
}
