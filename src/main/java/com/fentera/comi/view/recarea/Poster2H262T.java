/*
 * Shows two titled poster cards side by side from the first two entries of a RecArea, and opens
 * the tapped entry. A caller sets area, then calls bindLeft and bindRight; each fills its card's
 * image and title from its entry, or hides the whole card when the entry is missing. While
 * attached, the view listens for ImageLoadEvent and re-binds any side whose image reports display
 * state 3. Taps on either card container reach handleClick, which navigates to that entry and
 * tracks the click for some area uses.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.ImageLoadEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.widget.ComiImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Poster2H262T extends LinearLayout {
    @BindView(R.id.posterview_h_img_left)
    ComiImageView mImgLeft;

    @BindView(R.id.posterview_h_layout_left)
    public RelativeLayout mLayoutLeft;

    @BindView(R.id.posterview_h_txt_left)
    TextView mTxtLeft;

    @BindView(R.id.posterview_h_img_right)
    ComiImageView mImgRight;

    @BindView(R.id.posterview_h_layout_right)
    public RelativeLayout mLayoutRight;

    @BindView(R.id.posterview_h_txt_right)
    TextView mTxtRight;

    /**
     * Source for both cards and both click targets. It is null until assigned, and while it is
     * null binding and clicks do nothing.
     */
    public RecArea area;

    public Poster2H262T(Context context) {
        super(context);

        area = null;
        initView(context);
    }

    public Poster2H262T(Context context, AttributeSet attrs) {
        super(context, attrs);

        area = null;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_2_h_262_t, this);
        // Must run after inflate, since the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);

        // Levels 11 to 15 use a software layer; for example, level 13 does and level 16 does not.
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 16)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so only an attached poster reacts to
        // image events.
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    public final void bindLeft() {
        // With no area or list, nothing changes. An empty list hides the left card while keeping
        // its space.
        if (null != area && null != area.mDataList) {
            if (area.mDataList.size() > 0) {
                RecArea.AreaContent info = area.mDataList.get(0);
                mImgLeft.loadImage(Configs.getImageUrl(info.mPoster, 2));
                mTxtLeft.setText(info.mTitle);

                mLayoutLeft.setVisibility(View.VISIBLE);
            } else {
                // Hiding the RelativeLayout hides the image and the title together.
                mLayoutLeft.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void bindRight() {
        if (null != area && null != area.mDataList) {
            // Needs two entries: a one-entry list shows the left card and hides the right.
            if (area.mDataList.size() > 1) {
                RecArea.AreaContent info = area.mDataList.get(1);
                mImgRight.loadImage(Configs.getImageUrl(info.mPoster, 2));
                mTxtRight.setText(info.mTitle);

                mLayoutRight.setVisibility(View.VISIBLE);
            } else {
                mLayoutRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ImageLoadEvent event) {
        if (null != event) {
            // 加载封面
            if (null != mImgLeft && mImgLeft.getImageDisplayState() == 3) {
                bindLeft();
            }

            if (null != mImgRight && mImgRight.getImageDisplayState() == 3) {
                bindRight();
            }
        }
    }

    @OnClick({R.id.posterview_h_layout_left, R.id.posterview_h_layout_right})
    public void handleClick(View v) {
        if (null == area || null == area.mDataList) {
            return;
        }

        if (null == v) {
            return;
        }

        RecArea.AreaContent clicked_data = null;
        // Statistic
        int clicked_pos = 0;
        switch (v.getId()) {
            case R.id.posterview_h_layout_left:
                clicked_data = area.mDataList.size() > 0 ? area.mDataList.get(0) : null;
                // Reported positions count from mIndexStart plus one: mIndexStart 0 gives 1 for
                // the left card and 2 for the right.
                clicked_pos = area.mIndexStart + 1;
                break;
            case R.id.posterview_h_layout_right:
                clicked_data = area.mDataList.size() > 1 ? area.mDataList.get(1) : null;
                clicked_pos = area.mIndexStart + 2;
                break;
            default:
                // do nothing
                break;
        }
        // No entry for the tapped side, or an unmatched id, means no navigation and no tracking.
        if (null != clicked_data && null != getContext()) {
            AreaContentNavigator.navigate(getContext(), clicked_data, area.getStatInfo());

            // Every valid tap navigates; only mAreaUse 1 or 2 also sends trackAreaClick.
            switch (area.mAreaUse) {
                case 1:
                case 2:
                    Analytics.trackAreaClick(area.mAreaFor, area.mAreaTitle, clicked_pos);
                    break;
                default:
                    break;
            }
        }
    }
}
