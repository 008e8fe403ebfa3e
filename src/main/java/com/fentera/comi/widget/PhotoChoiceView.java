/*
 * Grid of picked photos plus an add button, four square cells per row. addPhoto creates a
 * PhotoItemView whose close click calls onItemRemoved, which removes it, restores the add button
 * if the grid has room, and passes the item's data to the PhotoChoiceListener. onMeasure gives
 * every child the same square cell and sets the height from the row count; onLayout places photos
 * in child order and puts the first add button after the last photo. The overridden requestLayout
 * trims surplus children, add buttons first, before each layout.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.ui.R;

import java.util.HashSet;
import java.util.Set;

public class PhotoChoiceView extends ViewGroup implements PhotoItemView.PhotoItemListener {

    /**
     * Reports a removed photo with the data it was added with, and taps on the add button.
     */
    public interface PhotoChoiceListener {
        void onPhotoRemoved(Object data);
        void onAddClicked();
    }

    // 每行最多显示4格子
    private static int columns = 4;

    /**
     * Gap in pixels between cells, both across and down.
     */
    private int intervalGap = 0;
    /**
     * Upper bound on children; 0 or less turns off both trimming and re-adding the button.
     */
    private int maxPhotoCount = 9;
    private PhotoChoiceListener listener = null;

    /**
     * Checked only by the add button's click; removing a photo still works when this is false.
     */
    private boolean editable = true;

    public PhotoChoiceView(Context context) {
        super(context);
    }

    public PhotoChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.PhotoChoiceView);
            try {
                intervalGap = ta.getDimensionPixelSize(
                        R.styleable.PhotoChoiceView_interval_gap, 0);
                maxPhotoCount = ta.getInt(
                        R.styleable.PhotoChoiceView_max_photo_count, maxPhotoCount);

            } finally {
                ta.recycle();
            }
        }

        // The attribute constructor starts with an add button; the one-argument one starts empty.
        addView(new PhotoAddButton(getContext()));
    }

    public final void resetAddButton() {
        // Drops every photo as well as the button, leaving one new add button.
        removeAllViews();
        addView(new PhotoAddButton(getContext()));
        requestLayout();
    }

    @Override
    public final void onItemRemoved(PhotoItemView view, Object data) {
        removeView(view);

        // A full grid of 9 photos has no button, so losing one leaves 8 children and a button is
        // appended to make 9.
        if (maxPhotoCount > 0) {
            int count = getChildCount();
            if (count < maxPhotoCount) {
                boolean hasAddButton = false;
                for (int i = 0; i < count; i++) {
                    if (getChildAt(i) instanceof PhotoAddButton) {
                        hasAddButton = true;
                        break;
                    }
                }

                if (!hasAddButton) {
                    addView(new PhotoAddButton(getContext()));
                }
            }
        }

        // Also runs the trimming in the requestLayout override below.
        requestLayout();

        if (listener != null) {
            listener.onPhotoRemoved(data);
        }
    }

    public final void addPhoto(Object data, Uri photoUri) {
        PhotoItemView itemView = new PhotoItemView(getContext());
        if (photoUri != null) {
            // The load size is one column of the measured width, ignoring padding and gaps; it is
            // 0 before the first measure.
            itemView.setPhoto(data, photoUri, getMeasuredWidth() / columns,
                    getMeasuredWidth() / columns);
        }
        itemView.setListener(this);
        addView(itemView);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int nextLeft = getPaddingLeft();
        int nextTop = getPaddingTop();
        int count = getChildCount();
        int laidCnt = 0;
        PhotoAddButton addButton = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only the first add button is held back and placed after the loop; any further one is
            // laid out like a photo.
            if (addButton == null && child instanceof PhotoAddButton) {
                addButton = (PhotoAddButton) child;
                continue;
            }

            child.layout(nextLeft, nextTop, nextLeft + child.getMeasuredWidth(),
                    nextTop + child.getMeasuredHeight());
            nextLeft += intervalGap + child.getMeasuredWidth();
            laidCnt++;
            // laidCnt counts placed photos only, so rows wrap after every fourth photo; with 4
            // photos the add button starts the second row.
            if (laidCnt % columns == 0) {
                nextLeft = getPaddingLeft();
                nextTop += intervalGap + child.getMeasuredHeight();
            }

            new StringBuilder(" onLayout : nextLeft = ").append(nextLeft).append(" , nextTop = ").append(nextTop)
                    .append(" , child.getWidth() = ").append(child.getMeasuredWidth());
        }

        if (addButton != null) {
            addButton.layout(nextLeft, nextTop, nextLeft + addButton.getMeasuredWidth(),
                    nextTop + addButton.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int usefulWidth = width - getPaddingLeft() - getPaddingRight();
        // With width 400, no padding and a gap of 8: (400 - 24) / 4 = 94px cells.
        int cellWidth = (usefulWidth - intervalGap * (columns - 1)) / columns;
        int totalHeight = 0;
        // Rows round up over all children, including the add button: 5 children give 2 rows and a
        // height of 2 * 94 + 8 = 196.
        int rows = (count / columns) + (count % columns > 0 ? 1 : 0);
        totalHeight = getPaddingTop()
                + getPaddingBottom() + rows * cellWidth + (rows - 1) * intervalGap;

        new StringBuilder("onMeasure : width = ").append(width).append(" , itemSide = ")
                .append(cellWidth).append(" , rows = ").append(rows).append(" , height = ")
                .append(totalHeight);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is forced to the square cell, whatever size it asks for.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY));
        }

        // Width follows the parent's spec; height is forced to the computed total.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void requestLayout() {
        if (maxPhotoCount > 0) {
            int count = getChildCount();
            // Trimming starts only once children exceed the max: with a max of 9, 9 photos plus
            // the button lose the button and keep the photos.
            if (count > maxPhotoCount) {
                // Buttons are collected first and removed after the scan so removal doesn't shift
                // the indexes being read.
                Set<View> listView = new HashSet<View>();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child instanceof PhotoAddButton) {
                        listView.add(child);
                    }
                }

                if (listView.size() > 0) {
                    for (View v : listView) {
                        if (null != v) {
                            removeView(v);
                        }
                    }
                }

                int remainCount = getChildCount();
                if (remainCount > maxPhotoCount) {
                    int removeStart = remainCount - 1;
                    int removeEnd = remainCount - maxPhotoCount;
                    removeViews(removeStart, removeEnd);
                }
            }
        }

        super.requestLayout();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public void setListener(PhotoChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class so the click can read the enclosing view's editable flag and listener.
     */
    private final class PhotoAddButton extends AppCompatImageView
            implements OnClickListener {

        public PhotoAddButton(Context context) {
            super(context);

            int padding = ConvertTool.dpToPx(8);
            setPadding(padding, padding, padding, padding);
            setImageResource(R.drawable.selector_btn_postsend_insert);

            setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (!editable) {
                return ;
            }
            if (listener != null) {
                listener.onAddClicked();
            }
        }
    }
}
