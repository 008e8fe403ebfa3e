/*
 * Button that shows a RecArea's title. A click either navigates to the area at once or, for area
 * action 9, spins the icon twice and navigates when the spin ends. isAnimating keeps a click
 * during a running spin from starting another spin or navigation.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class RelatedRecButton extends RelativeLayout {

    @BindView(R.id.related_rec_change_img)
    ImageView mImgRelatedRec;
    @BindView(R.id.related_rec_change_txt)
    TextView  mTxtRelatedRec;

    private RecArea area = null;
    private boolean isAnimating = false;

    public RelatedRecButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.rec_button_related, this);
        ButterKnife.bind(this);
    }

    public final void setArea(RecArea areaInfo) {
        area = areaInfo;
        // A missing area or an empty title clears the text.
        if (area != null && !TextTool.isEmpty(area.mAreaTitle)) {
            mTxtRelatedRec.setText(area.mAreaTitle);
        } else {
            mTxtRelatedRec.setText(null);
        }
    }

    @OnClick(R.id.related_rec_button_layout)
    public void handleClick() {
        // Clicks are ignored when there is no area, when the area is not clickable, or while a
        // spin is running.
        if (area == null || !area.mClickAble) {
            return;
        }
        if (isAnimating) {
            return;
        }
        if (area.getAreaAction() != 9) {
            AreaContentNavigator.navigate(getContext(), area);
        } else {
            AnimatorSet animSet = new AnimatorSet();
            // Two full turns (720 degrees) over 700 ms at constant speed.
            ObjectAnimator rotate = ObjectAnimator.ofFloat(mImgRelatedRec, "rotation", new float[] { 0, 720f });
            animSet.play(rotate.setDuration(700l));
            animSet.setInterpolator(new LinearInterpolator());
            animSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The flag is set from the listener when the animation actually starts.
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Navigation waits until the spin ends. A cancelled spin only clears the flag
                    // and does not navigate.
                    AreaContentNavigator.navigate(getContext(), area);
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    isAnimating = false;
                }
            });
            animSet.start();
        }
    }
}
