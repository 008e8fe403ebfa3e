/*
 * Fills a ListPageHeaderView's poster image and description text fields from the views found in
 * source, and clears both in reset; a missing id makes findRequiredView fail and leaves the later
 * field unset.
 */
package com.fentera.comi.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ListPageHeaderView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ListPageHeaderView view, Object source) {
        view.mImgPoster = ((ImageView) finder.findRequiredView(source, 2131231256, "field \'mImgPoster\'"));
        view.mTxtDesc = ((TextView) finder.findRequiredView(source, 2131231257, "field \'mTxtDesc\'"));
        return;
    }

    public static void reset(ListPageHeaderView view) {
        view.mImgPoster = null;
        view.mTxtDesc = null;
        return;
    }
}
