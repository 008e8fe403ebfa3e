/*
 * A home-feed card for a single episode that loads the first entry's poster and fills in the
 * title, subtitle, third title, update note, split rating and counts. bindData starts the poster
 * load through ComiImageLoader, and the load listener records progress in refreshState and
 * switches the poster's scale type. A HomePageRefreshEvent delivered while refreshState is 3 calls
 * bindData again, which restarts the load. Callers set item before calling bindData.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.fentera.comi.toolbox.TextTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 主页漫画类型样式, 单章详情类型使用
 */
public class UpdateInfoViewEPDetail extends RelativeLayout {
    public HomePageListItem item = null;
    // 图片加载状态, 0:未开始 1:开始 2:完成 3:失败或取消
    int refreshState = 0;

    /**
     * Package-private so the generated injector in this package can assign them.
     */
    ImageView posterView;
    TextView titleView;
    TextView subtitleView;
    TextView updateView;
    TextView commentCountView;
    TextView praiseCountView;
    TextView thirdTitleView;
    TextView ratingLeftView;
    TextView ratingRightView;

    public UpdateInfoViewEPDetail(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_content_image_ep_detail, this);
        // Unlike UpdateInfoViewComic, this view does not register with EventCenter, so
        // onEventMainThread fires only if the view is registered elsewhere.
        ButterKnife.inject(this);
    }

    public final void bindData() {
        if (item != null && item.mDataList != null && item.mDataList.size() > 0) {
            HomePageListItem.HomePageListItemData itemData = item.mDataList.get(0);
            // The poster field goes through getImageUrl with the constant 5 and then
            // getFullImageUrl before it is loaded.
            String posterUrl = Configs.getImageUrl(itemData.mPoster, 5);
            ComiImageLoader.getInstance().displayDefault(Configs.getFullImageUrl(posterUrl), posterView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // posterView is checked again in each callback because reset can null it
                    // before a callback arrives.
                    refreshState = 1;

                    if (posterView != null) {
                        // Started, failed and cancelled loads use FIT_XY; only a completed load
                        // switches to CENTER_CROP.
                        posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Setting 3 here is what lets onEventMainThread retry the load.
                    refreshState = 3;
                    if (posterView != null) {
                        posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    refreshState = 2;
                    if (posterView != null) {
                        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    refreshState = 3;
                    if (posterView != null) {
                        posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            });
            // The text fields are set right after the load starts, without waiting for the image.
            titleView.setText(itemData.mTitle);
            subtitleView.setText(itemData.mSubtitle);
            thirdTitleView.setText(itemData.mThirdTitle);
            // 更新说明
            updateView.setText(itemData.mUpdate);

            String rating = itemData.mRating;
            if (!TextTool.isEmpty(rating)) {
                // 评分
                rating = rating.trim();
                // If the trimmed value fails this check, the rating views keep whatever state they
                // had before.
                if (!TextTool.isEmpty(rating)) {
                    // "7.25" shows "7." and "25"; a value without a dot is shown whole in the left
                    // view, and the right view is hidden but still takes up its space.
                    String[] ratingData = rating.split("\\.");
                    if (ratingData.length > 1) {
                        ratingLeftView.setText(ratingData[0] + ".");
                        ratingRightView.setText(ratingData[1]);
                        ratingLeftView.setVisibility(VISIBLE);
                        ratingRightView.setVisibility(VISIBLE);
                    } else {
                        ratingLeftView.setText(rating);
                        ratingLeftView.setVisibility(VISIBLE);
                        ratingRightView.setVisibility(INVISIBLE);
                    }
                }
            } else {
                // 为了保留view的占位，不隐藏而只是透明化
                ratingLeftView.setVisibility(INVISIBLE);
                ratingRightView.setVisibility(INVISIBLE);
            }

            // Non-positive counts display "0".
            commentCountView.setText(itemData.mCommentCount > 0 ? String.valueOf(itemData.mCommentCount) : "0");
            praiseCountView.setText(itemData.mPraiseCount > 0 ? String.valueOf(itemData.mPraiseCount) : "0");
        }
    }

    /**
     * 当图片加载失败/取消时的重新刷新事件
     */
    public void onEventMainThread(HomePageRefreshEvent event) {
        // A rebind reuses the current item and starts a fresh poster load.
        if (event != null && refreshState == 3) {
            bindData();
        }
    }
}
