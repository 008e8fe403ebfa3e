/*
 * A ScrollView that keeps its normal measurement unless both public size fields hold positive
 * values, which then replace the measured size.
 */
package com.fentera.comi.reader.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EggRewardDlgRootLayout extends ScrollView {

    public int measuredWidth;
    public int measuredHeight;

    public EggRewardDlgRootLayout(Context context) {
        super(context);
    }

    public EggRewardDlgRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both fields must be above zero. With only one set, e.g. width 600 and height 0, the
        // ScrollView's own measurement stands.
        if (measuredWidth > 0 && measuredHeight > 0) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
