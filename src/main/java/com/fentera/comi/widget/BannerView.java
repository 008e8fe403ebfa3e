/*
 * Builds a FrameLayout with the pager at the bottom of the stack, the page index strip over its
 * lower edge and the loading image over its top. setContent turns contents into BannerItems, hands
 * them to BannerAdapter, which makes one image view per page and opens the tagged content on
 * click. A main-thread handler drives two loops: MSG_ROLL advances one page every ROLL_INTERVAL
 * while rolling is set, and MSG_SCROLL steps the pager height along scroller. The start and stop
 * aliases all end in startAutoPlay and stopAutoPlay, and detaching from the window clears both
 * loops.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.fentera.comi.Configs;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.ContentAction;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.view.recarea.PagerIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the newer pages: a pager of posters that rolls every few seconds, a page index, and,
 * as a pull-to-refresh header, a pager that its host stretches (scrollSize over normalSize) with a
 * loading image that shows the refresh progress. A poster click opens its content.
 */
public class BannerView extends FrameLayout {
    /**
     * Milliseconds between automatic page changes.
     */
    private static final long ROLL_INTERVAL = 5000;
    /**
     * Two codes let one handler run both the roll loop and the height-spring loop.
     */
    private static final int MSG_ROLL = 212130;
    private static final int MSG_SCROLL = 212131;

    public ViewPager mViewPager;
    public BannerView.BannerAdapter mAdapter;
    /**
     * The same adapter as mAdapter.
     */
    public BannerView.BannerAdapter pagerAdapter;
    public PagerIndex mPagerIndex;
    public ImageView mImgLoading;
    public Scroller scroller;
    public Handler rollHandler;
    /**
     * Pager height at rest, the stretched height the host sets, and the stretch past the rest
     * height that refreshes.
     */
    public int normalSize = 0;
    public int scrollSize = 0;
    public int refreshLength = 0;
    public int source = 0;
    public int areaFor = 0;
    /**
     * On the first bind the pager jumps to its second page when startAtSecond is set.
     */
    public boolean needJump = true;
    public boolean startAtSecond;
    final String tag;
    private boolean rolling = false;

    public BannerView(Context context) {
        this(context, null, false);
    }

    public BannerView(Context context, String tag, boolean startAtSecond) {
        super(context);
        this.tag = tag;
        this.startAtSecond = startAtSecond;
        // The rest height is the screen width over 2.4, e.g. 1080px wide gives 450px; scrollSize
        // starts equal so the pager begins unstretched.
        normalSize = (int) (getResources().getDisplayMetrics().widthPixels / 2.4f);
        scrollSize = normalSize;

        mViewPager = new ViewPager(context);
        mAdapter = new BannerView.BannerAdapter();
        pagerAdapter = mAdapter;
        mViewPager.setAdapter(mAdapter);
        // Added first so the index and loading image, added later, are drawn over the pager.
        addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalSize));

        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mPagerIndex = new PagerIndex(context);
        addView(mPagerIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, Gravity.BOTTOM));

        mImgLoading = new ImageView(context);
        mImgLoading.setVisibility(View.GONE);
        addView(mImgLoading, new FrameLayout.LayoutParams(size * 2, size * 2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        // Bound to the main looper, so every message touches the views on the UI thread.
        rollHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ROLL) {
                    int count = mAdapter.getCount();
                    // A message already taken when stopAutoPlay runs does nothing; with zero or
                    // one page nothing is re-posted, so the loop ends.
                    if (rolling && count > 1) {
                        // Wraps round: on the last of three pages, index 2, it goes to (2 + 1) % 3
                        // = 0, animated.
                        mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                        sendEmptyMessageDelayed(MSG_ROLL, ROLL_INTERVAL);
                    }
                } else if (msg.what == MSG_SCROLL && scroller != null) {
                    // One step of the spring back to normalSize
                    if (scroller.computeScrollOffset()) {
                        // Repeats with no delay until computeScrollOffset returns false, taking
                        // the height through each current Y of the scroller.
                        scrollSize = scroller.getCurrY();
                        updateLayoutSize();
                        sendEmptyMessage(MSG_SCROLL);
                    }
                }
            }
        };
    }

    public int getNormalSize() {
        return normalSize;
    }

    /**
     * Gives the pager the height the host stretched it to.
     */
    public void updateLayoutSize() {
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // A scrollSize below the rest height is clamped, so the pager never shrinks under
        // normalSize.
        params.height = Math.max(scrollSize, normalSize);
        mViewPager.setLayoutParams(params);
    }

    /**
     * Pull progress towards a refresh (1 and more: letting go refreshes).
     */
    public void setRefreshProgress(float progress) {
        if (progress <= 0) {
            mImgLoading.setVisibility(View.GONE);
            return;
        }
        mImgLoading.setVisibility(View.VISIBLE);
        // Alpha stops at 1 while rotation keeps growing: 0.5 gives half alpha and 180 degrees, 1.5
        // gives full alpha and 540 degrees.
        mImgLoading.setAlpha(Math.min(progress, 1f));
        mImgLoading.setRotation(360f * progress);
    }

    public void hideRefreshLayout() {
        mImgLoading.setVisibility(View.GONE);
        // Relays out only when the pager is still stretched.
        if (scrollSize != normalSize) {
            scrollSize = normalSize;
            updateLayoutSize();
        }
    }

    /**
     * Shows the page index only with more than one page.
     */
    public void refreshState() {
        // INVISIBLE keeps the strip's space, so the layout does not move between one and several
        // pages.
        mPagerIndex.setVisibility(mAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the banner with the contents of an area (areaFor) and starts rolling.
     */
    public void setContent(List<? extends BaseContent> contents, int areaFor, StatInfo statInfo) {
        this.areaFor = areaFor;
        List<BannerView.BannerItem> items = new ArrayList<>();
        // A null list yields an empty banner rather than failing.
        if (contents != null) {
            for (BaseContent content : contents) {
                BannerView.BannerItem item = new BannerView.BannerItem();
                item.poster = content.content_poster;
                item.content = content;
                items.add(item);
            }
        }
        // setItems replaces every item, and because getItemPosition returns POSITION_NONE the
        // notify that follows rebuilds every page view.
        mAdapter.setItems(items, statInfo);
        mAdapter.notifyDataSetChanged();
        // needJump is cleared only when the jump happens, so it fires once per banner; a first
        // bind with one page leaves it for a later bind with two or more.
        if (needJump && startAtSecond && items.size() > 1) {
            needJump = false;
            mViewPager.setCurrentItem(1, false);
        }
        // Reattached after the data change so the index reads the new page count.
        mPagerIndex.setViewPager(mViewPager);
        refreshState();
    }

    public void setData(List<? extends BaseContent> contents, int areaFor, StatInfo statInfo) {
        setContent(contents, areaFor, statInfo);
    }

    public void startAction() {
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Stopping first keeps repeated starts from queuing several roll messages, which would
        // change pages faster than ROLL_INTERVAL.
        stopAutoPlay();
        rolling = true;
        rollHandler.sendEmptyMessageDelayed(MSG_ROLL, ROLL_INTERVAL);
    }

    public void startAutoScroll() {
        startAutoPlay();
    }

    public void startRollImages() {
        startAutoPlay();
    }

    public void stopAutoPlay() {
        rolling = false;
        rollHandler.removeMessages(MSG_ROLL);
    }

    public void stopAutoScroll() {
        stopAutoPlay();
    }

    public void stopRollImages() {
        stopAutoPlay();
    }

    /**
     * Clears both loops, so nothing keeps paging or resizing once the view has left the window.
     */
    public void release() {
        stopAutoPlay();
        rollHandler.removeMessages(MSG_SCROLL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * One page: its poster and the content it opens.
     */
    public class BannerItem {
        public String poster;
        public ContentAction content;
    }

    public class BannerAdapter extends PagerAdapter implements View.OnClickListener {
        private final List<BannerView.BannerItem> items = new ArrayList<>();
        private StatInfo statInfo;

        public void setItems(List<BannerView.BannerItem> items, StatInfo statInfo) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            this.statInfo = statInfo;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view per page; the tag carries the item so the one shared click listener
            // knows which page was tapped.
            ComiImageView poster = new ComiImageView(container.getContext());
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BannerView.BannerItem item = items.get(position);
            poster.loadImage(Configs.getImageUrl(item.poster, 1));
            poster.setTag(item);
            poster.setOnClickListener(this);
            container.addView(poster);
            return poster;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to drop and recreate all pages on every notify, so new data shows
            // even when the page count is unchanged.
            return POSITION_NONE;
        }

        @Override
        public void onClick(View view) {
            BannerView.BannerItem item = (BannerView.BannerItem) view.getTag();
            // Uses the statInfo of the latest setItems; pages without content do nothing when
            // tapped.
            if (item != null && item.content != null) {
                AreaContentNavigator.navigate(view.getContext(), item.content, statInfo);
            }
        }
    }
}
