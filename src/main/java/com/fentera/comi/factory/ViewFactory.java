/*
 * Static factory for ad rows. The private constructor prevents instances.
 */
package com.fentera.comi.factory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Views of the ad rows in the recommendation list. No ad service is served here, so an ad row is
 * an empty frame that shows nothing.
 */
public class ViewFactory {

    private ViewFactory() {
    }

    public static View createAdView(int adType, ViewGroup parent) {
        FrameLayout view = new FrameLayout(parent.getContext());
        // Full width with height 0 makes the row take no space. adType is ignored, so every type
        // gets the same empty view.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }
}
