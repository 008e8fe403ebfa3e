package com.fentera.comi.view.homepage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Records the poster load in loadState. A failure or cancellation sets 3, which makes the next
 * refresh event call bind again.
 */
class RankNumView$1 implements ImageLoadingListener {
    final RankNumView owner;

    RankNumView$1(RankNumView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        owner.loadState = 1;
        // The null check covers imgPoster cleared by reset before the callback arrives.
        if (owner.imgPoster != null) {
            owner.imgPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        owner.loadState = 2;
        // CENTER_CROP fills the box and keeps the aspect ratio. The other states use FIT_XY, which
        // stretches the image to the full box.
        if (owner.imgPoster != null) {
            owner.imgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
        owner.loadState = 3;
        if (owner.imgPoster != null) {
            owner.imgPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
        owner.loadState = 3;
        if (owner.imgPoster != null) {
            owner.imgPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
