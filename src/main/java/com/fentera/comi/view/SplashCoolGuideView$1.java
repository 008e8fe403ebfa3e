package com.fentera.comi.view;

/**
 * Tells the reader its content is ready, then asks for a fresh layout.
 */
public class SplashCoolGuideView$1 implements Runnable {
    final SplashCoolGuideView guideView;

    public SplashCoolGuideView$1(SplashCoolGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void run() {
        guideView.readerView.onContentReady();
        guideView.readerView.requestLayout();
    }
}
