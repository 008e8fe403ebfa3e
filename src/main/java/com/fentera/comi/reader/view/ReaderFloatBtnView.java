/*
 * Floating reader button combining an icon, a count label, a "+change" label that slides in and a
 * loading indicator. updateCount works out the difference from the last stored count, animates
 * that difference, and writes the new total into the count label only when the animation ends.
 * Loading state has no flag of its own; it is read from the indicator's visibility.
 */
package com.fentera.comi.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.comi.reader.R;
import com.fentera.comi.toolbox.ConvertTool;
public class ReaderFloatBtnView extends RelativeLayout {

    ImageView icon;
    public TextView numberText;
    TextView changeText;
    ImageView loadingIcon;

    /**
     * Last count passed to updateCount, starting at 0; it is the baseline for the next change.
     */
    private int count;

    public ReaderFloatBtnView(Context context) {
        super(context);

        initViews(context);
    }

    public ReaderFloatBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.reader_float_btn_view, this);

        icon = (ImageView) findViewById(R.id.iv_reader_float_btn);
        numberText = (TextView) findViewById(R.id.iv_reader_float_txt);
        changeText = (TextView) findViewById(R.id.iv_reader_float_txt_ani);
        loadingIcon = (ImageView) findViewById(R.id.iv_read_float_loading);
    }

    private void setNumberText(int count) {
        String numStr = String.valueOf(count);
        if (count >= 1000) {
            // Counts of 1000 and up become one truncated decimal plus "K": 1234 gives "1.2K", 1999
            // gives "1.9K", 12345 gives "12.3K".
            numStr = String.valueOf(count / 1000) + "." + String.valueOf((count % 1000) / 100);
            numStr += "K";
        }
        numberText.setText(numStr);
    }

    public final void updateCount(int newCount) {

        // Zero hides the count label; any other value shows it and switches the icon to the "more"
        // selector. A later zero leaves that icon in place.
        if (newCount == 0) {
            numberText.setVisibility(View.GONE);
        } else {
            icon.setImageResource(R.drawable.selector_reader_btn_float_bet_more);
            numberText.setVisibility(View.VISIBLE);
        }

        // Example: stored 5, new 8 gives change 3 and the label "+3".
        int change = newCount - this.count;
        this.count = newCount;

        changeText.setText("+" + String.valueOf(change));
        // Slides the change label from 25 dp below its place to 5 px below over 500 ms.
        TranslateAnimation translateAnim = new TranslateAnimation(0.0F, 0.0F, ConvertTool.dpToPx(25.0F), 5.0F);
        translateAnim.setDuration(500);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                changeText.setVisibility(View.GONE);
                // Reads the field when the animation ends, so the latest count wins if updateCount
                // runs again mid-animation.
                setNumberText(ReaderFloatBtnView.this.count);
            }
        });

        changeText.startAnimation(translateAnim);
        changeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Passes the enabled state to the icon so its drawable can reflect it.
        icon.setEnabled(enabled);
    }

    public void setImageResource(int resource) {
        icon.setImageResource(resource);
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingIcon.setVisibility(View.VISIBLE);
        } else {
            loadingIcon.setVisibility(View.GONE);
        }
    }

    public final boolean isLoading() {
        return loadingIcon.getVisibility() == View.VISIBLE;
    }
}
