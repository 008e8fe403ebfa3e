/*
 * Row of two poster items from one area, each drawn with a height-over-width ratio of 0.6 and
 * reading its area from this row.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;

/**
 * Two posters side by side (the first two contents of the area).
 */
public class RecTwoPosterView extends RecRowView {
    public PosterItem firstItem;
    public PosterItem secondItem;

    public RecTwoPosterView(Context context) {
        super(context);
    }

    public class PosterItem extends ContentItem {
        public PosterItem(Context context) {
            super(context, 0.6f);
        }
    }
}
