/*
 * Holds two item views for an area row with two contents.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;

/**
 * Two contents side by side, each a small poster with its texts.
 */
public class RecGroupView extends RecRowView {
    public GroupItem firstItem;
    public GroupItem secondItem;

    public RecGroupView(Context context) {
        super(context);
    }

    public class GroupItem extends ContentItem {
        public GroupItem(Context context) {
            // Each item gets 0.6 as ContentItem's second argument, against 0.45 for the big
            // poster.
            super(context, 0.6f);
        }
    }
}
