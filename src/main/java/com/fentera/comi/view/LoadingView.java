/*
 * A loading overlay that inflates a layout holding an animated image and starts the animation as
 * soon as the view is built. Visibility changes start or stop that animation. Up to two text lines
 * can be added below the image on the first use of setLoadingText. Both constructors share init,
 * so the view behaves the same whether it is made in code or from XML.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
        // The cast requires the image's drawable to be an AnimationDrawable; any other drawable
        // makes this throw ClassCastException.
        if (loadingImage != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(2130903135, this);
        ButterKnife.inject(this);
        // Runs after injection, because loadingImage is null until then and startAnimation would
        // skip the start.
        startAnimation();
    }

    TextView line1View;
    TextView line2View;

    public void setLoadingBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setImageSize(int width, int height) {
        if (loadingImage != null) {
            ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
            params.width = width;
            params.height = height;
            loadingImage.setLayoutParams(params);
        }
    }

    /**
     * Text lines under the spinner (the player's loading screen); a null line is hidden.
     */
    public void setLoadingText(String line1, String line2) {
        // The two text lines are created once, on the first call: the first sits below the image,
        // or under no view when no image is bound, and the second sits below the first.
        if (line1View == null) {
            line1View = addLine(loadingImage != null ? loadingImage.getId() : View.NO_ID, 1);
            line2View = addLine(line1View.getId(), 2);
        }
        line1View.setText(line1);
        line1View.setVisibility(line1 != null ? View.VISIBLE : View.GONE);
        line2View.setText(line2);
        line2View.setVisibility(line2 != null ? View.VISIBLE : View.GONE);
    }

    public void setLine1MarginTop(int margin) {
        if (line1View == null) {
            // Calling setLoadingText with two nulls creates both lines hidden, so the margin
            // always has a view to apply to.
            setLoadingText(null, null);
        }
        ((RelativeLayout.LayoutParams) line1View.getLayoutParams()).topMargin = margin;
        line1View.requestLayout();
    }

    private TextView addLine(int belowId, int id) {
        TextView line = new TextView(getContext());
        line.setId(id);
        line.setTextColor(android.graphics.Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, belowId);
        addView(line, params);
        return line;
    }

    /*
    0 marks this sub-window as visible.
    4 makes the sub-window completely transparent, but still participates in layout.
    8 completely hides the sub-window, as if it were never there. It will not appear in layout.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE, including INVISIBLE, stops the animation.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            if (loadingImage != null) {
                ((AnimationDrawable) loadingImage.getDrawable()).stop();
            }
        }
    }
}
