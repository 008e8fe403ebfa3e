/*
 * Shows two cards side by side from the first two entries of a RecArea, each with a poster image,
 * title, subtitle and optional play icon, and opens the tapped entry. A caller assigns area, then
 * calls bindLeft and bindRight; a side whose entry is missing is hidden. The view subscribes to
 * ImageLoadEvent only while attached, and re-binds a side whose poster image reports display state
 * 3. Taps on a card container go to handleClick, which navigates to that entry and tracks the
 * click when mAreaUse is 1 or 2.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Poster2H320T
 * 2列横向海报 带标题
 */
public class Poster2H320T extends LinearLayout {
    @BindView(R.id.poster_2_h_320_left_img)
    ComiImageView mPosterLeft;

    @BindView(R.id.poster_2_h_320_left)
    public RelativeLayout mLayoutLeft;

    @BindView(R.id.poster_2_h_320_left_title)
    TextView mTxtTitleLeft;

    @BindView(R.id.poster_2_h_320_left_subtitle)
    TextView mTxtSubtitleLeft;

    @BindView(R.id.poster_2_h_320_right_img)
    ComiImageView mPosterRight;

    @BindView(R.id.poster_2_h_320_right)
    public RelativeLayout mLayoutRight;

    @BindView(R.id.poster_2_h_320_right_title)
    TextView mTxtTitleRight;

    @BindView(R.id.poster_2_h_320_right_subtitle)
    TextView mTxtSubtitleRight;

    @BindView(R.id.poster_img_play_left)
    ImageView mImgPlayLeft;

    @BindView(R.id.poster_img_play_right)
    ImageView mImgPlayRight;

    /**
     * Read by both bind methods and by handleClick. It is null until assigned, and while null all
     * three do nothing.
     */
    public RecArea area;

    public Poster2H320T(Context context) {
        super(context);

        area = null;
        initView(context);
    }

    public Poster2H320T(Context context, AttributeSet attrs) {
        super(context, attrs);

        area = null;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_2_h_320_t, this);
        // Bind after inflate: the ids only exist once the layout is inside this view.
        ButterKnife.bind(this);
        // A software layer is used only for API levels 11 to 15; for example, level 15 switches
        // and level 16 keeps the default.
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 16)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach bracket the subscription, so a detached card does not re-bind on image
        // events.
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    public final void bindLeft() {
        // With area or list null, nothing changes, including visibility. An empty list hides the
        // left card but leaves its space.
        if (null != area && null != area.mDataList) {
            if (area.mDataList.size() > 0) {
                RecArea.AreaContent info = area.mDataList.get(0);
                mPosterLeft.loadImage(Configs.getImageUrl(info.mPoster, 2));
                mTxtTitleLeft.setText(info.mTitle);
                mTxtSubtitleLeft.setText(info.mSubtitle);
                mLayoutLeft.setVisibility(View.VISIBLE);
                // Action type 15 shows the play icon
                if (info.getActionType() == 15) {
                    mImgPlayLeft.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the icon takes no room when the entry has
                    // another action type.
                    mImgPlayLeft.setVisibility(View.GONE);
                }
            } else {
                // The play icon is not touched here, but hiding the container hides it along with
                // the card.
                mLayoutLeft.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void bindRight() {
        if (null != area && null != area.mDataList) {
            // Requires two entries; a one-entry list shows the left card and hides the right.
            if (area.mDataList.size() > 1) {
                RecArea.AreaContent info = area.mDataList.get(1);
                mPosterRight.loadImage(Configs.getImageUrl(info.mPoster, 2));
                mTxtTitleRight.setText(info.mTitle);
                mTxtSubtitleRight.setText(info.mSubtitle);
                mLayoutRight.setVisibility(View.VISIBLE);
                // Same play-icon rule as the left card, applied to entry 1.
                if (info.getActionType() == 15) {
                    mImgPlayRight.setVisibility(View.VISIBLE);
                } else {
                    mImgPlayRight.setVisibility(View.GONE);
                }
            } else {
                mLayoutRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ImageLoadEvent event) {
        if (null != event) {
            // Sides are checked separately, so only the card whose poster is in state 3 is bound
            // again.
            if (null != mPosterLeft && mPosterLeft.getImageDisplayState() == 3) {
                bindLeft();
            }

            if (null != mPosterRight && mPosterRight.getImageDisplayState() == 3) {
                bindRight();
            }
        }
    }

    @OnClick({R.id.poster_2_h_320_left, R.id.poster_2_h_320_right})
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
            case R.id.poster_2_h_320_left:
                clicked_data = area.mDataList.size() > 0 ? area.mDataList.get(0) : null;
                // Positions are 1-based from mIndexStart: with mIndexStart 2, the left card
                // reports 3 and the right reports 4.
                clicked_pos = area.mIndexStart + 1;
                break;
            case R.id.poster_2_h_320_right:
                clicked_data = area.mDataList.size() > 1 ? area.mDataList.get(1) : null;
                clicked_pos = area.mIndexStart + 2;
                break;
            default:
                // do nothing
                break;
        }
        // An unmatched id, or a right-hand tap with fewer than two entries, leaves clicked_data
        // null and does nothing.
        if (null != clicked_data && null != getContext()) {
            AreaContentNavigator.navigate(getContext(), clicked_data, area.getStatInfo());

            // Any area use navigates; only 1 and 2 reach trackAreaClick, and other values skip
            // tracking.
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
