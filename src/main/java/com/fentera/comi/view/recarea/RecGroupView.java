package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fentera.comi.data.model.RecArea;

/**
 * Two contents side by side, each a small poster with its texts.
 */
public class RecGroupView extends LinearLayout {
    public RecArea area;
    public GroupItem firstItem;
    public GroupItem secondItem;
    /**
     * Pixels the children are shifted by; the host resets it when it adds a child.
     */
    public int offset = 0;

    public RecGroupView(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public void addView(View child) {
        super.addView(child, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public class GroupItem extends RecContentItem {
        public GroupItem(Context context) {
            super(context, 0.6f);
        }

        @Override
        RecArea getArea() {
            return area;
        }
    }
}
