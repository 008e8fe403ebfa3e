/*
 * Shows up to three posters from one home-page list entry side by side and opens the tapped
 * entry's page. The caller sets item, then calls refreshLeft, refreshMiddle and refreshRight with
 * a time value. Each of these fills its slot from mDataList index 0, 1 or 2 and starts a poster
 * load whose listener writes that slot's load state. While attached to a window the row is
 * registered with EventCenter, and a HomePageRefreshEvent re-runs the refresh only for slots whose
 * last load failed or was cancelled. Clicks reach handleClick through the listeners bound by the
 * view injector.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 三图的单行控件
 */
public class PosterViewThreeVertical extends LinearLayout {
    private static final String TAG = PosterViewThreeVertical.class.getSimpleName();

    /**
     * Must be set before any refresh or click. If item or its mDataList is null, the refresh
     * methods leave every view as it is and handleClick does nothing.
     */
    public HomePageListItem item = null;

    /**
     * Slot container; it carries a click listener and is set to INVISIBLE when the list has no
     * entry for this slot.
     */
    public RelativeLayout layoutLeft;
    TextView mainTitleLeft;
    TextView subTitleLeft;

    public RelativeLayout layoutMiddle;
    TextView mainTitleMiddle;
    TextView subTitleMiddle;

    public RelativeLayout layoutRight;
    TextView mainTitleRight;
    TextView subTitleRight;

    /**
     * 分别记录三张图片的加载状态, 在收到更新图片时再按需加载
     */
    int leftLoadState = 0;
    /**
     * Uses the same codes as leftLoadState: 0 before any load, 1 loading, 2 loaded, 3 failed or
     * cancelled. Only 3 makes onEventMainThread reload the slot.
     */
    int middleLoadState = 0;
    int rightLoadState = 0;

    /**
     * Poster targets. The loading listeners set CENTER_CROP after a successful load and FIT_XY on
     * start, failure and cancel.
     */
    ImageView imgLeft;
    ImageView imgMiddle;
    ImageView imgRight;

    /**
     * Update badges, made visible by the refresh methods only for entries whose mUpdateTime is
     * recent enough.
     */
    ImageView imgUpdateLeft;
    ImageView imgUpdateMiddle;
    ImageView imgUpdateRight;

    /**
     * Category labels, hidden with GONE when the entry has no category text, otherwise given the
     * text and the entry's mColor.
     */
    TrapeTextView categoryLeft;
    TrapeTextView categoryMiddle;
    TrapeTextView categoryRight;

    /**
     * Inflating into this must come before inject, because inject looks the child views up by id
     * and fails if they are not yet present.
     */
    public PosterViewThreeVertical(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_poster_row_three_vertical, this);

        ButterKnife.inject((View)this);
    }

    /**
     * 刷新首图
     */
    public final void refreshLeft(long curTime) {
        // Fills the left slot from entry 0 and hides it when the list is empty. Each call starts a
        // new image load with a fresh listener, so a repeat call moves leftLoadState back to 1
        // once loading starts.
        if (item != null && item.mDataList != null) {
            if (item.mDataList.size() > 0) {
                HomePageListItem.HomePageListItemData itemData = item.mDataList.get(0);

                // The poster value becomes a URL with argument 3 and is then converted for
                // display. RankNumView passes 4 here for its single poster.
                String url = Configs.getPosterUrl(itemData.mPoster, 3);
                String displayUrl = Configs.toDisplayUrl(url);
                // The listener writes leftLoadState from the loader's callbacks, which later
                // decides whether a refresh event reloads this slot.
                ComiImageLoader.getInstance().displayDefault(displayUrl, imgLeft, new LeftPosterLoadingListener(this));

                mainTitleLeft.setText(itemData.mTitle);
                subTitleLeft.setText(itemData.mSubtitle);

                String category = itemData.getCategory();
                // An empty category hides the label rather than showing a blank one, and it skips
                // setText and setColor.
                if (!TextTool.isEmpty(category)) {
                    categoryLeft.setText(category);
                    categoryLeft.setColor(itemData.mColor);
                    categoryLeft.setVisibility(VISIBLE);
                } else {
                    categoryLeft.setVisibility(GONE);
                }
                // curTime is divided by 1000 to match the unit of mUpdateTime. The badge shows
                // only when the update time is at or before the current second and less than 86400
                // behind. Example: curTime 90,000,000 gives 90,000, so an mUpdateTime of 55,000
                // (35,000 behind) shows the badge, and 3,600 or less, or anything after 90,000,
                // hides it. A curTime of 1000 or less always hides it.
                if (curTime > 1000L && itemData.mUpdateTime <= (curTime / 1000L) && ((curTime / 1000L) - itemData.mUpdateTime) < 86400L) {
                    imgUpdateLeft.setVisibility(VISIBLE);
                } else {
                    imgUpdateLeft.setVisibility(GONE);
                }

                // INVISIBLE rather than GONE keeps the empty slot's layout space in the row.
                layoutLeft.setVisibility(VISIBLE);
            } else {
                layoutLeft.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Maps the clicked container to an entry: left gives index 0, middle 1 and right 2, each only
     * if the list is long enough, so tapping the right slot of a two-entry list does nothing. The
     * entry's mType then picks the activity: 1 DetailsPageActivity, 2 CoolReaderActivity at the
     * entry's episode, 3 ComiWebBrowserActivity at its URL, 4 ListPageActivity for its topic. Any
     * other type is ignored.
     */
    public final void handleClick(View targetView) {
        if (item != null && item.mDataList != null && targetView != null) {
            HomePageListItem.HomePageListItemData data = null;
            switch (targetView.getId()) {
                case R.id.layout_page_left_01:
                    if (item.mDataList.size() > 0) {
                        data = item.mDataList.get(0);
                    }
                    break;
                case R.id.layout_page_middle_01:
                    if (item.mDataList.size() > 1) {
                        data = item.mDataList.get(1);
                    }
                    break;
                case R.id.layout_page_right_01:
                    if (item.mDataList.size() > 2) {
                        data = item.mDataList.get(2);
                    }
                    break;
                default:
                    break;
            }
            if (data != null) {
                switch (data.mType) {
                    case 1:
                        // Types 1 to 3 tag the launch with "homepage" and the item's area id and
                        // title; type 4 passes "topic" and sets no area.
                        Intents.Builder intentBuilder = new Intents.Builder(getContext(), DetailsPageActivity.class).setComicFrom(data.getComicID(), "homepage").setArea(item.mAreaID, item.mAreaTitle);
                        getContext().startActivity(intentBuilder.intent);
                        break;
                    case 2:
                        intentBuilder = new Intents.Builder(getContext(), CoolReaderActivity.class)
                                .setComicEp(data.getComicID(), data.getEPID(), "homepage")
                                .setArea(item.mAreaID, item.mAreaTitle);
                        getContext().startActivity(intentBuilder.intent);
                        break;
                    case 3:
                        intentBuilder = new Intents.Builder(getContext(), ComiWebBrowserActivity.class)
                                .setBrowser(data.getUrl(), getResources().getString(R.string.default_tab_main), "homepage")
                                .setArea(item.mAreaID, item.mAreaTitle);
                        getContext().startActivity(intentBuilder.intent);
                        break;
                    case 4:
                        intentBuilder = new Intents.Builder(getContext(), ListPageActivity.class).setListPage(data.getTopicID(), 3,
                                getResources().getText(R.string.default_tab_main), "topic");
                        getContext().startActivity(intentBuilder.intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * 刷新中图
     */
    public final void refreshMiddle(long curTime) {
        // Same steps as refreshLeft for entry 1. A one-entry list hides this slot while the left
        // slot stays shown.
        if (item != null && item.mDataList != null) {
            if (item.mDataList.size() > 1) {
                HomePageListItem.HomePageListItemData itemData = item.mDataList.get(1);

                String url = Configs.getPosterUrl(itemData.mPoster, 3);
                String displayUrl = Configs.toDisplayUrl(url);
                ComiImageLoader.getInstance().displayDefault(displayUrl, imgMiddle, new MiddlePosterLoadingListener(this));

                mainTitleMiddle.setText(itemData.mTitle);
                subTitleMiddle.setText(itemData.mSubtitle);

                String category = itemData.getCategory();
                if (!TextTool.isEmpty(category)) {
                    categoryMiddle.setText(category);
                    categoryMiddle.setColor(itemData.mColor);
                    categoryMiddle.setVisibility(VISIBLE);
                } else {
                    categoryMiddle.setVisibility(GONE);
                }

                // Same badge window as refreshLeft. With curTime 90,000,000 and mUpdateTime 89,000
                // the gap is 1,000, under 86400, so the badge shows.
                if (curTime > 1000L && itemData.mUpdateTime <= (curTime / 1000L) && ((curTime / 1000L) - itemData.mUpdateTime) < 86400L) {
                    imgUpdateMiddle.setVisibility(VISIBLE);
                } else {
                    imgUpdateMiddle.setVisibility(GONE);
                }

                layoutMiddle.setVisibility(VISIBLE);
            } else {
                layoutMiddle.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 刷新尾图
     */
    public final void refreshRight(long curTime) {
        // Same steps for entry 2; this slot shows only when the list holds at least three entries.
        if (item != null && item.mDataList != null) {
            if (item.mDataList.size() > 2) {
                HomePageListItem.HomePageListItemData itemData = item.mDataList.get(2);

                String url = Configs.getPosterUrl(itemData.mPoster, 3);
                String displayUrl = Configs.toDisplayUrl(url);
                ComiImageLoader.getInstance().displayDefault(displayUrl, imgRight, new RightPosterLoadingListener(this));

                mainTitleRight.setText(itemData.mTitle);
                subTitleRight.setText(itemData.mSubtitle);

                String category = itemData.getCategory();
                if (!TextTool.isEmpty(category)) {
                    categoryRight.setText(category);
                    categoryRight.setColor(itemData.mColor);
                    categoryRight.setVisibility(VISIBLE);
                } else {
                    categoryRight.setVisibility(GONE);
                }

                // The bound is strict: with curTime 90,000,000, an mUpdateTime of 3,601 is 86,399
                // behind and shows, while 3,600 is exactly 86,400 behind and hides.
                if (curTime > 1000L && itemData.mUpdateTime <= (curTime / 1000L) && ((curTime / 1000L) - itemData.mUpdateTime) < 86400L) {
                    imgUpdateRight.setVisibility(VISIBLE);
                } else {
                    imgUpdateRight.setVisibility(GONE);
                }

                layoutRight.setVisibility(VISIBLE);
            } else {
                layoutRight.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Registration follows window attachment, so only rows on screen receive refresh events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.register(this);
    }

    /**
     * Pairs with the registration in onAttachedToWindow, so a detached row stops reacting to
     * refresh events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }

    /**
     * 收到刷新事件通知
     */
    public void onEventMainThread(HomePageRefreshEvent refreshEvent) {
        // Reads the time once so all three slots judge their badges against the same value. Slots
        // in states 0, 1 or 2 are skipped, so a poster that is loading or loaded is not requested
        // again; a null event does nothing.
        if (refreshEvent != null) {
            long curTimes = TimeTool.getCurrentTime();
            if (leftLoadState == 3) {
                refreshLeft(curTimes);
            }
            if (middleLoadState == 3) {
                refreshMiddle(curTimes);
            }
            if (rightLoadState == 3) {
                refreshRight(curTimes);
            }
        }
    }

    /**
     * Receives the image loader's callbacks for the left poster and records the outcome in
     * leftLoadState. It writes through owner rather than the view argument, so a late callback
     * from an earlier load of this slot also changes the state.
     */
    static class LeftPosterLoadingListener implements ImageLoadingListener {
        final PosterViewThreeVertical owner;

        LeftPosterLoadingListener(PosterViewThreeVertical owner) {
            this.owner = owner;
        }

        @Override
        public final void onLoadingStarted(String s, View view) {
            owner.leftLoadState = 1;
            // imgLeft is null after reset; the scale change is then skipped, but the state is
            // still recorded.
            if (owner.imgLeft != null) {
                owner.imgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
            owner.leftLoadState = 2;
            if (owner.imgLeft != null) {
                owner.imgLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public final void onLoadingFailed(String s, View view, FailReason failReason) {
            // Failure and cancellation share code 3, the only state a refresh event retries.
            owner.leftLoadState = 3;
            if (owner.imgLeft != null) {
                owner.imgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingCancelled(String s, View view) {
            owner.leftLoadState = 3;
            if (owner.imgLeft != null) {
                owner.imgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Same state and scale handling as LeftPosterLoadingListener, applied to middleLoadState and
     * imgMiddle.
     */
    static class MiddlePosterLoadingListener implements ImageLoadingListener {
        final PosterViewThreeVertical owner;

        MiddlePosterLoadingListener(PosterViewThreeVertical owner) {
            this.owner = owner;
        }

        @Override
        public final void onLoadingStarted(String s, View view) {
            owner.middleLoadState = 1;
            if (owner.imgMiddle != null) {
                owner.imgMiddle.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
            owner.middleLoadState = 2;
            if (owner.imgMiddle != null) {
                owner.imgMiddle.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public final void onLoadingFailed(String s, View view, FailReason failReason) {
            owner.middleLoadState = 3;
            if (owner.imgMiddle != null) {
                owner.imgMiddle.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingCancelled(String s, View view) {
            owner.middleLoadState = 3;
            if (owner.imgMiddle != null) {
                owner.imgMiddle.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Same state and scale handling as LeftPosterLoadingListener, applied to rightLoadState and
     * imgRight.
     */
    static class RightPosterLoadingListener implements ImageLoadingListener {
        final PosterViewThreeVertical owner;

        RightPosterLoadingListener(PosterViewThreeVertical owner) {
            this.owner = owner;
        }

        @Override
        public final void onLoadingStarted(String s, View view) {
            owner.rightLoadState = 1;
            if (owner.imgRight != null) {
                owner.imgRight.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
            owner.rightLoadState = 2;
            if (owner.imgRight != null) {
                owner.imgRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public final void onLoadingFailed(String s, View view, FailReason failReason) {
            owner.rightLoadState = 3;
            if (owner.imgRight != null) {
                owner.imgRight.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public final void onLoadingCancelled(String s, View view) {
            owner.rightLoadState = 3;
            if (owner.imgRight != null) {
                owner.imgRight.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }
}
