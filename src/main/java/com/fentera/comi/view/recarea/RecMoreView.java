/*
 * Row view for related recommendations. bind gets this row's contents from the controller, adds or
 * removes MoreItem children to match the count, and binds each one with its 1-based place. The top
 * and bottom padding are set per edge, so the block's first and last rows get the outer margin.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.data.model.RecRelatedController;

import java.util.List;

/**
 * One row of related recommendations: maxContent posters that the area's RecRelatedController
 * picks for this row (kept per row until a shuffle). The first and last rows of the block get the
 * outer margins.
 */
public class RecMoreView extends LinearLayout {
    RecArea area;
    private final int margin;

    public RecMoreView(Context context) {
        super(context);
        margin = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(margin, 0, margin, 0);
    }

    /**
     * For example, a single row that is both first and last gets the margin on all four sides.
     */
    public void setEdgeState(boolean isLast, boolean isFirst) {
        setPadding(margin, isFirst ? margin : 0, margin, isLast ? margin : 0);
    }

    /**
     * bottom maps to isLast and top maps to isFirst.
     */
    public void setMargins(boolean bottom, boolean top) {
        setEdgeState(bottom, top);
    }

    public void bind(Object recKey, int position, int maxContent, RecRelatedController controller, RecArea area) {
        this.area = area;
        // A missing controller or a non-positive maxContent gives no contents, and the loop below
        // then removes every child.
        List<RecArea.AreaContent> contents = controller != null && maxContent > 0
                ? controller.getRecData(position, maxContent, false, false) : null;
        int count = contents != null ? contents.size() : 0;
        // Children are trimmed from the end and added at the end, so the MoreItems that remain are
        // reused. For example, 3 children and 2 contents remove one.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(new MoreItem(getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; i < count; i++) {
            ((MoreItem) getChildAt(i)).bind(contents.get(i), i + 1);
        }
    }

    class MoreItem extends RecContentItem {
        MoreItem(Context context) {
            super(context, 1.33f);
        }

        @Override
        RecArea getArea() {
            // Reads the row's field at click time, so it gives the area of the most recent bind.
            return area;
        }
    }
}
