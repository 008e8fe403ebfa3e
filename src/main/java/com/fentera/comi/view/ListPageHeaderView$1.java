package com.fentera.comi.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Poster load listener: stretches to fill while loading, on cancel or on failure, crops once
 * loaded, and resizes the header to the image.
 */
class ListPageHeaderView$1 implements ImageLoadingListener {
    final ListPageHeaderView headerView;

    ListPageHeaderView$1(ListPageHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if ((view instanceof ImageView)) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
        }

        return;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if ((view instanceof ImageView)) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // A zero height would divide by zero, so empty bitmaps are skipped.
        if ((loadedImage != null) && ((loadedImage.getWidth() > 0) && (loadedImage.getHeight() > 0))) {
            // width / height, rounded to four decimals
            float ratio = ((float)Math.round((((float)loadedImage.getWidth()) / ((float)loadedImage.getHeight())) * 10000)) / 10000;
            // Ratio is rounded to four places, so 1200x800 gives 1.5 and 1000x600 gives 1.6667.
            // Exactly 1.6363 keeps the current size.
            if ((ratio > 0) && (ratio != 1.6363F)) {
                this.headerView.setPosterRatio(ratio);
            }
        }

        return;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if ((view instanceof ImageView)) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
        }

        return;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if ((view instanceof ImageView)) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
        }

        return;
    }
}
