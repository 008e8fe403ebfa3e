/*
 * Stores the loading image found in source into the view's loadingImage field and clears it in
 * reset; findRequiredView fails if that image is absent.
 */
package com.fentera.comi.view;

import android.widget.ImageView;

import butterknife.ButterKnife;

public class LoadingView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, LoadingView view, Object source) {
        view.loadingImage = ((ImageView) finder.findRequiredView(source, 2131231264, "field \'mImgLoading\'"));
        return;
    }

    public static void reset(LoadingView view) {
        view.loadingImage = null;
        return;
    }
}
