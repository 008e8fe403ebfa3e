/*
 * Holds the list's closing row; contentView is the whole item view, so callers set its content on
 * that view directly.
 */
package com.fentera.comi.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Last row of a list (layout list_end_view); contentView is the row's text.
 */
public class ListEndViewHolder extends RecyclerView.ViewHolder {
    public final View contentView;

    public ListEndViewHolder(View itemView) {
        super(itemView);
        contentView = itemView;
    }
}
