package com.fentera.comi.view.homepage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Reports the right poster's load into rightLoadState: 1 when started, 2 when done, and 3 when
 * failed or cancelled. Only 3 makes the next refresh event load it again.
 */
class PosterViewThreeVertical$3 implements ImageLoadingListener {
    final PosterViewThreeVertical owner;

    PosterViewThreeVertical$3(PosterViewThreeVertical owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        owner.rightLoadState = 1;
        // The null check covers views cleared by reset before the callback arrives. FIT_XY
        // stretches the placeholder over the whole slot.
        if (owner.imgRight != null) {
            owner.imgRight.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        owner.rightLoadState = 2;
        // CENTER_CROP keeps the loaded poster's aspect ratio and crops the overflow.
        if (owner.imgRight != null) {
            owner.imgRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
        owner.rightLoadState = 3;
        if (owner.imgRight != null) {
            owner.imgRight.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
        owner.rightLoadState = 3;
        if (owner.imgRight != null) {
            owner.imgRight.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
