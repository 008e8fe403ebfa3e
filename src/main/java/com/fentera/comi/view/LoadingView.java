package com.fentera.comi.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * Loading spinner whose frame animation runs only while the view is visible.
 */
public class LoadingView extends RelativeLayout {

    ImageView loadingImage;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 启动动画
    private void startAnimation() {
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        if (loadingImage != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(2130903135, this);
        ButterKnife.inject(this);
        // Starts right after binding, so a newly created view already animates.
        startAnimation();
    }

    /*
    0 marks this sub-window as visible.
    4 makes the sub-window completely transparent, but still participates in layout.
    8 completely hides the sub-window, as if it were never there. It will not appear in layout.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE stops the animation, INVISIBLE as well as GONE.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            if (loadingImage != null) {
                ((AnimationDrawable) loadingImage.getDrawable()).stop();
            }
        }
    }
}
