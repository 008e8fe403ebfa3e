/*
 * Fills the view's whole size with a top-to-bottom gradient from translucent black, 0x33 alpha, to
 * fully transparent, and draws nothing else.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin shadow line under a ComiTitleBar: a dark-to-clear gradient.
 */
public class ComiTitleBarShadow extends View {

    public ComiTitleBarShadow(Context context) {
        this(context, null);
    }

    public ComiTitleBarShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x33000000, Color.TRANSPARENT}));
    }
}
