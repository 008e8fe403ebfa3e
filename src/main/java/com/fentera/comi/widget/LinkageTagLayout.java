/*
 * Measures and places category tags in wrapping rows, with child 0 stretched behind them as a
 * background. onMeasure and onLayout walk children from index 1 with the same row-breaking rule,
 * so positions match the measured height. The shared click listener, set on the tags by their
 * builder, opens the list page for the numeric id held in a tag.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.model.ContentExtInfo;
import com.fentera.comi.view.linkage.LinkageScrollListener;

/**
 * Category tags of a content in rows that wrap: child 0 is the background, the others are the
 * tags, laid out left to right. A tag click opens the list page of its category (the tag holds the
 * category id).
 */
public class LinkageTagLayout extends ViewGroup {
    /**
     * What the tags were built from (BasicInfoFragment skips a rebuild with the same ones).
     */
    public ContentExtInfo extInfo;
    public int infoType = 0;
    public final View.OnClickListener onTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only views tagged with a Number open a page; the clicked view is cast to TextView,
            // and its text becomes the page title.
            if (view.getTag() instanceof Number) {
                getContext().startActivity(new Intents.Builder(getContext(), ListPageActivity.class)
                        .setListPage(((Number) view.getTag()).longValue(), 1, ((TextView) view).getText(), "category")
                        .intent);
            }
        }
    };
    LinkageScrollListener linkageListener;
    private final int gap;

    public LinkageTagLayout(Context context) {
        super(context);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
        // Horizontal padding is twice the 8dp gap, vertical padding one gap.
        setPadding(gap * 2, gap, gap * 2, gap);
    }

    public void setLinkageScrollListener(LinkageScrollListener listener) {
        linkageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is always the offered size, whatever the spec mode; each tag is
        // measured at most that wide with unlimited height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A tag wraps when it would cross the right padding edge, but never as the first in
            // its row. At gap 16 and padding 32 in a 300px view the edge is 268: a 100px tag
            // leaves x at 148, a second ends at 248 and fits, and a 50px third starting at 264
            // would end at 314, so it wraps.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                // The next row starts one gap below the tallest tag of the row just ended.
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no tags this is just the top and bottom padding.
        int height = y + rowHeight + getPaddingBottom();
        if (getChildCount() > 0) {
            // The background is measured after the tags, so it gets exactly the final width and
            // height.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        if (getChildCount() > 0) {
            // The background covers the whole view, padding included.
            getChildAt(0).layout(0, 0, width, b - t);
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The same rule as onMeasure, so tags land where the measured height allowed for them.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
