/*
 * A compact home-feed card that shows the first entry's poster, title and subtitle. bindData
 * starts the poster load through ComiImageLoader and sets the texts, and the load listener updates
 * refreshState and picks the poster's scale type. A HomePageRefreshEvent received while
 * refreshState is 3 repeats bindData, which restarts the load. This class does not register itself
 * for events.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 主页漫画类型样式, 单章简要类型使用
 */
public class UpdateInfoViewEPSimple extends LinearLayout {
    public HomePageListItem item = null;
    // 图片加载状态, 0:未开始 1:开始 2:完成 3:失败或取消
    int refreshState = 0;

    ImageView posterView;
    TextView titleView;
    TextView descView;

    public UpdateInfoViewEPSimple(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_content_ep_single, this);
        ButterKnife.inject(this);
    }

    public final void bindData() {
        // Only the first entry is shown; with no item or an empty list nothing changes.
        if (item != null && item.mDataList != null && item.mDataList.size() > 0) {
            HomePageListItem.HomePageListItemData itemData = item.mDataList.get(0);
            String posterUrl = Configs.getImageUrl(itemData.mPoster, 5);
            ComiImageLoader.getInstance().displayDefault(Configs.getFullImageUrl(posterUrl), posterView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    refreshState = 1;

                    // FIT_XY is used while loading and after failure or cancellation, and
                    // CENTER_CROP once a bitmap arrives. The null check covers a reset that has
                    // cleared posterView.
                    if (posterView != null) {
                        posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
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
            titleView.setText(itemData.mTitle);
            // The description view shows the entry's subtitle.
            descView.setText(itemData.mSubtitle);
        }
    }

    /**
     * 当图片加载失败/取消时的重新刷新事件
     */
    public void onEventMainThread(HomePageRefreshEvent event) {
        // Rebinding uses the current item, so if item has been replaced, the new entry's poster is
        // loaded.
        if (event != null && refreshState == 3) {
            bindData();
        }
    }
}
