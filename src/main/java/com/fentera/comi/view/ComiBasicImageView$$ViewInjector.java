/*
 * Binds ComiBasicImageView.imageView to R.id.iv_image, throwing if the id is absent, and reset
 * sets it back to null.
 */
package com.fentera.comi.view;

import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

public class ComiBasicImageView$$ViewInjector {
    public static void inject(Finder finder, final ComiBasicImageView target, Object source) {
        target.imageView = (ImageView) finder.findRequiredView(source, R.id.iv_image, "field 'mImageView'");
    }

    public static void reset(ComiBasicImageView target) {
        target.imageView = null;
    }
}
