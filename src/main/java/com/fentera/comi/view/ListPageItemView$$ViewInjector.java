package com.fentera.comi.view;

import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the row's views; any missing ID makes findRequiredView throw during construction.
 */
public class ListPageItemView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ListPageItemView view, Object source) {
        view.poster = ((ComiBasicImageView) finder.findRequiredView(source, 2131231259, "field \'mImgPoster\'"));
        view.title = ((TextView) finder.findRequiredView(source, 2131231260, "field \'mTxtTitle\'"));
        view.author = ((TextView) finder.findRequiredView(source, 2131231262, "field \'mTxtAuthor\'"));
        view.desc = ((TextView) finder.findRequiredView(source, 2131231261, "field \'mTxtDesc\'"));
        // Only this view gets a click listener. The poster and text views carry none.
        finder.findRequiredView(source, 2131231258, "method \'handleClick\'").setOnClickListener(new ListPageItemView$$ViewInjector$1(view));
        return;
    }

    public static void reset(ListPageItemView view) {
        view.poster = null;
        view.title = null;
        view.author = null;
        view.desc = null;
        return;
    }
}
