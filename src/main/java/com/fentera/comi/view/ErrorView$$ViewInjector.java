/*
 * Attaches a debouncing click listener to retry_button that calls ErrorView.handleClick; no field
 * holds the button, so reset has nothing to clear.
 */
package com.fentera.comi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;

public class ErrorView$$ViewInjector {
    public static void reset(ErrorView target) {
    }

    public static void inject(ButterKnife.Finder finder, final ErrorView target, Object source) {
        finder.findRequiredView(source, R.id.retry_button, "method 'handleClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.handleClick(clickedView);
            }
        });
    }
}
