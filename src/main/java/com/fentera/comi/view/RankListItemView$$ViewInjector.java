/*
 * Binds a RankListItemView's five public view fields to children of the inflated row and clears
 * them on reset. ButterKnife.inject runs inject with the row itself as the search root.
 * findRequiredView fails with an error naming the quoted field when an id is missing, so every id
 * must exist in the inflated layout.
 */
package com.fentera.comi.view;


import butterknife.ButterKnife;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

public class RankListItemView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, RankListItemView rankListItemView, Object obj) {
        rankListItemView.poster = (ComiBasicImageView) finder.findRequiredView(obj, 2131231239, "field 'mImgPoster'");
        rankListItemView.topNumView = (ImageView) finder.findRequiredView(obj, R.id.iv_top_num, "field 'mIvTopNum'");
        rankListItemView.titleView = (TextView) finder.findRequiredView(obj, 2131231241, "field 'mTxtTitle'");
        rankListItemView.authorView = (TextView) finder.findRequiredView(obj, 2131231243, "field 'mTxtAuthor'");
        rankListItemView.descView = (TextView) finder.findRequiredView(obj, 2131231242, "field 'mTxtDesc'");
    }

    /**
     * Only the references are nulled; the child views stay in the hierarchy.
     */
    public static void reset(RankListItemView rankListItemView) {
        rankListItemView.poster = null;
        rankListItemView.topNumView = null;
        rankListItemView.titleView = null;
        rankListItemView.authorView = null;
        rankListItemView.descView = null;
    }
}
