package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentera.comi.R;
import com.fentera.comi.data.model.FrameListResult;
import com.fentera.comi.view.reader.CoolReadScrollView$ScrollListener;
import com.fentera.comi.view.reader.CoolReaderView;

/**
 * Splash guide that plays a bundled comic and shows a finger hint once the end is reached.
 */
public class SplashCoolGuideView extends RelativeLayout implements CoolReadScrollView$ScrollListener {

    public CoolReaderView readerView;
    ImageView fingerHint;

    public FrameListResult comicData;

    SplashView$SplashGuideViewListener listener;

    /**
     * When true, the load task holds its result until at least two seconds have passed.
     */
    public boolean waitMinimumTime = true;

    private boolean hintShown = false;



    public SplashCoolGuideView(Context context) {
        super(context);
    }

    public SplashCoolGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int adjustScrollY(int scrollY) {
        // Always 0, whatever scrollY is passed in.
        return 0;
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // Fade the finger hint in once the end of the guide comic is reached
        if (top >= readerView.getContentHeight() - readerView.getHeight()
                && oldTop != top && !hintShown) {
            hintShown = true;
            AlphaAnimation aa = new AlphaAnimation(0.f, 1.f);
            aa.setDuration(2000);
            fingerHint.startAnimation(aa);
            fingerHint.setVisibility(View.VISIBLE);
        } else if ((top < oldTop || top < readerView.getContentHeight() - readerView.getHeight()) && hintShown) {
            fingerHint.setVisibility(View.GONE);
            hintShown = false;
        }
    }

    @Override
    public final void onScrollIdle() {

    }

    @Override
    public final void onTouch(MotionEvent event) {

    }

    /**
     * Skip and finger buttons both end the guide in the same way.
     */
    public final void onGuideClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                if (listener != null) {
                    listener.onGuideDismissed();
                }
                break;
            case R.id.iv_finger_btn:
                if (listener != null) {
                    listener.onGuideDismissed();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(SplashView$SplashGuideViewListener listener) {
        this.listener = listener;
    }
}
