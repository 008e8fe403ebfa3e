/*
 * Shows up to four recommended items in a RelativeLayout, each slot with a poster image, main
 * title, third title and play icon, read from area.mDataList by bindItem1 to bindItem4. The slots
 * fill only when those methods run, so area must be set before they are called. While attached,
 * the view listens on EventCenter for ImageLoadEvent and rebinds each slot whose image reports
 * display state 3. A click opens the slot's item through AreaContentNavigator and, for area uses 1
 * and 2, records the item's position for analytics.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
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
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.ImageLoadEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.widget.ComiImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Poster4V306T extends RelativeLayout {

    public Poster4V306T(Context context) {
        super(context);
        initView(context);
    }

    public Poster4V306T(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * ButterKnife.bind must come after the inflate so the required ids exist among this view's
     * children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_4_v_306_t, this);
        ButterKnife.bind(this);

        // Software layer only on API levels 11 through 15; all other levels keep the default layer
        // type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits ImageLoadEvent handling to the
        // time the view is in a window.
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    @BindView(R.id.posterview_4v_img_1)
    ComiImageView mImgPoster1;

    @BindView(R.id.posterview_4v_img_2)
    ComiImageView mImgPoster2;

    @BindView(R.id.posterview_4v_img_3)
    ComiImageView mImgPoster3;

    @BindView(R.id.posterview_4v_img_4)
    ComiImageView mImgPoster4;

    @BindView(R.id.poster_img_play_1)
    ImageView mImgPlay1;

    @BindView(R.id.poster_img_play_2)
    ImageView mImgPlay2;

    @BindView(R.id.poster_img_play_3)
    ImageView mImgPlay3;

    @BindView(R.id.poster_img_play_4)
    ImageView mImgPlay4;

    @BindView(R.id.posterview_4v_1)
    public RelativeLayout mLayout1;

    @BindView(R.id.posterview_4v_2)
    public RelativeLayout mLayout2;

    @BindView(R.id.posterview_4v_3)
    public RelativeLayout mLayout3;

    @BindView(R.id.posterview_4v_4)
    public RelativeLayout mLayout4;

    @BindView(R.id.posterview_4v_1_maintitle)
    TextView mTxtMain1;

    @BindView(R.id.posterview_4v_2_maintitle)
    TextView mTxtMain2;

    @BindView(R.id.posterview_4v_3_maintitle)
    TextView mTxtMain3;

    @BindView(R.id.posterview_4v_4_maintitle)
    TextView mTxtMain4;

    @BindView(R.id.posterview_4v_1_subtitle)
    TextView mTxtSub1;

    @BindView(R.id.posterview_4v_2_subtitle)
    TextView mTxtSub2;

    @BindView(R.id.posterview_4v_3_subtitle)
    TextView mTxtSub3;

    @BindView(R.id.posterview_4v_4_subtitle)
    TextView mTxtSub4;

    /**
     * Only a null event is ignored; the event's contents are not read, so each event rechecks all
     * four posters. A slot is rebound only when its own image is in state 3, which sets its URL,
     * titles and visibility again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ImageLoadEvent event) {

        if (event == null) {
            return;
        }

        if (mImgPoster1 != null && mImgPoster1.getImageDisplayState() == 3) {
            bindItem1();
        }

        if (mImgPoster2 != null && mImgPoster2.getImageDisplayState() == 3) {
            bindItem2();
        }

        if (mImgPoster3 != null && mImgPoster3.getImageDisplayState() == 3) {
            bindItem3();
        }

        if (mImgPoster4 != null && mImgPoster4.getImageDisplayState() == 3) {
            bindItem4();
        }
    }

    /**
     * Returns without touching any view when area or its list is null, so earlier content stays
     * visible. An empty list instead makes the container INVISIBLE, which keeps its space.
     */
    public final void bindItem1() {
        if (area == null) {
            return;
        }

        if (area.mDataList == null) {
            return;
        }

        if (area.mDataList.size() > 0) {
            RecArea.AreaContent ac1 = area.mDataList.get(0);
            mImgPoster1.setImageUrl(Configs.getImageUrl(ac1.mPoster, 4));
            mTxtMain1.setText(ac1.mTitle);
            // The second text line shows mThirdTitle, not mSubtitle as in the three-slot poster.
            mTxtSub1.setText(ac1.mThirdTitle);

            mLayout1.setVisibility(VISIBLE);

            // Action type 15 turns the play icon on; all other types set it GONE, so a rebound
            // slot drops an old icon.
            if (ac1.getActionType() == 15) {
                mImgPlay1.setVisibility(VISIBLE);
            }
            else {
                mImgPlay1.setVisibility(GONE);
            }
        }
        else {
            mLayout1.setVisibility(INVISIBLE);
        }
    }

    /**
     * Index 1; with a one-item list, slot 1 shows and this slot goes INVISIBLE.
     */
    public final void bindItem2() {
        if (area == null) {
            return;
        }

        if (area.mDataList == null) {
            return;
        }

        if (area.mDataList.size() > 1) {
            RecArea.AreaContent ac2 = area.mDataList.get(1);
            mImgPoster2.setImageUrl(Configs.getImageUrl(ac2.mPoster, 4));
            mTxtMain2.setText(ac2.mTitle);
            mTxtSub2.setText(ac2.mThirdTitle);

            mLayout2.setVisibility(VISIBLE);

            if (ac2.getActionType() == 15) {
                mImgPlay2.setVisibility(VISIBLE);
            }
            else {
                mImgPlay2.setVisibility(GONE);
            }
        }
        else {
            mLayout2.setVisibility(INVISIBLE);
        }
    }

    /**
     * Index 2; same null and size rules as bindItem1.
     */
    public final void bindItem3() {
        if (area == null) {
            return;
        }

        if (area.mDataList == null) {
            return;
        }

        if (area.mDataList.size() > 2) {
            RecArea.AreaContent ac3 = area.mDataList.get(2);
            mImgPoster3.setImageUrl(Configs.getImageUrl(ac3.mPoster, 4));
            mTxtMain3.setText(ac3.mTitle);
            mTxtSub3.setText(ac3.mThirdTitle);

            mLayout3.setVisibility(VISIBLE);

            if (ac3.getActionType() == 15) {
                mImgPlay3.setVisibility(VISIBLE);
            }
            else {
                mImgPlay3.setVisibility(GONE);
            }
        }
        else {
            mLayout3.setVisibility(INVISIBLE);
        }
    }

    /**
     * Index 3; items after the fourth are never shown.
     */
    public final void bindItem4() {
        if (area == null) {
            return;
        }

        if (area.mDataList == null) {
            return;
        }

        if (area.mDataList.size() > 3) {
            RecArea.AreaContent ac4 = area.mDataList.get(3);
            mImgPoster4.setImageUrl(Configs.getImageUrl(ac4.mPoster, 4));
            mTxtMain4.setText(ac4.mTitle);
            mTxtSub4.setText(ac4.mThirdTitle);

            mLayout4.setVisibility(VISIBLE);

            if (ac4.getActionType() == 15) {
                mImgPlay4.setVisibility(VISIBLE);
            }
            else {
                mImgPlay4.setVisibility(GONE);
            }
        }
        else {
            mLayout4.setVisibility(INVISIBLE);
        }
    }

    /**
     * The view id picks both the list index and a 1-based position added to area.mIndexStart. A
     * null area, a null list or a null view ends the handler before that.
     */
    @OnClick({R.id.posterview_4v_1, R.id.posterview_4v_2, R.id.posterview_4v_3, R.id.posterview_4v_4})
    public void handleClick(View v) {
        if (area == null) {
            return;
        }

        if (area.mDataList == null || v == null) {
            return;
        }

        RecArea.AreaContent contentToView = null;

        // categoryPos is set even when the slot has no item, but it is used only after
        // contentToView is found.
        int categoryPos = 0;
        switch (v.getId()) {
            case R.id.posterview_4v_1:
                if (area.mDataList.size() > 0) {
                    contentToView = area.mDataList.get(0);
                }
                // Example: with mIndexStart 8, a tap on slot 1 gives position 9 and a tap on slot
                // 4 gives 12.
                categoryPos = area.mIndexStart + 1;
                break;
            case R.id.posterview_4v_2:
                if (area.mDataList.size() > 1) {
                    contentToView = area.mDataList.get(1);
                }
                categoryPos = area.mIndexStart + 2;
                break;
            case R.id.posterview_4v_3:
                if (area.mDataList.size() > 2) {
                    contentToView = area.mDataList.get(2);
                }
                categoryPos = area.mIndexStart + 3;
                break;
            case R.id.posterview_4v_4:
                if (area.mDataList.size() > 3) {
                    contentToView = area.mDataList.get(3);
                }
                categoryPos = area.mIndexStart + 4;
                break;
            default:
                break;
        }

        if (contentToView != null && getContext() != null) {
            AreaContentNavigator.navigate(getContext(), contentToView, area.getStatInfo());
            // Only area uses 1 and 2 are tracked, with mAreaFor, mAreaTitle and the computed
            // position; other uses navigate without a record.
            switch (area.mAreaUse) {
                case 1:
                case 2:
                    Analytics.trackClick(area.mAreaFor, area.mAreaTitle, categoryPos);
                    break;
            }
        }
    }

    /**
     * Read by the bind methods, the image-event rebind and the click handler; while it is null the
     * bind methods and the click handler return early.
     */
    public RecArea area = null;


}
