/*
 * Header view of a pull-to-refresh list that shows a tip text and, while refreshing, a spinner.
 * The host reports the pulled distance through setPullOffset or its aliases. The tip switches
 * between the pull and release labels as that distance crosses the normal height. startRefresh
 * holds the tip on the refreshing label until stopRefresh, which hides the spinner and resets the
 * offset to zero.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentera.comi.R;

/**
 * Pull-to-refresh header that its host list moves by hand: the host sets the pull offset while the
 * finger drags; past the normal height the header is ready to refresh; startRefresh shows the
 * spinner until stopRefresh.
 */
public class PullRefreshView extends LinearLayout {
    private final ProgressBar progressView;
    private final TextView tipView;
    private final int normalHeight;
    private int offset = 0;
    private boolean refreshing = false;

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The normal height is 60 dp in pixels: at density 2.0 it is 120 px, and the spinner below
        // is half of that, 60 px square.
        normalHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        int size = normalHeight / 2;
        addView(progressView, new LinearLayout.LayoutParams(size, size));
        tipView = new TextView(context);
        tipView.setText(R.string.pull_to_refresh_pull_label);
        addView(tipView);
    }

    public int getNormalHeight() {
        return normalHeight;
    }

    /**
     * Height the header is pulled out by; the tip tells whether letting go refreshes.
     */
    public void setPullOffset(int offset) {
        this.offset = offset;
        // While refreshing, the tip keeps its refreshing label, but the offset is still recorded.
        if (!refreshing) {
            tipView.setText(isReadyToRefresh() ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
        }
    }

    public void setOffset(int offset) {
        setPullOffset(offset);
    }

    public void setRefreshHeight(int height) {
        setPullOffset(height);
    }

    public boolean isReadyToRefresh() {
        // The check is inclusive: with a 120 px normal height, an offset of 120 is ready and 119
        // is not.
        return offset >= normalHeight;
    }

    public boolean canRefresh() {
        return isReadyToRefresh();
    }

    public void startRefresh() {
        refreshing = true;
        progressView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.pull_to_refresh_refreshing_label);
    }

    public void startRefreshing() {
        startRefresh();
    }

    public void stopRefresh() {
        // refreshing is cleared before setPullOffset(0), so that call is allowed to put the pull
        // label back.
        refreshing = false;
        progressView.setVisibility(View.GONE);
        setPullOffset(0);
    }

    public void stopRefreshing() {
        stopRefresh();
    }

    public void finishRefresh() {
        stopRefresh();
    }

    /**
     * Tip colour for the background it is shown on: 1 a dark background, else a light one.
     */
    public void setTextStyle(int style) {
        tipView.setTextColor(style == 1 ? Color.WHITE : Color.DKGRAY);
    }
}
