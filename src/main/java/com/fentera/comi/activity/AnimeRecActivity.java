/*
 * Hosts a two-tab pager for the tab ids in mTabs and links each tab's vertical scrolling to the
 * curved status-bar background and to the title-bar shadow. onCreate binds the views and builds a
 * TabPagerAdapter that carries two LinkageScrollListeners. It then wires the adapter to the
 * ViewPager and the MagicIndicator tab strip, selects tab 1, and sizes the background arc from the
 * screen width. The adapter feeds scroll offsets to the listeners and calls onTabStateChanged when
 * the page changes. That method stores the inner arc value of the tab being left and restores the
 * value of the tab being shown, so each tab keeps its own header state.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.TabPagerAdapter;
import com.fentera.comi.fragment.BaseFragment;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.view.BackgroundImageView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.widget.ComiTitleBarShadow;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.TitleTabHelper;

/**
 * 动画作品
 * 
 */
public class AnimeRecActivity extends BaseActivity implements TabPagerAdapter.PagerCallback {

    /**************************************************************************
     * member
     **************************************************************************/
    @BindView(R.id.anime_rec_tab)
    MagicIndicator mViewTab;
    @BindView(R.id.anime_rec_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.statusbar_background)
    BackgroundImageView mImgBackground;
    @BindView(R.id.anime_rec_shadow)
    ComiTitleBarShadow mShadow;

    private TabPagerAdapter mPagerAdapter = null;

    /**
     * Tab ids passed to the adapter. onTabStateChanged switches on these same two values, so a new
     * tab here also needs a matching case and a saved-arc field there.
     */
    private final int[] mTabs = {1, 11};

    /**
     * Last inner arc value recorded for each tab when it was left. Both start at 0, so a tab's
     * first restore hides the shadow.
     */
    private int mTabOneArc = 0;
    private int mTabElevenArc = 0;

    /**************************************************************************
     * life cycle
     **************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime_rec);

        ButterKnife.bind(this);

        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getBaseContext(), mTabs, false);
        // Both listeners receive the same scroll offsets from the adapter: one moves the
        // background arc and the other shows or hides the shadow.
        mPagerAdapter.addScrollListener(mArcListener);
        mPagerAdapter.addScrollListener(mShadowListener);
        // Registers this activity to receive the adapter's onTabStateChanged and
        // getCurrentFragment calls.
        mPagerAdapter.pagerCallback = this;

        mViewPager.setAdapter(mPagerAdapter);
        // The adapter serves the pages and is also added as the pager's page-change listener.
        mViewPager.addOnPageChangeListener(mPagerAdapter);
        TitleTabHelper.setUp(getBaseContext(), mPagerAdapter.getTabTitles(mTabs), mViewTab,
                                        mViewPager, 
                                        getResources().getColor(R.color.banner_txtcolor_normal),
                                        getResources().getColor(R.color.banner_txtcolor_clip), 
                                        ThemeManager.getInstance().getColor(R.color.common_background_white_alpha), 
                                        getResources().getDimension(R.dimen.tab_inner_height), 
                                        getResources().getDimension(R.dimen.tab_margin_vertical));

        // 初始化
        mViewPager.setCurrentItem(mPagerAdapter.getTabPosition(1));

        // 顶部背景
        int statusHeight = getResources().getDimensionPixelSize(R.dimen.common_bar_height);
        // Background width is the screen width minus the banner margin on each side. When
        // DeviceInfo reports no width, the result is not positive and arcOffset stays 0.
        int bgWidth = DeviceInfo.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.bannerview_margin) * 2;
        int arcOffset = 0;
        // Example: a bgWidth of 1000 px gives 1000 / 2.0769 = 481 after int truncation, minus 10
        // dp converted to pixels.
        if (bgWidth > 0) {
            // 按横幅宽高比计算弧形偏移
            arcOffset = (int) (bgWidth / 2.0769F) - ConvertTool.dpToPx(10.0F);
        }
        mImgBackground.setImageDrawable(ThemeManager.getInstance().getDrawable(R.drawable.main_title_bg));
        // imageHeight takes the common bar height in pixels, read from resources above.
        mImgBackground.imageHeight = statusHeight;
        // Only a positive offset is applied. A width whose ratio result falls below 10 dp leaves
        // the view's own arc offset unchanged.
        if (arcOffset > 0) {
            mImgBackground.setArcOffset(arcOffset);
        }
        mImgBackground.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**************************************************************************
     * internal
     **************************************************************************/
    private final LinkageScrollListener mArcListener = new LinkageScrollListener() {
        @Override
        public final int getScrollOffset() {
            // Reports the current inner arc value so the linkage continues from where the header
            // is. Without the background view it falls back to the base class value.
            if (null != mImgBackground) {
                return mImgBackground.getInnerArcPlus();
            }
            return super.getScrollOffset();
        }

        @Override
        public final void onScrollOffset(int height) {
            if (null != mImgBackground) {
                mImgBackground.setInnerArcPlus(height);
            }
        }
    };

    private final LinkageScrollListener mShadowListener = new LinkageScrollListener() {
        @Override
        public final void onScrollOffset(int offset) {
            if (null != mShadow) {
                // The shadow shows only while the offset is negative, and zero or positive hides
                // it. onTabStateChanged applies the same rule to restored values.
                mShadow.setVisibility(offset < 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**************************************************************************
     * override & implements
     **************************************************************************/
    @Override
    public final BaseFragment getCurrentFragment() {
        // Always returns null for this screen.
        return null;
    }

    @Override
    public final void onTabStateChanged(int scrollState, int prePosition, int curPosition) {
        if (null != mImgBackground) {
            // Positions are compared with the tab ids 1 and 11, and any other value skips saving
            // or restoring. Example: moving from 1 to 11 stores tab 1's current arc, then applies
            // tab 11's stored arc and sets the shadow from its sign.
            switch (prePosition) {
                case 1:
                    mTabOneArc = mImgBackground.getInnerArcPlus();
                    break;
                case 11:
                    mTabElevenArc = mImgBackground.getInnerArcPlus();
                    break;
            }

            switch (curPosition) {
                case 1:
                    mImgBackground.setInnerArcPlus(mTabOneArc);
                    mShadow.setVisibility(mTabOneArc < 0 ? View.VISIBLE : View.GONE);
                    break;
                case 11:
                    mImgBackground.setInnerArcPlus(mTabElevenArc);
                    mShadow.setVisibility(mTabElevenArc < 0 ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    /**
     * Search opens SearchActivity tagged with a stat source string, and back only finishes the
     * activity.
     */
    @OnClick({R.id.anime_rec_search, R.id.anime_rec_back})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.anime_rec_search:
                startActivity(new Intents.Builder(this, SearchActivity.class)
                    .setStatFrom(null, "动画搜索按钮")
                    .build());
                break;
            case R.id.anime_rec_back:
                finish();
                break;
            default:
                break;
        }
    }

}
