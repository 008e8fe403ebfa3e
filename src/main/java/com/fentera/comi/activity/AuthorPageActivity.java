/*
 * Shows an author's page: a header above a two-tab pager, author info and posts, that slides up
 * under a title bar as the user drags. dispatchTouchEvent sees every touch before the child views,
 * picks a direction and moves the header through applyScroll, which clamps the offset and fades
 * the title bar in. On release a Scroller is stepped by main-looper messages handled in
 * AuthorPageHandlerCallback. adjustLayout reads measured heights lazily and resizes the header,
 * pager and subpage views once they are known. TabPagerAdapter creates and caches the tab
 * fragments, and the consumed flag reaches them through AuthorPostListener so they hold off while
 * the header takes the drag.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.fork.PagerSlidingTabStrip;
import com.fentera.comi.Intents;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.AuthorBaseInfo;
import com.fentera.comi.fragment.AuthorInfoFragment;
import com.fentera.comi.fragment.BaseFragment;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.AuthorTask;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.view.author.AuthorTitleView;
import com.fentera.comi.view.interfaces.ScrollTopCheckable;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.ViewEventListener;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.ComiTitleBarShadow;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public class AuthorPageActivity extends BaseActivity {
    @BindView(R.id.author_page_contents)
    LinearLayout mLayoutContent;
    @BindView(R.id.author_page_title_view)
    AuthorTitleView mTitleView;
    @BindView(R.id.author_page_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.author_page_tab)
    PagerSlidingTabStrip mTab;
    @BindView(R.id.author_page_titlebar)
    ComiTitleBar mComiTitleBar;
    @BindView(R.id.author_page_titlebar_shadow)
    ComiTitleBarShadow mShadow;
    @BindView(R.id.author_page_holder)
    ImageView mTopHolder;

    /**
     * String resource ids of the tab titles; their count fixes the number of pager pages and the
     * size of the fragment cache.
     */
    public final int[] tabTitles;

    private long authorId = 0;
    /**
     * Makes the page-view analytics event fire only on the first onResume of this instance.
     */
    private boolean statsSent = false;
    private String pageSource = null;
    private String referrer = null;

    private final StaticHandler.StaticHandlerListener messageCallback;
    final StaticHandler mainHandler;

    private final AuthorTask.AuthorPageCallback authorTaskListener;
    private final AuthorPostListener fragmentListener;
    private final ComiTitleBar.TitleBarListener titleBarListener;
    private final PagerSlidingTabStrip.OnTabClickListener tabClickListener;

    /**
     * The listeners are static nested classes that hold this activity, built here so they exist
     * before onCreate hands them to views and fragments.
     */
    public AuthorPageActivity() {
        tabTitles = new int[] {
                R.string.author_home
                , R.string.post_author
        };

        messageCallback = new AuthorPageHandlerCallback(this);

        // The handler runs on the main looper, so the scroll steps it triggers change views on the
        // UI thread.
        mainHandler = new StaticHandler(Looper.getMainLooper(), messageCallback);

        authorTaskListener = new AuthorTaskListener(this);

        fragmentListener = new AuthorPostListener(this);

        titleBarListener = new AuthorTitleBarListener(this);

        tabClickListener = new AuthorTabClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; on KitKat and later this activity tints the status bar
        // itself below.
        mSetStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_page);
        ButterKnife.bind(this);

        // The status bar gets a transparent tint, and the title bar receives the status bar height
        // from the tint manager's config.
        if (DeviceInfo.isApiAtLeast(Build.VERSION_CODES.KITKAT)) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(android.R.color.transparent));
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            mComiTitleBar.setStatusBarHeight(config.getStatusBarHeight());
        }

        mComiTitleBar.listener = titleBarListener;

        // The author id, referrer and source come from the launching intent; the name extra may be
        // null, and then both titles stay null until AuthorTaskListener supplies author_name.
        authorId = Intents.getAuthorId(getIntent());
        referrer = Intents.getPageSource(getIntent());
        pageSource = Intents.getSource(getIntent());

        Intent intent = getIntent();
        String authorName = null;
        if (intent != null) {
            authorName = intent.getStringExtra("ikey_author_name");
        }

        statsSent = false;

        // The adapter must exist before the pager and tab strip are wired to it; the tab strip
        // takes its titles from getPageTitle.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(pagerAdapter);
        mTab.setViewPager(mViewPager);
        mTab.setOnTabClickListener(tabClickListener);

        mComiTitleBar.setTitle(authorName);
        mTitleView.setName(authorName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!statsSent) {
            statsSent = true;
            Analytics.trackAuthorPage(pageSource, referrer);
        }

        // Sizes are checked again on resume because measured heights may only be known after a
        // layout pass; adjustLayout changes nothing while they are 0.
        adjustLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the tasks queued under this activity's key; only the post tab, found through the
        // adapter's cache, gets releaseView.
        ComiTaskExecutor.getInstance().cancelByKey("AuthorPageActivity");

        if (pagerAdapter != null) {
            PostFragment fragment = pagerAdapter.getPostFragment();

            if (fragment != null) {
                fragment.releaseView();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the current tab first; the activity only finishes when that tab is not a
        // BaseFragment or does not handle the press.
        if (pagerAdapter == null
                || !(pagerAdapter.getCurrentFragment() instanceof BaseFragment)
                || !((BaseFragment)pagerAdapter.getCurrentFragment()).handleBackPressed()) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The from extra is read before super.finish; when it equals the normal-start marker,
        // MainActivity is started with CLEAR_TOP, which clears any activities above an existing
        // instance of it.
        String from = Intents.getFrom(getIntent());
        super.finish();
        if ("bho_start_from_normal".equals(from)) {
            Intent intent = new Intents.Builder
                    (this, MainActivity.class)
                    .build();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Pointer positions of the previous event, plus the Y of ACTION_DOWN, which ACTION_UP uses to
     * tell a drag from a tap.
     */
    private float lastY = 0;
    private float lastX = 0;
    private float touchDownY = 0;

    // 0 = undecided, 1 = up, 2 = down, 3 = sideways
    private int scrollDirection = 0;
    /**
     * True while the header is taking the current drag; dispatchTouchEvent returns it on moves,
     * and the tab fragments read it through AuthorPostListener.isIntercepted.
     */
    boolean consumed = false;
    /**
     * Set when a release starts an animation or passes the slop, and cleared by the handler when
     * the scroller finishes.
     */
    boolean flinging = false;
    /**
     * Loaded from ViewConfiguration on the first release; 0 marks them as not yet loaded.
     */
    private int maxFlingVelocity = 0;
    private int touchSlop = 0;

    private VelocityTracker velocityTracker = null;
    /**
     * Shared with AuthorPageHandlerCallback, which steps it; created on the first ACTION_UP.
     */
    Scroller scroller = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // One VelocityTracker is kept and fed every event, so ACTION_UP can measure the drag
        // velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        boolean bRet = false;
        // Masking drops the pointer index bits, so multi-touch actions still match the cases
        // below.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Called at touch start so the heights are in place before any scroll is applied.
                adjustLayout();
                lastX = ev.getX();
                lastY = ev.getY();
                touchDownY = ev.getY();
                bRet = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                adjustLayout();

                // Offsets are previous minus current, so a finger moving up gives a positive
                // offsetY: lastY 500 and a new Y of 480 give offsetY 20, which picks direction 1.
                float offsetY = lastY - ev.getY();
                float offsetX = lastX - ev.getX();

                // The first move picks the dominant axis; after that a vertical gesture can flip
                // between up and down, but a sideways one stays sideways until release resets it.
                if (scrollDirection == 0) {
                    if (Math.abs(offsetY) >= Math.abs(offsetX)) {
                        if (offsetY > 0) {
                            scrollDirection = 1;
                        } else {
                            scrollDirection = 2;
                        }
                    } else {
                        scrollDirection = 3;
                    }
                } else {
                    if (scrollDirection == 1) {
                        if (offsetY <= 0) {
                            scrollDirection = 2;
                        }
                    } else if (scrollDirection == 2) {
                        if (offsetY > 0) {
                            scrollDirection = 1;
                        }
                    }
                }

                switch (scrollDirection) {
                    case 1: {
                        // A negative scrollY means the header is pulled down past its rest
                        // position; while it is, moving the finger up also shrinks the title view
                        // by the offset, undoing the stretch.
                        int scrollY = mLayoutContent.getScrollY();
                        if (scrollY < 0) {
                            ViewGroup.LayoutParams layoutParams = mTitleView.getLayoutParams();
                            layoutParams.height = (int) (layoutParams.height - offsetY);
                            mTitleView.setLayoutParams(layoutParams);
                        }

                        // The target is the current scroll plus the finger offset, for example 100
                        // + 20 = 120; fullScroll keeps a negative target only when the header was
                        // already over-pulled.
                        consumed = applyScroll((int) offsetY + scrollY, scrollY < 0);
                    }
                    break;

                    case 2: {
                        // Pulling down moves the header only when the current tab is a
                        // ScrollTopCheckable at its top, so the tab's own list scrolls back first;
                        // getItem creates the fragment if it is not cached yet.
                        boolean canScroll = true;
                        if (pagerAdapter != null) {
                            TabPagerAdapter adapter = pagerAdapter;
                            if (mViewPager != null) {
                                int currentPosition = mViewPager.getCurrentItem();
                                Fragment currentFragment = adapter.getItem(currentPosition);
                                if (currentFragment instanceof ScrollTopCheckable) {
                                    ScrollTopCheckable plistBase = (ScrollTopCheckable) currentFragment;
                                    canScroll = plistBase.isAtTop();
                                } else {
                                    // 不是可交互的Fragment，直接忽略
                                    canScroll = false;
                                }
                            } else {
                                canScroll = false;
                            }
                        }

                        final int scrollY = mLayoutContent.getScrollY();
                        int moveY = (int) offsetY;

                        new StringBuilder("SCROLL_ORIENTATION_DOWN : scrollY = ").append(scrollY)
                                .append(" , moveY = ").append(moveY);

                        // Once over-pulled, further downward moves are damped to 30 percent and
                        // stretch the title view by that much: offsetY -50 gives moveY -15, the
                        // height grows by 15 and the content goes 15 further past the top.
                        if (scrollY < 0 && offsetY < 0) {
                            moveY = (int) (offsetY * 0.3f);
                            ViewGroup.LayoutParams layoutParams = mTitleView.getLayoutParams();
                            layoutParams.height = layoutParams.height - moveY;
                            mTitleView.setLayoutParams(layoutParams);
                        }

                        // fullScroll true lets applyScroll keep a negative scrollY, which is what
                        // allows the over-pull.
                        if (canScroll) {
                            consumed = applyScroll(scrollY + moveY, true);
                        } else {
                            consumed = false;
                        }
                    }
                    break;

                    case 3: {
                        consumed = false;
                    }
                    break;

                    default: {
                        consumed = false;
                    }
                    break;
                }

                // bRet carries consumed, so a move the header used is not passed on to the child
                // views.
                lastX = ev.getX();
                lastY = ev.getY();
                bRet = consumed;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 二次触碰
                break;
            case MotionEvent.ACTION_UP: {
                if (maxFlingVelocity <= 0) {
                    maxFlingVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
                }

                if (scroller == null) {
                    scroller = new Scroller(this, new AccelerateInterpolator());
                }

                // A running animation is stopped before a new one starts, so two scroller runs
                // never mix.
                scroller.forceFinished(true);

                int scrollY = mLayoutContent.getScrollY();
                // An over-pulled header springs back: from scrollY -60 the scroller moves +60 to 0
                // over 180 ms, and message 2 tells the handler to keep negative positions and
                // restore the title height at the end.
                if (scrollY < 0) {
                    scroller.startScroll(0, scrollY, 0, -scrollY, 180);
                    // animate the content back to scrollY 0
                    mainHandler.sendEmptyMessage(2);

                    flinging = true;
                } else {
                    if (touchSlop <= 0) {
                        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                    }

                    // Only a drag longer than the touch slop counts as a fling candidate; a
                    // shorter move clears flinging.
                    float offsetY = Math.abs(ev.getY()) - Math.abs(touchDownY);
                    if (Math.abs(offsetY) > touchSlop) {
                        // A fling starts only when the header was taking the drag. The velocity is
                        // negated because a finger moving up has a negative Y velocity but must
                        // raise scrollY; the scroller's bounds run from -holderHeight to twice
                        // holderHeight, and applyScroll then clamps each step to the header range.
                        if (consumed && holderHeight > 0) {
                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                            int velocity = (int) -velocityTracker.getYVelocity();
                            scroller.fling(0, mLayoutContent.getScrollY(), 0, velocity,
                                    0, 0, -holderHeight, holderHeight * 2);

                            // drive the fling animation
                            Message message = mainHandler.obtainMessage();
                            message.what = 1;
                            message.sendToTarget();
                        }

                        flinging = true;
                    } else {
                        flinging = false;
                    }
                }

                // Gesture state resets on every release, so the next drag starts with an undecided
                // direction.
                lastX = lastY = 0;
                touchDownY = 0;
                scrollDirection = 0;
                bRet = false;
            }
            break;

            default:
                break;
        }

        // Events the header did not take go through normal dispatch to the views; a taken move
        // returns true without reaching them.
        if (bRet == false) {
            bRet = super.dispatchTouchEvent(ev);
        } else {
            return bRet;
        }

        return bRet;
    }

    /**
     * Measured sizes, 0 until the views are laid out; adjustLayout fills them, and applyScroll
     * changes nothing while the title bar or holder height is 0.
     */
    private int titleBarHeight = 0;
    private int holderHeight = 0;
    private int viewPagerHeight = 0;
    /**
     * Header height chosen by adjustLayout; the handler restores the title view to it after a
     * spring-back.
     */
    int titleHeight = 0;

    /**
     * Height left for a tab's content once the header and the subpage tab height are taken from
     * the display; set once and passed to the tab fragments.
     */
    private int subpageOffset = 0;

    /**
     * Moves the title view and content to scrollY and fades the title bar in. It returns false
     * when scrollY had to be clamped to 0 or to holderHeight - titleBarHeight, and true when it
     * was in range or when the sizes are still unmeasured.
     */
    final boolean applyScroll(int scrollY, boolean fullScroll) {
        boolean offsetApplied = true;

        adjustLayout();

        if (titleBarHeight > 0 && holderHeight > 0) {
            final int titleScrollOffsetStart = 0;
            // The header scrolls until only a title bar's height of it remains visible.
            final int titleScrollOffsetEnd = holderHeight - titleBarHeight;

            // Alpha grows linearly with scrollY over that range: with holderHeight 500 and
            // titleBarHeight 100 the range is 400, so scrollY 200 gives alpha 127; values out of
            // range are replaced below.
            int targetColor = Color.argb(255 * scrollY / (titleScrollOffsetEnd - titleScrollOffsetStart), 29, 179, 199);
            int titleColor = Color.argb(255 * scrollY / (titleScrollOffsetEnd - titleScrollOffsetStart), 255, 255, 255);

            // A negative scrollY is clamped to 0 unless fullScroll is set; in both cases the bar
            // becomes fully transparent.
            if (scrollY < 0) {
                if (!fullScroll) {
                    scrollY = 0;
                }

                targetColor = Color.argb(0, 29, 179, 199);
                titleColor = Color.argb(0, 255, 255, 255);

                offsetApplied = false;
            }

            if (scrollY > titleScrollOffsetEnd) {
                targetColor = Color.argb(255, 29, 179, 199);
                titleColor = Color.argb(255, 255, 255, 255);

                scrollY = titleScrollOffsetEnd;

                offsetApplied = false;
            }

            // The title view follows only non-negative offsets, while the content still takes a
            // negative one.
            if (scrollY >= 0) {
                mTitleView.scrollTo(0, scrollY);
            }

            // The shadow shows only once the header is fully collapsed.
            if (scrollY >= titleScrollOffsetEnd) {
                mShadow.setVisibility(View.VISIBLE);
            } else {
                mShadow.setVisibility(View.GONE);
            }

            mComiTitleBar.setBarBackgroundColor(targetColor);
            mComiTitleBar.setTextColor(titleColor);

            mLayoutContent.scrollTo(0, scrollY);
        }

        return offsetApplied;
    }

    /**
     * Runs on every touch, scroll and resume; each step waits until its inputs are measured, and
     * the checks on stored values keep the pager and subpage sizes from being applied more than
     * once.
     */
    private void adjustLayout() {
        if (titleBarHeight == 0) {
            titleBarHeight = mComiTitleBar.getMeasuredHeight();
        }

        int measuredHeight = mTopHolder.getMeasuredHeight();
        // When the holder's measured height differs from the stored one, the title view and holder
        // are resized to a height derived from DeviceInfo.getScreenHeight().
        if (holderHeight != measuredHeight && measuredHeight > 0) {
            int screenHalfWidth = DeviceInfo.getScreenHeight();
            if (screenHalfWidth > 0) {
                titleHeight = (int) (screenHalfWidth / 1.4714f);
                ViewGroup.LayoutParams layoutParams = mTitleView.getLayoutParams();
                layoutParams.height = titleHeight;
                mTitleView.setLayoutParams(layoutParams);

                layoutParams = mTopHolder.getLayoutParams();
                layoutParams.height = titleHeight;
                mTopHolder.setLayoutParams(layoutParams);
                // holderHeight records the target height, so the pager and subpage sizes below
                // use the resized header rather than the layout-file height.
                holderHeight =  titleHeight;
            }
        }

        // The pager grows once by the part of the header that scrolls away, so it still fills the
        // screen when collapsed: measured 800, header 500 and bar 100 give 1200.
        if (titleBarHeight > 0 && holderHeight > 0 && viewPagerHeight <= 0) {
            viewPagerHeight = mViewPager.getMeasuredHeight();
            if (viewPagerHeight > 0) {
                ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                layoutParams.height = viewPagerHeight + holderHeight - titleBarHeight;
                mViewPager.setLayoutParams(layoutParams);
            }
        }

        int screenHeightFull = DeviceInfo.getDisplayHeight();
        // Computed once as display height minus header height minus the subpage tab height, for
        // example 1920 - 500 - 120 = 1300, then pushed to the post fragment and, when changed, to
        // the info fragment's loading and error views.
        if (holderHeight > 0 && screenHeightFull > 0 && subpageOffset <= 0) {
            subpageOffset = screenHeightFull - holderHeight - getResources().getDimensionPixelSize(R.dimen.tab_height_subpage);
            if (pagerAdapter != null) {
                PostFragment fragment = pagerAdapter.getPostFragment();
                if (fragment != null)
                    fragment.setContentHeight(subpageOffset);

                AuthorInfoFragment infoFragment;
                BaseFragment cachedFragment;
                // Only fragments already in the cache are updated here; a post tab created later
                // gets subpageOffset through getItem.
                if (pagerAdapter.fragmentCache != null
                        && (cachedFragment = pagerAdapter.fragmentCache.get(0)) instanceof AuthorInfoFragment) {
                    infoFragment = (AuthorInfoFragment) cachedFragment;
                } else {
                    infoFragment = null;
                }
                if (infoFragment != null) {
                    if (subpageOffset != infoFragment.subpageHeight) {
                        infoFragment.subpageHeight = subpageOffset;

                        if (infoFragment.subpageHeight > 0 && infoFragment.mLoadingView != null) {
                            ViewGroup.LayoutParams layoutParams = infoFragment.mLoadingView.getLayoutParams();
                            layoutParams.height = infoFragment.subpageHeight;
                            infoFragment.mLoadingView.setLayoutParams(layoutParams);
                        }

                        if (infoFragment.subpageHeight > 0 && infoFragment.mErrorView != null) {
                            ViewGroup.LayoutParams layoutParams = infoFragment.mErrorView.getLayoutParams();
                            layoutParams.height = infoFragment.subpageHeight;
                            infoFragment.mErrorView.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
    }

    TabPagerAdapter pagerAdapter = null;

    /**
     * Serves the two tab fragments from a cache sized to tabTitles and creates each on its first
     * request; position 0 is the author info tab and position 1 the posts tab.
     */
    final class TabPagerAdapter
            extends ComiFragmentPagerAdapter {
        final ComiFragmentCacher fragmentCache;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new ComiFragmentCacher(tabTitles.length);
        }

        public final PostFragment getPostFragment() {
            if (fragmentCache != null) {
                BaseFragment fragment = fragmentCache.get(1);
                if (fragment instanceof PostFragment) {
                    return (PostFragment)fragment;
                }
            }
            return null;
        }

        public final Fragment getCurrentFragment() {
            // Reads only the cache, so it returns null when the current page has not been created.
            return mViewPager != null ? fragmentCache.get(mViewPager.getCurrentItem()) : null;
        }

        @Override
        public final Fragment getItem(int position) {
            BaseFragment fragment = fragmentCache.get(position);

            // Only positions 0 and 1 are requested, since getCount returns tabTitles.length.
            if (fragment == null) {
                switch (position) {
                    case 0: {
                        fragment = AuthorInfoFragment.newInstance(
                                fragmentListener
                                , authorId
                                , pageSource
                                , authorTaskListener
                        );
                    }
                    break;
                    case 1: {
                        // The post tab gets the current subpageOffset, which is still 0 if
                        // adjustLayout has not measured the layout yet.
                        fragment = PostFragment.newInstance(0L, authorId, 0L, 0L, "author",
                                getResources().getDimensionPixelSize(R.dimen.common_min_gap), 0, fragmentListener, false, subpageOffset, false, null);
                    }
                    break;
                }

                fragmentCache.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return getResources().getString(tabTitles[position]);
        }
    }
    /**
     * Steps the header scroller on the main looper: message 1 is a fling, message 2 springs an
     * over-pulled header back to the top.
     */
    static final class AuthorPageHandlerCallback implements StaticHandler.StaticHandlerListener {
        final AuthorPageActivity activity;

        AuthorPageHandlerCallback(AuthorPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message does one scroller step and reposts itself with the same what, so the
            // animation advances once per main-looper pass until computeScrollOffset returns
            // false.
            Scroller scroller = activity.scroller;
            if (scroller != null && scroller.computeScrollOffset()) {
                // For what 2 fullScroll is true, so the negative positions of the spring-back are
                // applied instead of clamped to 0.
                activity.applyScroll(scroller.getCurrY(), msg.what == 2);
                activity.mainHandler.sendEmptyMessage(msg.what);
            } else {
                // At the end of a spring-back the stretched title view returns to titleHeight.
                if (msg.what == 2 && activity.titleHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = activity.mTitleView.getLayoutParams();
                    layoutParams.height = activity.titleHeight;
                    activity.mTitleView.setLayoutParams(layoutParams);
                }
                activity.flinging = false;
            }
        }
    }

    /**
     * Shows the author's header from the cached and then the loaded page.
     */
    static final class AuthorTaskListener implements AuthorTask.AuthorPageCallback {
        final AuthorPageActivity activity;

        AuthorTaskListener(AuthorPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int taskRet, String background, AuthorBaseInfo author, List<AuthorTask.AuthorComicInfo> comicList,
                             List<AuthorTask.AuthorComicInfo> favorList, List<AuthorTask.AuthorOtherInfo> authorOtherInfoList) {
            // A fresh result updates the header the same way as a cached one; taskRet and the
            // lists do not affect it here.
            onCachedResult(background, author, comicList, favorList, authorOtherInfoList);
        }

        @Override
        public void onCachedResult(String background, AuthorBaseInfo author, List<AuthorTask.AuthorComicInfo> comicList,
                                   List<AuthorTask.AuthorComicInfo> favorList, List<AuthorTask.AuthorOtherInfo> authorOtherInfoList) {
            // Skipped while the activity is finishing, since a result can arrive after the page
            // starts closing.
            if (author != null && !activity.isFinishing()) {
                activity.mTitleView.setInfo(background, author);
                activity.mComiTitleBar.setTitle(author.author_name);
            }
        }
    }

    /**
     * The tab pages leave their touches to the header while it consumes the gesture.
     */
    static final class AuthorPostListener extends LinkageScrollListener implements ViewEventListener {
        final AuthorPageActivity activity;

        AuthorPostListener(AuthorPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isIntercepted() {
            return activity.consumed;
        }
    }

    static final class AuthorTitleBarListener extends ComiTitleBar.TitleBarListener {
        final AuthorPageActivity activity;

        AuthorTitleBarListener(AuthorPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTitleBarBackClick() {
            // The title bar's back button takes the same path as the hardware back key.
            activity.onBackPressed();
        }
    }

    static final class AuthorTabClickListener implements PagerSlidingTabStrip.OnTabClickListener {
        final AuthorPageActivity activity;

        AuthorTabClickListener(AuthorPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTabClick(int position) {
            // Clicking a tab only switches the pager page.
            activity.mViewPager.setCurrentItem(position);
        }
    }
}
