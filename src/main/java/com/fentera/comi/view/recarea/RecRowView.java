/*
 * Base row of a recommendation area: a horizontal LinearLayout that holds the area its items show.
 * ContentItem reads that area through the enclosing row each time it asks, so rebinding the row to
 * another area needs no rebuilt items.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fentera.comi.data.model.RecArea;

/**
 * A row of a recommendation area, padded by 8dp: the area it shows and its contents side by side,
 * each added child taking an equal share of the width.
 */
public class RecRowView extends LinearLayout {
    public RecArea area;
    /**
     * Pixels the children are shifted by; the host resets it when it adds a child.
     */
    public int offset = 0;

    public RecRowView(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public void addView(View child) {
        // Zero width with weight 1 gives every child added this way the same width, whatever its
        // content.
        super.addView(child, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * A content of this row's area; posterRatio is its poster's height over width.
     */
    public class ContentItem extends RecContentItem {
        public ContentItem(Context context, float posterRatio) {
            super(context, posterRatio);
        }

        @Override
        RecArea getArea() {
            return area;
        }
    }
}
