package com.fentera.comi.view.homepage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Reports the left poster's load into leftLoadState: 1 when started, 2 when done, and 3 when
 * failed or cancelled. Only 3 makes the next refresh event load it again.
 */
class PosterViewThreeVertical$1 implements ImageLoadingListener {
    final PosterViewThreeVertical owner;

    PosterViewThreeVertical$1(PosterViewThreeVertical owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        owner.leftLoadState = 1;
        if (owner.imgLeft != null) {
            // The null check covers views cleared by reset before the callback arrives. FIT_XY
            // stretches the placeholder over the whole slot.
            owner.imgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        owner.leftLoadState = 2;
        if (owner.imgLeft != null) {
            // CENTER_CROP keeps the loaded poster's aspect ratio and crops the overflow instead of
            // stretching it.
            owner.imgLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
        owner.leftLoadState = 3;
        if (owner.imgLeft != null) {
            owner.imgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
        owner.leftLoadState = 3;
        if (owner.imgLeft != null) {
            owner.imgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
