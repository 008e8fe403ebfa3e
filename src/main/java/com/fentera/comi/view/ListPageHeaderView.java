/*
 * Shows a list page header made of a poster image and a description line, each hidden when its
 * source text is empty. setData builds the poster URL and starts an asynchronous load. The
 * PosterLoadingListener then switches the image's scale type as loading progresses. Once a bitmap
 * arrives, the listener passes its aspect ratio back through setPosterRatio so the poster spans
 * the screen width at that proportion.
 */
package com.fentera.comi.view;


import com.fentera.comi.data.model.ListPageResult;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.ListPageResult.ListPageHeader;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ListPageHeaderView extends RelativeLayout {
    private static final String TAG = ListPageHeaderView.class.getSimpleName();

    ImageView mImgPoster;
    TextView mTxtDesc;

    public ListPageHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2130903133, this);
        ButterKnife.inject(this);
    }

    public final void setPosterRatio(float ratio) {
        // 修改海报比例
        int screenWidth = DeviceInfo.getScreenWidth();
        // When the screen width is not a positive value, the layout params are left untouched.
        // Example: a 1080-pixel screen and ratio 2.0 give a poster of 1080 by 540.
        if(screenWidth > 0) {
            ViewGroup.LayoutParams layoutParams = mImgPoster.getLayoutParams();
            layoutParams.width = screenWidth;
            // The cast truncates toward zero. PosterLoadingListener passes only positive ratios
            // here.
            layoutParams.height = (int)(DeviceInfo.getScreenWidth() / ratio);
            mImgPoster.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null header changes nothing, so the views keep whatever visibility and content they had
     * before.
     */
    public void setData(ListPageResult.ListPageHeader listpageData) {
        if(listpageData != null) {
            if (!TextTool.isEmpty(listpageData.listpage_poster)) {
                String posterUrl = Configs.buildImageUrl(listpageData.listpage_poster, 1);
                mImgPoster.setVisibility(View.VISIBLE);
                // 加载海报
                ComiImageLoader.getInstance().displayDefault(Configs.toImageUri(posterUrl), mImgPoster, new PosterLoadingListener(this));
            }
            else {
                mImgPoster.setVisibility(View.GONE);
            }

            if(!TextTool.isEmpty(listpageData.listpage_desc)) {
                mTxtDesc.setText(listpageData.listpage_desc);
                mTxtDesc.setVisibility(View.VISIBLE);
            }
            else {
                mTxtDesc.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holds the header view so that a completed load can resize its poster; the view passed to
     * each callback is the image being loaded.
     */
    static class PosterLoadingListener implements ImageLoadingListener {
        final ListPageHeaderView headerView;

        PosterLoadingListener(ListPageHeaderView headerView) {
            this.headerView = headerView;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Before a bitmap is shown, and on cancel or failure, the image stretches with FIT_XY;
            // only a completed load switches it to CENTER_CROP.
            if ((view instanceof ImageView)) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
            }

            return;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if ((view instanceof ImageView)) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Missing or zero-sized bitmaps are skipped, which also keeps the division below from
            // producing infinity or NaN.
            if ((loadedImage != null) && ((loadedImage.getWidth() > 0) && (loadedImage.getHeight() > 0))) {
                // width / height, rounded to four decimals
                float ratio = ((float)Math.round((((float)loadedImage.getWidth()) / ((float)loadedImage.getHeight())) * 10000)) / 10000;
                // Example: a 900 by 500 bitmap gives 1.8, which resizes the poster; a ratio of
                // exactly 1.6363 leaves the current layout size as it is.
                if ((ratio > 0) && (ratio != 1.6363F)) {
                    this.headerView.setPosterRatio(ratio);
                }
            }

            return;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if ((view instanceof ImageView)) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
            }

            return;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if ((view instanceof ImageView)) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
            }

            return;
        }
    }
}
