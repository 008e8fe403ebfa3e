package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click forwarder from the finger image to onGuideClick.
 */
final class SplashCoolGuideView$$ViewInjector$1 extends DebouncingOnClickListener {
    final SplashCoolGuideView guideView;

    SplashCoolGuideView$$ViewInjector$1(SplashCoolGuideView guideView2) {
        super();
        guideView = guideView2;
    }

    @Override
    public final void doClick(View view) {
        guideView.onGuideClick(view);
    }
}
