/*
 * Looks up the placeholder's inner LinearLayout in the inflated content and stores it in mLayout,
 * which reset clears; injection fails if that view is absent.
 */
package com.fentera.comi.view;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class ListItemPlaceHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ListItemPlaceHolder holder, Object source) {
        holder.mLayout = ((LinearLayout) finder.findRequiredView(source, 2131231238, "field \'mLayout\'"));
        return;
    }

    public static void reset(ListItemPlaceHolder holder) {
        holder.mLayout = null;
        return;
    }
}
