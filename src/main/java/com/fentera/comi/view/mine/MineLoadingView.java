/*
 * Shows a loading icon that either turns by a ratio through setProgress or shows a fixed image
 * through showStaticIcon; both act on the same ImageView.
 */
package com.fentera.comi.view.mine;

import android.content.Context;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;

public class MineLoadingView extends LinearLayout {

    @BindView(R.id.iv_loading_ani_tip)
    ImageView mIvLoadTip;

    private RotateDrawable loadingDrawable;

    public MineLoadingView(Context context) {
        super(context);
        this.init(context);
    }

    public MineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_loading_view, this);
        ButterKnife.bind(this);
        // Loaded once and reused by every setProgress call; the cast requires loading_circle to be
        // a rotate drawable.
        this.loadingDrawable = (RotateDrawable) this.getResources().getDrawable(R.drawable.loading_circle);
    }

    public final void showStaticIcon() {
        this.mIvLoadTip.setImageResource(R.drawable.loading_circle_dialog);
    }

    public final void setProgress(float ratio) {
        // Only values above 1 are clamped. Drawable levels run from 0 to 10000, so a ratio of 0.25
        // sets level 2500, a quarter of the rotation's sweep.
        if (ratio > 1.0f) {
            ratio = 1.0f;
        }

        this.loadingDrawable.setLevel((int) (ratio * 10000));
        // Setting the drawable again undoes an earlier showStaticIcon.
        this.mIvLoadTip.setImageDrawable(this.loadingDrawable);
    }
}
