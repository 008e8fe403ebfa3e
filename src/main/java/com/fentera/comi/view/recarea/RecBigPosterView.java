/*
 * Holds the single poster item of a wide-poster area row.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;

/**
 * One wide poster (the first content of the area).
 */
public class RecBigPosterView extends RecRowView {
    public PosterItem posterItem;

    public RecBigPosterView(Context context) {
        super(context);
    }

    public class PosterItem extends ContentItem {
        public PosterItem(Context context) {
            // ContentItem is given 0.45 here, against 0.6 in RecGroupView's items.
            super(context, 0.45f);
        }
    }
}
