/*
 * Shows one ranked entry from a home-page list: poster, rank number, title, subtitle, category,
 * and a rating split at its decimal point. The caller sets item and calls bind, which reads only
 * entry 0 and starts a poster load whose listener records the outcome in loadState. While attached
 * to a window the view is registered with EventCenter. A HomePageRefreshEvent calls bind again
 * only when the last poster load failed or was cancelled. Taps are handled by the listener that
 * the view injector attaches, which reads item directly.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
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
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.fentera.comi.toolbox.TextTool;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RankNumView extends RelativeLayout {
    /**
     * Must be set before bind. bind and the click listener use only its first entry.
     */
    public HomePageListItem                   item    = null;

    ImageView imgPoster;

    TextView  txtNum;

    TextView txtTitle;

    TextView txtSubTitle;
    TrapeTextView category;

    TextView txtRatingLeft;
    TextView txtRatingRight;

    /**
     * 0 before any load, 1 loading, 2 loaded, 3 failed or cancelled. The value 3 is the only one
     * that makes a refresh event rebind.
     */
    int loadState = 0;

    /**
     * The layout is inflated into this before inject, because inject finds the child views by id.
     */
    public RankNumView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_poster_rank_num, this);

        ButterKnife.inject((View)this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.register(this);
    }

    /**
     * Unregisters before calling the superclass, so no refresh event reaches the view after its
     * detach handling begins.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventCenter.unregister(this);
        super.onDetachedFromWindow();
    }

    public final void bind() {
        // With no item, no list or an empty list, bind changes nothing and the views keep their
        // previous contents.
        if (item != null && item.mDataList != null && item.mDataList.size() > 0) {
            HomePageListItem.HomePageListItemData itemData = item.mDataList.get(0);

            // Passes 4 as the poster argument; PosterViewThreeVertical passes 3 for its slots.
            String url = Configs.getPosterUrl(itemData.mPoster, 4);
            String displayUrl = Configs.toDisplayUrl(url);
            ComiImageLoader.getInstance().displayDefault(displayUrl, imgPoster, new PosterLoadingListener(this));

            // A rank of 0 or less hides the number with INVISIBLE, keeping its space.
            if (itemData.mIndex > 0) {
                txtNum.setText(String.valueOf(itemData.mIndex));
                txtNum.setVisibility(VISIBLE);
            } else {
                txtNum.setVisibility(INVISIBLE);
            }

            txtSubTitle.setText(itemData.mSubtitle);

            String category = itemData.getCategory();
            if (!TextTool.isEmpty(category)) {
                this.category.setText(category);
                this.category.setColor(itemData.mColor);
                this.category.setVisibility(VISIBLE);
            } else {
                this.category.setVisibility(GONE);
            }

            String rating = itemData.mRating;
            // The rating is split on literal dots. "8.75" shows "8." and "75". "9" shows "9" and
            // hides the right part. "8." splits to just "8", since trailing empty pieces are
            // dropped, so it shows "8." alone. "8.7.5" shows "8." and "7" and drops the rest.
            if (!TextTool.isEmpty(rating)) {
                rating = rating.trim();
                // If the rating is only spaces, it trims to empty and neither rating view is
                // touched, so their earlier state remains.
                if (!TextTool.isEmpty(rating)) {
                    String[] splits = rating.split("\\.");
                    if (splits.length > 1) {
                        txtRatingLeft.setText(splits[0] + ".");
                        txtRatingRight.setText(splits[1]);
                        txtRatingLeft.setVisibility(VISIBLE);
                        txtRatingRight.setVisibility(VISIBLE);
                    } else {
                        txtRatingLeft.setText(rating);
                        txtRatingLeft.setVisibility(VISIBLE);
                        txtRatingRight.setVisibility(INVISIBLE);
                    }
                }
            } else {
                txtRatingLeft.setVisibility(GONE);
                txtRatingRight.setVisibility(GONE);
            }

            txtTitle.setText(itemData.mTitle);
        }
    }

    public void onEventMainThread(HomePageRefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            // A rebind starts a fresh load, which resets loadState through the new listener.
            if (loadState == 3) {
                bind();
            }
        }
    }

    /**
     * Records the outcome of each poster load in owner.loadState and sets the scale type:
     * CENTER_CROP after success, FIT_XY otherwise.
     */
    static class PosterLoadingListener implements ImageLoadingListener {
        final RankNumView owner;

        PosterLoadingListener(RankNumView owner) {
            this.owner = owner;
        }

        @Override
        public final void onLoadingStarted(String s, View view) {
            owner.loadState = 1;
            if (owner.imgPoster != null) {
                owner.imgPoster.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
            owner.loadState = 2;
            if (owner.imgPoster != null) {
                owner.imgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public final void onLoadingFailed(String s, View view, FailReason failReason) {
            owner.loadState = 3;
            if (owner.imgPoster != null) {
                owner.imgPoster.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingCancelled(String s, View view) {
            // Cancellation counts as failure, so the next refresh event retries the poster.
            owner.loadState = 3;
            if (owner.imgPoster != null) {
                owner.imgPoster.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }
}
