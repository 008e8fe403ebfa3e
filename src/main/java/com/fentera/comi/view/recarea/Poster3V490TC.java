/*
 * Shows up to three recommended items side by side, each slot with a poster image, main title,
 * subtitle and play icon, filled from the public contents list by bindLeft, bindMiddle and
 * bindRight. Owners set contents, area and the related-data fields directly. While attached to a
 * window, the view listens on EventCenter for RecRelatedChangedEvent. An event whose key equals
 * relatedKey refetches contents from relatedController over dataOffset and dataLimit, then rebinds
 * all three slots. A click opens the slot's item through AreaContentNavigator and, for one area
 * use, records an analytics click.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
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
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.data.model.RecRelatedController;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.RecRelatedChangedEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.widget.ComiImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Poster3V490TC extends LinearLayout {

    public Poster3V490TC(Context context) {
        super(context);
        initView(context);
    }

    public Poster3V490TC(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * ButterKnife.bind must follow the inflate because it looks views up by id among the children
     * just added; in the other order the required-view lookups would throw.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_3_v_490_t_c, this);
        ButterKnife.bind(this);

        // Uses a software layer only on API levels 11 through 15 (HONEYCOMB up to but not
        // including JELLY_BEAN); other levels keep the default layer type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister on detach, so events reach the view only while it is in a
        // window.
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    @BindView(R.id.posterview_3v_img_left)
    ComiImageView mImgLeft;

    @BindView(R.id.posterview_3v_img_middle)
    ComiImageView mImgMiddle;

    @BindView(R.id.posterview_3v_img_right)
    ComiImageView mImgRight;

    @BindView(R.id.poster_img_play_left)
    ImageView mImgPlayLeft;

    @BindView(R.id.poster_img_play_middle)
    ImageView mImgPlayMiddle;

    @BindView(R.id.poster_img_play_right)
    ImageView mImgPlayRight;

    @BindView(R.id.poster_img_line)
    public ImageView mLine;

    @BindView(R.id.posterview_3v_left_maintitle)
    TextView mMainTitleLeft;

    @BindView(R.id.posterview_3v_middle_maintitle)
    TextView mMainTitleMiddle;

    @BindView(R.id.posterview_3v_right_maintitle)
    TextView mMainTitleRight;

    @BindView(R.id.posterview_3v_left_subtitle)
    TextView mSubTitleLeft;

    @BindView(R.id.posterview_3v_middle_subtitle)
    TextView mSubTitleMiddle;

    @BindView(R.id.posterview_3v_right_subtitle)
    TextView mSubTitleRight;

    @BindView(R.id.posterview_3v_left)
    public RelativeLayout mLayoutLeft;

    @BindView(R.id.posterview_3v_middle)
    public RelativeLayout mLayoutMiddle;

    @BindView(R.id.posterview_3v_right)
    public RelativeLayout mLayoutRight;

    /**
     * Slot 0 shows only when contents has at least one item. An empty list makes the container
     * INVISIBLE, which keeps its space so the other slots do not shift. contents must be non-null
     * before this runs.
     */
    public final void bindLeft() {
        if (contents.size() > 0) {
            RecArea.AreaContent ac = contents.get(0);
            mImgLeft.setImageUrl(Configs.getImageUrl(ac.mPoster, 3));
            mMainTitleLeft.setText(ac.mTitle);
            mSubTitleLeft.setText(ac.mSubtitle);

            mLayoutLeft.setVisibility(VISIBLE);

            // Action type 15 shows the play icon; any other type sets it GONE, so a rebound slot
            // never keeps an old icon.
            if (ac.getActionType() == 15) {
                mImgPlayLeft.setVisibility(VISIBLE);
            }
            else {
                mImgPlayLeft.setVisibility(GONE);
            }
        }
        else {
            mLayoutLeft.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same steps as bindLeft for index 1: with a one-item list, the left slot shows and this slot
     * goes INVISIBLE.
     */
    public final void bindMiddle() {
        if (contents.size() > 1) {
            RecArea.AreaContent ac = contents.get(1);
            mImgMiddle.setImageUrl(Configs.getImageUrl(ac.mPoster, 3));
            mMainTitleMiddle.setText(ac.mTitle);
            mSubTitleMiddle.setText(ac.mSubtitle);

            mLayoutMiddle.setVisibility(VISIBLE);

            if (ac.getActionType() == 15) {
                mImgPlayMiddle.setVisibility(VISIBLE);
            }
            else {
                mImgPlayMiddle.setVisibility(GONE);
            }
        }
        else {
            mLayoutMiddle.setVisibility(INVISIBLE);
        }
    }

    /**
     * Index 2; a list longer than three items still shows only its first three.
     */
    public final void bindRight() {
        if (contents.size() > 2) {
            RecArea.AreaContent ac = contents.get(2);
            mImgRight.setImageUrl(Configs.getImageUrl(ac.mPoster, 3));
            mMainTitleRight.setText(ac.mTitle);
            mSubTitleRight.setText(ac.mSubtitle);

            mLayoutRight.setVisibility(VISIBLE);

            if (ac.getActionType() == 15) {
                mImgPlayRight.setVisibility(VISIBLE);
            }
            else {
                mImgPlayRight.setVisibility(GONE);
            }
        }
        else {
            mLayoutRight.setVisibility(INVISIBLE);
        }
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * Read by the bind methods and handleClick at indices 0 to 2; handleEvent replaces it whole.
     */
    public List<RecArea.AreaContent> contents = null;
    public boolean last = false;
    /**
     * relatedController, relatedKey, dataOffset and dataLimit are read only by handleEvent; events
     * are ignored while the controller is null.
     */
    public RecRelatedController relatedController = null;
    public Object relatedKey = null;
    public int dataOffset = 0;
    public int dataLimit = 0;

    /**
     * Delivered on the main thread, so the rebind may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(RecRelatedChangedEvent event) {
        if (event == null || event.key == null) {
            return;
        }

        if (relatedController == null) {
            return;
        }

        // equals is called on the event's key, so a view whose relatedKey is still null never
        // matches and keeps its current contents.
        if (event.key.equals(relatedKey)) {
            // The fetch replaces the list before all three slots rebind, so a shorter result hides
            // trailing slots. For example, two returned items leave the right slot INVISIBLE.
            contents = relatedController.getRecData(dataOffset, dataLimit, true, false);

            bindLeft();
            bindMiddle();
            bindRight();
        }
    }

    /**
     * The view id picks index 0, 1 or 2. A slot with no item leaves contentToView null, so the tap
     * does nothing.
     */
    @OnClick({R.id.posterview_3v_left, R.id.posterview_3v_middle, R.id.posterview_3v_right})
    public void handleClick(View v) {
        if (v == null) {
            return;
        }

        RecArea.AreaContent contentToView = null;

        switch (v.getId()) {
            case R.id.posterview_3v_left:
                if (contents.size() > 0) {
                    contentToView = contents.get(0);
                }
                break;
            case R.id.posterview_3v_middle:
                if (contents.size() > 1) {
                    contentToView = contents.get(1);
                }
                break;
            case R.id.posterview_3v_right:
                if (contents.size() > 2) {
                    contentToView = contents.get(2);
                }
                break;
            default:
                break;
        }

        if (contentToView != null && getContext() != null) {
            // Navigation gets area's stat info when area is set, and null otherwise.
            AreaContentNavigator.navigate(getContext(), contentToView, area != null ? area.getStatInfo() : null);
            if (area != null) {
                // Only mAreaUse 3 records a click, with the item's mIndex; other uses navigate
                // without tracking.
                switch (area.mAreaUse) {
                    case 3:
                        Analytics.trackClick("related_rec", -2, contentToView.mIndex);
                        break;
                }
            }
        }
    }

    /**
     * Read only by handleClick, for stat info and the area-use check; it may stay null.
     */
    public RecArea area = null;


}
