/*
 * Passes clicks on the submit button to FeedBackActivity.onClick, with DebouncingOnClickListener
 * dropping rapid repeat clicks.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FeedBackViewClickListener extends DebouncingOnClickListener {
    private final FeedBackActivity activity;

    FeedBackViewClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClick(view);
    }
}
