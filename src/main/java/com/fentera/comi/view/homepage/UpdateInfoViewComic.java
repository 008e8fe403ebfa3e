/*
 * A home-feed card that shows the first entry of a HomePageListItem. It displays the title, a
 * category tag colored by the entry's color resource, the subtitle, the update note, a rating
 * split into whole and fractional parts, and the comment and praise counts. Callers set item and
 * then call bindData. The view is registered with EventCenter only while it is attached to a
 * window, and a HomePageRefreshEvent rebinds only when refreshState is 3.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.fentera.comi.toolbox.TextTool;

/**
 * 主页漫画类型样式
 */
public class UpdateInfoViewComic extends LinearLayout {
    /**
     * Set by the caller before bindData; the injected click handler also reads it when a click
     * happens.
     */
    public HomePageListItem item = null;
    // 图片加载状态, 0:未开始 1:开始 2:完成 3:失败或取消
    private int refreshState = 0;

    /**
     * These fields are package-private or public so the generated injector in this package can
     * assign them.
     */
    TextView titleView;
    public TextView categoryView;
    TextView descView;
    TextView updateView;
    TextView commentCountView;
    TextView praiseCountView;
    TextView ratingLeftView;
    TextView ratingRightView;

    public UpdateInfoViewComic(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout has to be inflated into this view before inject, since inject looks the views
        // up inside it.
        inflater.inflate(R.layout.layout_content_image_comic, this);
        ButterKnife.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events arrive only between attach and
        // detach.
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    /**
     * 绑定数据
     */
    public final void bindData() {
        // With no item or an empty list nothing is changed, and the views keep their earlier
        // values.
        if (item != null && item.mDataList != null && item.mDataList.size() > 0) {
            HomePageListItem.HomePageListItemData itemData = item.mDataList.get(0);
            Configs.getImageUrl(itemData.mPoster, 5);
            titleView.setText(itemData.mTitle);
            // 根据颜色值，选择相应的分类按钮颜色
            categoryView.setText(itemData.getCategory());
            // mColor is compared with color resource ids; values that match none of them get the
            // yellow background, the same as theme color 5.
            switch (itemData.mColor) {
                case R.color.CC_theme_color_1:
                    categoryView.setBackgroundResource(R.drawable.common_meta_tag_background_red);
                    break;
                case R.color.CC_theme_color_2:
                    categoryView.setBackgroundResource(R.drawable.common_meta_tag_background_green);
                    break;
                case R.color.CC_theme_color_3:
                    categoryView.setBackgroundResource(R.drawable.common_meta_tag_background_brown);
                    break;
                case R.color.CC_theme_color_4:
                    categoryView.setBackgroundResource(R.drawable.common_meta_tag_background_blue);
                    break;
                case R.color.CC_theme_color_5:
                    categoryView.setBackgroundResource(R.drawable.common_meta_tag_background_yellow);
                    break;
                default:
                    categoryView.setBackgroundResource(R.drawable.common_meta_tag_background_yellow);
                    break;
            }
            descView.setText(itemData.mSubtitle);
            // 更新说明
            updateView.setText(itemData.mUpdate);

            String rating = itemData.mRating;
            if (!TextTool.isEmpty(rating)) {
                // 评分
                rating = rating.trim();
                // If the trimmed rating fails this check, neither rating view is touched and both
                // keep their state from an earlier bind.
                if (!TextTool.isEmpty(rating)) {
                    // split takes a regex, so the dot is escaped. "8.5" shows "8." and "5"; "9"
                    // gives one part, shown alone with the right view hidden; "8.5.1" shows only
                    // "8." and "5".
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

            // Zero and negative counts both display "0".
            commentCountView.setText(itemData.mCommentCount > 0 ? String.valueOf(itemData.mCommentCount) : "0");
            praiseCountView.setText(itemData.mPraiseCount > 0 ? String.valueOf(itemData.mPraiseCount) : "0");
        }
    }

    /**
     * 当图片加载失败/取消时的重新刷新事件
     */
    public void onEventMainThread(HomePageRefreshEvent event) {
        // Null events are ignored, and so is every refreshState other than 3.
        if (event != null && refreshState == 3) {
            bindData();
        }
    }
}
