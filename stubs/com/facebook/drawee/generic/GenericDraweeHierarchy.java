// Stand-in for Fresco's GenericDraweeHierarchy: holds the drawables a Drawee view shows while loading and on failure.
// setChildDrawable(layer, drawable) sets a layer's drawable (1 = placeholder, 5 = failure).
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {
    public static final int PLACEHOLDER = 1;
    public static final int FAILURE = 5;

    private final Drawable[] layers = new Drawable[6];

    public void setChildDrawable(int layer, Drawable drawable) {
        layers[layer] = drawable;
    }

    public Drawable getLayer(int layer) {
        return layers[layer];
    }
}
