/*
 * Holder for a list's empty state. The constructor looks up the two lines and the button, starts
 * with the button hidden and routes taps on the row and on the button into one onClick. Callers
 * set the texts, choose whether to show the button, size the row and register a callback with a
 * content string that onClick hands back.
 */
package com.fentera.comi.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.comi.R;

/**
 * List row shown when a list has no content: two lines of text and an optional button
 * (layout empty_view).
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Told about a click on the row or on its button, with the content given to setCallback.
     */
    public static abstract class EmptyViewCallback {
        /**
         * Both methods are empty by default, so a callback overrides only what it needs.
         */
        public void onEmptyViewClick(String content) {
        }

        public void onButtonClick(String content) {
        }
    }

    final TextView line1;
    final TextView line2;
    final TextView button;
    private EmptyViewCallback callback;
    private String content;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        line1 = (TextView) itemView.findViewById(R.id.empty_view_line1);
        line2 = (TextView) itemView.findViewById(R.id.empty_view_line2);
        button = (TextView) itemView.findViewById(R.id.empty_view_button);
        itemView.setOnClickListener(this);
        // The same listener serves both views, and onClick tells them apart by view.
        button.setOnClickListener(this);
        // Hidden until showButton, so rows without an action show only text.
        button.setVisibility(View.GONE);
    }

    /** A resource id of -1 (or 0) hides that line. */
    public final void setMessage(int line1Res, int line2Res) {
        setLine(line1, line1Res);
        setLine(line2, line2Res);
    }

    public final void setEmptyText(int line1Res, int line2Res) {
        // setEmptyText and setTexts are aliases of setMessage.
        setMessage(line1Res, line2Res);
    }

    public final void setTexts(int line1Res, int line2Res) {
        setMessage(line1Res, line2Res);
    }

    private static void setLine(TextView view, int res) {
        // A hidden line uses GONE and takes no space. A later call with a real resource shows it
        // again.
        if (res > 0) {
            view.setText(res);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public final void showButton() {
        button.setVisibility(View.VISIBLE);
    }

    public final void hideRetryButton() {
        button.setVisibility(View.GONE);
    }

    public final void setButtonText(int res) {
        button.setText(res);
    }

    public final void setHighlighted(boolean highlighted) {
        button.setSelected(highlighted);
    }

    public final void setHeight(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Without layout params the height is not applied, so call this once the row has them.
        if (params != null) {
            params.height = height;
            itemView.setLayoutParams(params);
        }
    }

    public final void setMinHeight(int height) {
        // The row keeps its own height but never goes below this floor.
        itemView.setMinimumHeight(height);
    }

    public final void removeTopPadding() {
        // Only the top padding is cleared. Left, right and bottom keep their values.
        itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingRight(), itemView.getPaddingBottom());
    }

    public final void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    public final void showEmptyState() {
        show();
    }

    public final void setCallback(EmptyViewCallback callback, String content) {
        // Stored as given and passed back unchanged on each click. A later call replaces both the
        // callback and the content.
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        // With no callback, taps are ignored.
        if (callback == null) {
            return;
        }
        // Compared by reference. Any view other than the button, which here means the row, counts
        // as an empty view click.
        if (view == button) {
            callback.onButtonClick(content);
        } else {
            callback.onEmptyViewClick(content);
        }
    }
}
