/*
 * Builds a single-TextView row in code; the style number changes only the top padding and what
 * isDefaultStyle reports.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Section title row of the comment list (author, hot, newest comments). Style 1 is the default
 * (first section) look, style 2 the normal one with a top gap.
 */
public class CommentTopView extends LinearLayout {
    private final int style;
    final TextView titleText;

    public CommentTopView(Context context, int style) {
        super(context);
        this.style = style;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // Top padding is half the base for style 1 and double for any other value; at density 2.0
        // the 24 px base gives 12 px against 48 px.
        setPadding(pad, style == 1 ? pad / 2 : pad * 2, pad, pad / 2);
        titleText = new TextView(context);
        titleText.setTextSize(14);
        addView(titleText);
    }

    public void setTopViewTitle(int resId) {
        titleText.setText(resId);
    }

    public boolean isDefaultStyle() {
        return style == 1;
    }
}
