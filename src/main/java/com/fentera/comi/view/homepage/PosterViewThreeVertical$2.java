package com.fentera.comi.view.homepage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Reports the middle poster's load into middleLoadState: 1 when started, 2 when done, and 3 when
 * failed or cancelled. Only 3 makes the next refresh event load it again.
 */
class PosterViewThreeVertical$2 implements ImageLoadingListener {
    final PosterViewThreeVertical owner;

    PosterViewThreeVertical$2(PosterViewThreeVertical owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        owner.middleLoadState = 1;
        if (owner.imgMiddle != null) {
            // The null check covers views cleared by reset before the callback arrives. FIT_XY
            // stretches the placeholder over the whole slot.
            owner.imgMiddle.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        owner.middleLoadState = 2;
        if (owner.imgMiddle != null) {
            // CENTER_CROP keeps the loaded poster's aspect ratio and crops the overflow.
            owner.imgMiddle.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
        owner.middleLoadState = 3;
        if (owner.imgMiddle != null) {
            owner.imgMiddle.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
        owner.middleLoadState = 3;
        if (owner.imgMiddle != null) {
            owner.imgMiddle.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
