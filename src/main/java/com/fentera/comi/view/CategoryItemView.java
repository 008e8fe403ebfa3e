/*
 * Square category tile with a cover image and a title. The constructor inflates its layout into
 * itself and binds coverView and titleView; categoryItem is public and read by the click handler
 * attached during injection. ImageLoadListenerImpl hides a given title view once an image finishes
 * loading.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.fentera.comi.R;
import com.fentera.comi.data.model.CategoryResult;

public class CategoryItemView extends RelativeLayout {
    /**
     * Stays null until a caller assigns it, and clicks are ignored until then.
     */
    public CategoryResult.CategoryItem categoryItem = null;
    public ImageView coverView;
    public TextView  titleView;

    public CategoryItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_category_item, this);
        ButterKnife.inject(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass only settles the width; the second re-measures with the height fixed at
        // that width, so children lay out inside the square. Example: a measured width of 300
        // gives an exact height of 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 强制宽高相同
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class ImageLoadListenerImpl implements ImageLoadingListener {
        /**
         * The title that is hidden when an image loads; on failure or cancel it stays visible so
         * the text shows in place of a picture.
         */
        private TextView titleView = null;

        public ImageLoadListenerImpl(TextView v) {
            titleView = v;
        }

        @Override
        public final void onLoadingStarted(String s, View view) {

        }

        @Override
        public final void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // 图片加载成功后隐藏文字
            titleView.setVisibility(GONE);
        }

        @Override
        public final void onLoadingCancelled(String s, View view) {

        }
    }
}
