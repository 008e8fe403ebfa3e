/*
 * Shows two poster images side by side from the first two entries of a RecArea, and opens the
 * tapped entry. A caller sets area, then calls bindLeft and bindRight; each side loads its entry's
 * poster, or becomes invisible when that entry is missing. While attached, the view listens for
 * ImageLoadEvent and re-binds any side whose image reports display state 3. A click on either
 * image goes through handleClick, which navigates to the matching entry and, for some area uses,
 * records the click position.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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

public class Poster2H160P extends LinearLayout {
    @BindView(R.id.posterview_p_h_img_left)
    public ComiImageView   mImgLeft;

    @BindView(R.id.posterview_p_h_img_right)
    public ComiImageView   mImgRight;

    /**
     * Supplies both the images and the click targets. It is null until a caller assigns it, and
     * while it is null binding and clicks do nothing.
     */
    public RecArea  area;

    public Poster2H160P(Context context) {
        super(context);

        area = null;
        initView(context);
    }

    public Poster2H160P(Context context, AttributeSet attrs) {
        super(context, attrs);

        area = null;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_2_h_160_p, this);
        // Binding must follow inflation because the image ids only exist once the layout is added
        // to this view.
        ButterKnife.bind(this);
        // Only API levels 11 through 15 switch to a software layer; for example, level 14 does,
        // while levels 10 and 16 keep the default.
        if (Build.VERSION.SDK_INT < 11|| (Build.VERSION.SDK_INT >= 16)) {
            // do nothing
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts exactly as long as the window attachment, so a detached poster
        // receives no image events.
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    public final void bindLeft() {
        // With no area or no list, the current visibility is left untouched. An empty list hides
        // the image but keeps its space, because INVISIBLE is used.
        if (null != area && null != area.mDataList) {
            if (area.mDataList.size() > 0) {
                RecArea.AreaContent info = area.mDataList.get(0);
                mImgLeft.loadImage(Configs.getImageUrl(info.mPoster, 2));
                mImgLeft.setVisibility(View.VISIBLE);
            } else {
                mImgLeft.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void bindRight() {
        if (null != area && null != area.mDataList) {
            // Needs at least two entries; with a one-entry list the left image shows entry 0 and
            // the right one is hidden.
            if (area.mDataList.size() > 1) {
                RecArea.AreaContent info = area.mDataList.get(1);
                mImgRight.loadImage(Configs.getImageUrl(info.mPoster, 2));
                mImgRight.setVisibility(View.VISIBLE);
            } else {
                mImgRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ImageLoadEvent event) {
        if (null != event) {
            // Re-bind posters whose image display state is 3
            if (null != mImgLeft && mImgLeft.getImageDisplayState() == 3) {
                bindLeft();
            }

            if (null != mImgRight && mImgRight.getImageDisplayState() == 3) {
                bindRight();
            }
        }
    }

    @OnClick({R.id.posterview_p_h_img_left, R.id.posterview_p_h_img_right})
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
            case R.id.posterview_p_h_img_left:
                clicked_data = area.mDataList.size() > 0 ? area.mDataList.get(0) : null;
                // Positions are 1-based from mIndexStart: with mIndexStart 4, the left image
                // reports 5 and the right reports 6.
                clicked_pos = area.mIndexStart + 1;
                break;
            case R.id.posterview_p_h_img_right:
                clicked_data = area.mDataList.size() > 1 ? area.mDataList.get(1) : null;
                clicked_pos = area.mIndexStart + 2;
                break;
            default:
                // do nothing
                break;
        }

        // A missing entry, such as a right-hand click on a one-entry list, or an unknown id skips
        // both navigation and tracking.
        if (null != clicked_data && null != getContext()) {
            AreaContentNavigator.navigate(getContext(), clicked_data, area.getStatInfo());

            // Navigation happens for every area use, but the click is only tracked when mAreaUse
            // is 1 or 2.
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
