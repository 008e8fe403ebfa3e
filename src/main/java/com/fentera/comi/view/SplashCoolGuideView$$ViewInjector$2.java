package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click forwarder from the skip button to onGuideClick.
 */
final class SplashCoolGuideView$$ViewInjector$2 extends DebouncingOnClickListener {
    final SplashCoolGuideView guideView;

    SplashCoolGuideView$$ViewInjector$2(SplashCoolGuideView guideView2) {
        super();
        guideView = guideView2;
    }

    @Override
    public final void doClick(View view) {
        guideView.onGuideClick(view);
    }
}
