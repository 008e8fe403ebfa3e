/*
 * Built entirely in code: a ViewPager fills the frame, a PageNumberView strip runs along the
 * bottom, and a hidden search button sits at the top right. Auto scroll is a runnable that reposts
 * itself while autoScrolling is set; startAutoScroll clears any earlier schedule before posting,
 * so at most one chain runs, and stopAutoScroll or detaching from the window ends it. The
 * adapter's data is set through its public fields, and a notifyDataSetChanged then rebuilds every
 * page, since getItemPosition always answers POSITION_NONE.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentera.comi.activity.SearchActivity;
import com.fentera.comi.data.model.HomePageListItem;

import java.util.List;

/**
 * Home page banner row: a pager of BannerRec posters from one HomePageListItem, a page number
 * indicator and a search button. It cycles its pages every few seconds while auto scroll runs.
 */
public class BannerView extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds between page turns, and also the delay before the first turn.
     */
    private static final long AUTO_SCROLL_INTERVAL = 5000;

    public ViewPager viewPager;
    public PageNumberView pageNumberView;
    public BannerView.BannerAdapter adapter;
    TextView searchBtn;
    /**
     * Checked on each run, so a turn that fires after a stop neither moves the pager nor reposts.
     */
    private boolean autoScrolling = false;
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            // With fewer than two pages the chain ends, and only a later startAutoScroll restarts
            // it.
            if (autoScrolling && count > 1) {
                // Wraps to the first page, so with 4 pages, index 3 goes to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                // Each turn schedules the next from itself, timed from this one.
                postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        adapter = new BannerView.BannerAdapter();
        viewPager.setAdapter(adapter);
        addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 24dp, 48 px at density 2.0: the strip's height, while twice it sets the square search
        // button's size.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        pageNumberView = new PageNumberView(context);
        addView(pageNumberView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.BOTTOM));

        searchBtn = new TextView(context);
        searchBtn.setText("\u2315");
        searchBtn.setTextSize(22);
        searchBtn.setGravity(Gravity.CENTER);
        searchBtn.setOnClickListener(this);
        // Hidden until setSearchBtnEnable(true).
        searchBtn.setVisibility(View.GONE);
        addView(searchBtn, new FrameLayout.LayoutParams(size * 2, size * 2, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    public void onClick(View view) {
        if (view == searchBtn) {
            getContext().startActivity(new Intent(getContext(), SearchActivity.class));
        }
    }

    public void setSearchBtnEnable(boolean enable) {
        searchBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the height to the screen width divided by ratio (width / height).
     */
    public void adjustHeight(float ratio) {
        // A 1080 px wide screen and ratio 2.0 give 540 px; ratio 0 divides to infinity, which the
        // int cast turns into Integer.MAX_VALUE.
        int height = (int) (getResources().getDisplayMetrics().widthPixels / ratio);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // With no params yet, AbsListView params are created for use as a list row; existing
            // params only get the new height.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        // Setting the params requests a new layout, even when the same object is reused.
        setLayoutParams(params);
    }

    public void startAutoScroll() {
        // Clearing first stops repeated starts from stacking chains and speeding up the paging.
        stopAutoScroll();
        autoScrolling = true;
        postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(autoScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No turns are posted while detached; a reattached view needs startAutoScroll again.
        stopAutoScroll();
    }

    /**
     * Pages of the banner, one BannerRec per entry of the row's data list; recViews holds the
     * pages that the pager has instantiated, by position.
     */
    public class BannerAdapter extends PagerAdapter {
        public HomePageListItem homePageItem;
        public List<HomePageListItem.HomePageListItemData> dataList;
        /**
         * Kept in step with the pager (put on instantiate, removed on destroy), so it holds only
         * live pages.
         */
        public final SparseArray<BannerRec> recViews = new SparseArray<>();

        @Override
        public int getCount() {
            // No list means zero pages.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BannerRec rec = new BannerRec(getContext());
            // The pager asks only for positions below getCount, so the index stays within
            // dataList.
            rec.setData(dataList.get(position));
            // Without a row item, area id 0 and a null title are passed on.
            rec.areaId = homePageItem != null ? homePageItem.mAreaID : 0;
            rec.areaTitle = homePageItem != null ? homePageItem.mAreaTitle : null;
            recViews.put(position, rec);
            container.addView(rec);
            return rec;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            recViews.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the row gets new data
            return POSITION_NONE;
        }
    }
}
