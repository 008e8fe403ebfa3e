/*
 * Shows the first entry of a recommended area as a poster card with a subtitle and an optional
 * play icon, and opens that entry on click. The caller sets area and calls bindContent. While
 * attached, the card listens for image-load events and re-binds when its poster reports display
 * state 3. Clicks navigate through AreaContentNavigator and, for area uses 1 and 2, record the
 * click with a one-based position.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.data.model.RecArea.AreaContent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.ImageLoadEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.util.ViewRefreshHelper;
import com.fentera.comi.widget.ComiImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Poster1H440T extends RelativeLayout {


    @BindView(R.id.posterview_h_l_layout)
    public RelativeLayout mLayout;

    @BindView(R.id.posterview_h_l_img)
    ComiImageView mImgPoster;

    @BindView(R.id.posterview_h_l_subtitle)
    TextView mTxtSubTitle;

    @BindView(R.id.poster_img_play)
    ImageView mImgPlay;

    public RecArea area = null;

    public Poster1H440T(Context context) {
        super(context);
        initView(context);
    }

    public Poster1H440T(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_1_h_440_t, this);
        ButterKnife.bind(this);

        // A software layer is used only on API levels 11 through 15; other levels keep the default
        // layer type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window, so events arrive only between attach and detach, and
        // a detached card ignores image loads.
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    /**
     * Only the first list entry is shown; a null area or a null or empty list leaves the views as
     * they were.
     */
    public final void bindContent() {
        if (area != null && area.mDataList != null && area.mDataList.size() > 0) {
            AreaContent areaContent = area.mDataList.get(0);

            mImgPoster.loadImage(Configs.getImageUrl(areaContent.mPoster, 1));
            mTxtSubTitle.setText(areaContent.mSubtitle);
            // Action type 15 shows the play icon; any other type hides it with GONE, so it takes
            // no space.
            if (areaContent.getActionType() == 15) {
                mImgPlay.setVisibility(VISIBLE);
            } else {
                mImgPlay.setVisibility(GONE);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ImageLoadEvent event) {
        if (event != null) {
            if (mImgPoster != null) {
                if (mImgPoster.getImageDisplayState() == 3) {
                    ViewRefreshHelper.refresh();
                    bindContent();
                }
            }
        }
    }

    @OnClick(R.id.posterview_h_l_layout)
    public void handleClick(View v) {
        if (v != null && area != null && area.mDataList != null && area.mDataList.size() > 0) {

            AreaContent areaContent = null;
            int index = 0;

            switch (v.getId()) {
                case R.id.posterview_h_l_layout:
                    // The reported position is one-based from the area's start index; for example,
                    // an mIndexStart of 0 gives index 1.
                    index = area.mIndexStart + 1;
                    areaContent = area.mDataList.get(0);
                    break;
            }

            if (areaContent != null && getContext() != null) {
                AreaContentNavigator.navigate(getContext(), areaContent, area.getStatInfo());

                // Navigation happens for every area use, but the click is tracked only when
                // mAreaUse is 1 or 2.
                switch (area.mAreaUse) {
                    case 1:
                    case 2:
                        Analytics.trackClick(area.mAreaFor, area.mAreaTitle, index);
                        break;
                }
            }
        }
    }
}
