/*
 * Shows the first entry of a recommended area as a ranked poster card with an image, rank number,
 * title, subtitle, a two-size score and an optional play icon. The caller sets area and calls
 * bindContent. While attached, the card listens for image-load events and re-binds when its poster
 * reports display state 3. A click on the rank layout navigates to the entry and, for area uses 1
 * and 2, tracks the click with the entry's own index.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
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
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.ComiImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Poster1RankT extends RelativeLayout {
    @BindView(R.id.rank_num_img_poster)
    public ComiImageView mImgPoster;

    @BindView(R.id.rank_num_txt_num)
    TextView mTxtNum;

    @BindView(R.id.rank_num_txt_title)
    TextView mTxtTitle;

    @BindView(R.id.rank_num_txt_subtitle)
    TextView mTxtSubTitle;

    @BindView(R.id.rank_num_score)
    TextView mTxtScore;

    @BindView(R.id.poster_img_play)
    ImageView mImgPlay;

    public RecArea area = null;

    public Poster1RankT(Context context) {
        super(context);
        initView(context);
    }

    public Poster1RankT(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_1_rank_t, this);
        ButterKnife.bind(this);

        // A software layer is used only on API levels 11 through 15, matching Poster1H440T.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Here the card unregisters before calling the superclass detach, whereas Poster1H440T
        // does so after.
        EventCenter.unregister(this);
        super.onDetachedFromWindow();
    }

    public final void bindContent() {
        if (area != null && area.mDataList != null && area.mDataList.size() > 0) {

            AreaContent areaContent = area.mDataList.get(0);

            mImgPoster.loadImage(Configs.getImageUrl(areaContent.mPoster, 4));
            // A rank of 0 or below hides the number with INVISIBLE, so the view keeps its space in
            // the layout.
            if (areaContent.mIndex > 0) {
                mTxtNum.setText(String.valueOf(areaContent.mIndex));
                mTxtNum.setVisibility(VISIBLE);
            } else {
                mTxtNum.setVisibility(INVISIBLE);
            }
            mTxtSubTitle.setText(areaContent.mSubtitle);

            if (!TextTool.isEmpty(areaContent.mScore)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(areaContent.mScore);

                // scorePos splits the integer part from the decimals: for "8.5" it is 1, and for
                // "9", which has no dot, it equals the length, 1.
                int scorePos = areaContent.mScore.contains(".") ? areaContent.mScore.indexOf(".") : areaContent.mScore.length();
                try {

                    // Characters before the dot get the size-14 dimension; for "8.5" that is just
                    // "8".
                    ssb.setSpan(new AbsoluteSizeSpan(
                            getResources().getDimensionPixelSize(R.dimen.common_font_size_14))
                            , 0
                            , scorePos
                            , Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );

                    // The smaller size covers the dot and the decimals, here ".5"; a score without
                    // a dot skips this span.
                    if (scorePos < areaContent.mScore.length()) {
                        ssb.setSpan(new AbsoluteSizeSpan(
                                getResources().getDimensionPixelSize(R.dimen.common_font_size_11))
                                , scorePos
                                , areaContent.mScore.length()
                                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        );
                    }

                    mTxtScore.setText(ssb);

                } catch (IndexOutOfBoundsException e) {
                    // If a span range is rejected, the score is shown as plain text and the rest
                    // of the bind still runs.
                    mTxtScore.setText(areaContent.mScore);
                    e.printStackTrace();
                }
                // The score view is shown for any non-empty score, styled or plain, and is removed
                // from layout with GONE when the score is empty.
                mTxtScore.setVisibility(VISIBLE);
            } else {
                mTxtScore.setVisibility(GONE);
            }
            mTxtTitle.setText(areaContent.mTitle);
            if (areaContent.getActionType() == 15) {
                mImgPlay.setVisibility(VISIBLE);
            } else {
                mImgPlay.setVisibility(GONE);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ImageLoadEvent event) {
        // Unlike Poster1H440T, no refresh helper is called; any non-null ImageLoadEvent re-binds
        // the card once its poster reports state 3.
        if (event != null) {
            if (mImgPoster != null) {
                if (mImgPoster.getImageDisplayState() == 3) {
                    bindContent();
                }
            }
        }
    }

    @OnClick(value = {R.id.rank_num_layout})
    public void handleClick(View v) {
        // An empty list passes this check but leaves areaContent null, so nothing happens.
        if (v != null && area != null && area.mDataList != null) {

            AreaContent areaContent = null;
            int index = 0;

            switch (v.getId()) {
                case R.id.rank_num_layout:
                    if (area.mDataList.size() > 0) {
                        areaContent = area.mDataList.get(0);
                        // The tracked index is the entry's own mIndex, the same value shown as the
                        // rank number.
                        index = areaContent.mIndex;
                    }
                    break;
            }

            if (areaContent != null && getContext() != null) {
                AreaContentNavigator.navigate(getContext(), areaContent, area.getStatInfo());

                // Navigation runs for every area use, but analytics runs only for mAreaUse 1 or 2.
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
