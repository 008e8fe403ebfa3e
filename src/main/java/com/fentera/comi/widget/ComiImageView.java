/*
 * A Fresco drawee image view built on ImageLoadTarget. Its resource, placeholder and failure
 * drawables all come from ThemeManager, and it shows a press by dimming itself.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.ui.R;

/**
 * FrescoImageView
 */
public class ComiImageView extends ImageLoadTarget {

    public ComiImageView(Context context) {
        super(context);
    }

    public ComiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ComiImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ComiImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    protected final Drawable loadDrawable(int resId) {
        return ThemeManager.getInstance().getDrawable(resId);
    }

    /**
     * Reinstalls the ThemeManager placeholder and failure drawables in the hierarchy unless the
     * parent's flags mark them as customised. It then sets alpha to 150 of 255 while pressed and
     * to full opacity otherwise.
     */
    @Override
    public final void setPressedState(boolean showPressed) {
        final GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            if (!placeholderCustomized) {
                hierarchy.setChildDrawable(1, getDefaultDrawable());
            }

            if (!failureCustomized) {
                hierarchy.setChildDrawable(5, getFailedDrawable());
            }
        }

        setAlpha(showPressed ? 150 : 255);
    }

    @Override
    protected Drawable getDefaultDrawable() {
        return ThemeManager.getInstance().getDrawable(R.drawable.img_default);
    }

    @Override
    protected Drawable getFailedDrawable() {
        return ThemeManager.getInstance().getDrawable(R.drawable.img_error);
    }
}
