package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fentera.comi.data.model.RecArea;

/**
 * Two posters side by side (the first two contents of the area).
 */
public class RecTwoPosterView extends LinearLayout {
    public RecArea area;
    public PosterItem firstItem;
    public PosterItem secondItem;
    /**
     * Pixels the children are shifted by; the host resets it when it adds a child.
     */
    public int offset = 0;

    public RecTwoPosterView(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public void addView(View child) {
        super.addView(child, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public class PosterItem extends RecContentItem {
        public PosterItem(Context context) {
            super(context, 0.6f);
        }

        @Override
        RecArea getArea() {
            return area;
        }
    }
}
