/*
 * Shows a user's profile page: a tall header above a tab strip and a two-tab ViewPager, where
 * vertical drags first collapse or stretch the header before anything below can scroll.
 * dispatchTouchEvent sees each gesture, settles its direction, and moves the header through
 * applyScrollOffset. applyScrollOffset scrolls the content layout between 0 and holderHeight -
 * titleBarHeight and fades the title bar in as it goes. On release, a Scroller driven by
 * scrollHandler messages either springs a pulled-down header back or flings it. updateLayoutSizes
 * derives header, pager and page heights from measured views and must have found them before any
 * offset takes effect; both tab fragments share scrollGate, which reports the state of the last
 * gesture.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.Intents;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.fragment.BaseFragment;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.fragment.UserHomePageFragment;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.UserHomePageTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.view.user.UserTitleView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.ComiTitleBarShadow;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.TitleTabHelper;

/**
 * Gesture position and direction fields are reset on every ACTION_UP, so only one touch sequence
 * is tracked at a time; measured sizes are cached in fields once known and reused by every later
 * offset calculation.
 */
public class UserHomePageActivity extends BaseActivity
{

    /**
     * Made visible by applyScrollOffset only once the offset reaches the full collapse distance,
     * and hidden at any smaller offset.
     */
    @BindView(R.id.user_page_titlebar_shadow)
    ComiTitleBarShadow mShadow;
    /**
     * Tab strip that TitleTabHelper ties to mViewPager and pagerAdapter in onCreate.
     */
    @BindView(R.id.user_page_tab)
    MagicIndicator     mTab;

    
    /**
     * Runs one animation frame per message and reposts itself while the Scroller is still moving,
     * so frames follow each other on the main thread. Message 1 plays a fling started on
     * ACTION_UP; message 2 plays the spring-back of a pulled-down header. scroller.forceFinished
     * makes computeScrollOffset return false, which ends either loop at its next message.
     */
    private final StaticHandler.StaticHandlerListener
                    scrollHandlerCallback      = new StaticHandler.StaticHandlerListener()
                                               {
                                                   @Override
                                                   public final void
                                                                   handleMessage(Message
                                                                                         msg)
                                                   {

                                                       switch (msg.what)
                                                       {

                                                           // 自由滚动
                                                           case 1:
                                                           {
                                                               if (scroller != null
                                                                   && scroller.computeScrollOffset())
                                                               {
                                                                   // Fling frames pass consuming as false, so a fling
                                                                   // that runs past the top leaves the header fully
                                                                   // open at offset 0 instead of stretched.
                                                                   boolean
                                                                                   changed =
                                                                       applyScrollOffset(scroller.getCurrY(), false);
                                                                   // applyScrollOffset returns false once the offset is
                                                                   // clamped at 0 or at the collapse limit, so the
                                                                   // fling loop stops at the first frame that hits a
                                                                   // bound even if the Scroller would go further.
                                                                   if (changed)
                                                                   {
                                                                       Message
                                                                                       message =
                                                                           scrollHandler
                                                                                           .obtainMessage();
                                                                       message.what =
                                                                           1;
                                                                       message.sendToTarget();
                                                                   }
                                                               }
                                                           }
                                                               break;
                                                           // 回退
                                                           case 2:
                                                           {
                                                               if (scroller != null
                                                                   && scroller.computeScrollOffset())
                                                               {
                                                                   // Spring-back frames start at the negative offset
                                                                   // captured on ACTION_UP and rise to 0 over 180 ms.
                                                                   int
                                                                                   scrollY =
                                                                       scroller
                                                                                       .getCurrY();

                                                                   // consuming is true so the negative offset is kept
                                                                   // and the content stays pulled down by this frame's
                                                                   // amount.
                                                                   applyScrollOffset(scrollY, true);

                                                                   ViewGroup.LayoutParams
                                                                                   params =
                                                                       mTitleView
                                                                                           .getLayoutParams();
                                                                   // Header height grows by the remaining pull
                                                                   // distance: with titleHeight 733 and scrollY -60 it
                                                                   // is 793, returning to 733 when the Scroller reaches
                                                                   // 0.
                                                                   params.height =
                                                                       titleHeight
                                                                           - scrollY;
                                                                   mTitleView.setLayoutParams(params);

                                                                   // Queued on every frame; the loop ends only when
                                                                   // computeScrollOffset in the guard above returns
                                                                   // false.
                                                                   scrollHandler
                                                                                   .sendEmptyMessage(2);

                                                               }
                                                           }
                                                               break;
                                                       }

                                                   }
                                               };
    /**
     * Bound to the main looper, so every frame callback changes views on the UI thread.
     */
    private final StaticHandler
                    scrollHandler              =
                        new StaticHandler(Looper.getMainLooper(),
                            scrollHandlerCallback);

    
    /**
     * Handed to UserHomePageFragment in createFragment, so it receives the user info that fragment
     * loads and copies it into the header and title bar.
     */
    private final UserHomePageTask.UserHomePageCallback
                    userInfoCallback           =
                        new UserHomePageTask.UserHomePageCallback()
                        {
                            @Override
                            public void
                                            onUserInfoLoaded(int resultCode,
                                                    UserHomePageTask.UserInfoPageResult result)
                            {

                                switch (resultCode)
                                {
                                    // Only result code 499 updates the page; any other code leaves
                                    // the header and title as they were.
                                    case 499:
                                    {

                                        if (pagerAdapter != null
                                            && pagerAdapter.getPostFragment() != null)
                                        {
                                            // authorCcid is stored and passed on as the post tab's
                                            // topicId only when the post tab is already in the
                                            // cache; otherwise both stay unchanged.
                                            authorCcid = result.ccid;

                                            PostFragment
                                                            postFragment =
                                                pagerAdapter.getPostFragment();

                                            postFragment.topicId = authorCcid;
                                        }

                                        if (mTitleView != null)
                                        {

                                            // userType comes from the launch intent, not from the
                                            // loaded result.
                                            mTitleView.bind(result.background,
                                                result.avatar,
                                                result.icon, result.user_name,
                                                result.short_desc, userType);

                                        }
                                        if (mComiTitleBar != null)
                                        {
                                            mComiTitleBar
                                                            .setTitle(result.user_name);
                                        }
                                    }
                                        break;
                                }
                            }

                            @Override
                            public void
                                            onCachedUserInfo(
                                                    UserHomePageTask.UserInfoPageResult result)
                            {
                                // A null cached result is skipped, leaving the name taken from the
                                // intent in place.
                                if (result != null)
                                {

                                    if (mTitleView != null)
                                    {

                                        mTitleView.bind(result.background,
                                            result.avatar, result.icon,
                                            result.user_name, result.short_desc,
                                            userType);

                                    }

                                    if (mComiTitleBar != null)
                                    {
                                        mComiTitleBar
                                                        .setTitle(result.user_name);
                                    }

                                }
                            }
                        };

    
    /**
     * HomePager绑定的view对象
     */
    @BindView(R.id.user_page_contents)
    LinearLayout       mLayoutContent;
    /**
     * Header view: its height is set to titleHeight in updateLayoutSizes and stretched during
     * pull-down, and it is scrolled inside itself by the same non-negative offset as the content.
     */
    @BindView(R.id.user_page_title_view)
    UserTitleView      mTitleView;
    /**
     * Its height is enlarged once in updateLayoutSizes by the collapse distance, so the area below
     * the tabs stays filled when the content is scrolled up.
     */
    @BindView(R.id.user_page_viewpager)
    ViewPager          mViewPager;
    /**
     * Background and text alpha follow the scroll offset in applyScrollOffset; on API 19 and above
     * onCreate adds the status bar height to its height and top padding.
     */
    @BindView(R.id.user_page_titlebar)
    ComiTitleBar       mComiTitleBar;
    /**
     * Its measured height drives holderHeight; updateLayoutSizes gives it the same height as the
     * header.
     */
    @BindView(R.id.user_page_holder)
    ImageView          mTopHolder;
    

    /**
     * Passed to both tab fragments in createFragment; its answer depends only on state this
     * activity sets while handling touches.
     */
    private final LinkageScrollListener
                    scrollGate                 = new LinkageScrollListener()
    {
        @Override
        public boolean
                        canLinkageScroll()
        {
            // True only when the last ACTION_UP either started a spring-back or travelled past the
            // touch slop, and the most recent ACTION_MOVE was absorbed by the header.
            return scrollEnabled && scrollConsumed;
        }
    };

    
    /**
     * Created in onCreate; the null checks elsewhere cover the time before that.
     */
    private
                    UserHomePageAdapter
                    pagerAdapter               = null;

    private net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator;
                    

                        
    /**
     * Measured title bar height, cached the first time it is non-zero; 0 means not yet measured
     * and blocks all offset updates.
     */
    private int             titleBarHeight   = 0;
    /**
     * Position of the previous touch event, not the ACTION_DOWN point: each ACTION_MOVE overwrites
     * these, so dx and dy are per-event deltas.
     */
    private float           downX            = 0.0f;
    private float           downY            = 0.0f;
    /**
     * Y of ACTION_DOWN, kept for the whole gesture so ACTION_UP can compare total vertical travel
     * with the touch slop.
     */
    private float           lastY            = 0.0f;
    // 滚动方向: 0 未判定, 1 向上, 2 向下, 3 横向
    private int             scrollDirection  = 0;
    /**
     * Whether the latest ACTION_MOVE was absorbed by the header; read by scrollGate and by
     * ACTION_UP to decide whether to fling.
     */
    private boolean         scrollConsumed   = false;
    /**
     * Set on ACTION_UP: true after a spring-back or a release that travelled past the touch slop,
     * false after a short release with the header not pulled down.
     */
    private boolean         scrollEnabled    = false;
    /**
     * Read lazily from ViewConfiguration on the first ACTION_UP; 0 means not yet read.
     */
    private int             maxFlingVelocity = 0;
    /**
     * Read lazily, and only on a release where the header is not pulled down.
     */
    private int             touchSlop        = 0;
    /**
     * Obtained on the first touch event and then reused for every later gesture.
     */
    private VelocityTracker velocityTracker  = null;
    /**
     * Created on the first ACTION_UP with an accelerating interpolator; shared by the fling and
     * spring-back loops, so starting one stops the other.
     */
    private Scroller        scroller         = null;
    /**
     * Header height derived from screen width; the spring-back sets the header to titleHeight
     * minus the current offset.
     */
    private int             titleHeight      = 0;
    /**
     * Height left for a tab's content below the header and tab strip; computed once and pushed to
     * both fragments.
     */
    private int             pageHeight       = 0;

    
    
    /**
     * Makes onResume report the page view only once per activity instance, even across repeated
     * resumes.
     */
    private boolean
                    statReported               = false;

    private StatInfo
                    statInfo                   = null;

    /**
     * From the intent extra ikey_user_type, default 0; only 0 allows the edit button for the
     * signed-in user, and the value is also passed to the header view and the user fragment.
     */
    private int     userType                   = 0;
    /**
     * Set from the loaded user info when the result code is 499 and the post tab exists.
     */
    private long    authorCcid                 = 0;

    
    /**
     * Read from the launch intent in onCreate and passed to both tab fragments; compared as a
     * string with the signed-in account id.
     */
    private long    userId                     = 0l;

    private final ComiTitleBar.OnTitleBarListener
                    titleBarListener           =
                        new ComiTitleBar.OnTitleBarListener()
                        {

                            @Override
                            public void
                                            onTitleBarBackClick()
                            {
                                finish();
                            }

                            @Override
                            public void
                                            onTitleBarEditUserInfoClick()
                            {
                                // Request code 2001 is what onActivityResult checks before
                                // reloading the user info after editing.
                                startActivityForResult(new Intents
                                                .Builder(UserHomePageActivity.this,
                                                    UserInfoActivity.class)
                                                .build(), 2001);

                            }

                        };
                        
                        
                            
    /**
     * Index order fixes the tab layout: 0 is the user fragment and 1 the post list, matching
     * getUserFragment and getPostFragment; its length sets both the page count and the fragment
     * cache size.
     */
    public final int[] tabTitles   = { R.string.author_home, R.string.post_author };
                            
    /**
     * Sees every touch before any child view. Vertical moves are offered to the header first; when
     * applyScrollOffset absorbs a move the event is returned as handled and never reaches the
     * ViewPager or its lists. Sideways moves, down and up events, and moves the header cannot take
     * are passed on to super.
     */
    @Override
    public boolean
                    dispatchTouchEvent(MotionEvent
                            event)
    {
        
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        
        // Every event is recorded, including ACTION_DOWN, so computeCurrentVelocity on ACTION_UP
        // has the drag's points.
        velocityTracker.addMovement(event);
        
        boolean
                        consumed = false;

        // Masking strips the pointer index, so secondary pointer events arrive as
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP and take the default branch.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Sizes are refreshed at the start of each gesture because the views may not have
                // been measured when the activity resumed.
                updateLayoutSizes();

                downX = event.getX();
                downY = event.getY();
                lastY = event.getY();
            }
                break;
            case MotionEvent.ACTION_MOVE:
            {
                
                updateLayoutSizes();
                
                // Positive dy means the finger moved up, which collapses the header; positive dx
                // means it moved left. Example: previous Y 800 and current Y 780 give dy = 20.
                float
                                dx = downX - event.getX();
                float
                                dy = downY - event.getY();

                // 滚动方向判定
                if (scrollDirection == 0)
                {

                    
                    // Ties go to vertical, so an exactly diagonal first move counts as vertical; a
                    // sideways direction (3) is kept until ACTION_UP.
                    if (Math.abs(dy) >= Math.abs(dx))
                    {
                        if (dy > 0)
                        {
                            scrollDirection = 1;
                        }
                        else
                        {
                            scrollDirection =
                                2;
                        }
                    }
                    else
                    {
                        scrollDirection =
                            3;
                    }

                    
                }

                // 已经向上在滚动了，只有这种情况才允许向下滚动
                else if (scrollDirection == 1)
                {
                    // A dy of exactly 0 also switches to down, so a still frame during an upward
                    // drag goes through the pull-down branch with a step of 0.
                    if (dy <= 0)
                    {
                        scrollDirection =
                            2;
                    }
                }

                // 已经向下在滚动，只有这种情况才允许向上滚动
                else if (scrollDirection == 2)
                {
                    if (dy > 0)
                    {
                        scrollDirection = 1;
                    }
                }

                
                switch (scrollDirection)
                {
                    case 1:
                    {
                        
                        // scrollY below 0 means the header is currently pulled down past its
                        // normal size.
                        int
                                        scrollY = mLayoutContent.getScrollY();
                        
                        // 上滑滚动距离
                        int
                                        step    = (int) (dy);

                        /**
                         * 上划滑动逻辑处理:
                         * step 上滑滚动距离
                         * scrollY 当前页面的滚动距离(包含已经发生的回弹距离)
                         */
                        if(scrollY < 0){

                            // While pulled down, moving up shrinks the stretched header by the
                            // full move distance, undoing the pull before the content starts
                            // collapsing.
                            ViewGroup.LayoutParams param = mTitleView.getLayoutParams();
                            param.height = (int) (param.height - dy);
                            mTitleView.setLayoutParams(param);
                        }

                        
                        // Negative offsets are kept only when the move began in the pulled-down
                        // state. Example with a collapse limit of 533: scrollY 100 and dy 20 move
                        // to 120 and return true, so the event is consumed; scrollY -40 and dy 10
                        // keep -30 but return false, so children also get the event.
                        boolean
                                        changed = applyScrollOffset(scrollY + step, scrollY < 0);
                        if (changed)
                        {
                            consumed = true;
                        }
                        
                        // Records whether the header took this move, for scrollGate and for the
                        // fling check on release.
                        scrollConsumed = consumed;

                    }
                        break;

                    case 2:
                    {
                        
                        boolean
                                        pagerEnabled = false;

                        // The pull-down reaches the header only when the current tab is
                        // Refreshable and canPullToRefresh returns true; a tab that is not
                        // Refreshable blocks it, while a missing adapter allows it.
                        if (pagerAdapter != null)
                        {
                            if (mViewPager != null)
                            {
                                // createFragment returns the cached instance, creating and caching
                                // one only if this position has none yet.
                                Fragment fragment = pagerAdapter.createFragment(mViewPager.getCurrentItem());
                                if (fragment instanceof Refreshable) {
                                    pagerEnabled = ((Refreshable)fragment).canPullToRefresh();
                                }
                            }
                        }
                        else
                        {
                            pagerEnabled = true;
                        }

                        
                        int
                                        scrollY = mLayoutContent.getScrollY();
                        int
                                        step    = (int) (dy);

                        new StringBuilder("SCROLL_ORIENTATION_DOWN : scrollY = ").append(scrollY).append(" , moveY = ").append(step);

                        /**
                         * 下拉滚动逻辑处理:
                         * step 下拉滚动距离
                         * scrollY 当前页面的滚动距离(包含已经发生的回弹距离)
                         * 回弹过程中继续下拉时, 只按 0.3 倍的距离拉伸
                         */

                        if(scrollY < 0 && dy < 0){

                            // Further pulling while already pulled down is damped to 30 percent:
                            // dy -20 gives deltaStep -6, so the header grows by 6 pixels and the
                            // offset drops by 6. The first move out of 0 is not damped and does
                            // not stretch the header; it only shifts the content negative.
                            int deltaStep = (int)(dy * 0.3f);

                            ViewGroup.LayoutParams param = mTitleView.getLayoutParams();
                            param.height -= deltaStep;
                            mTitleView.setLayoutParams(param);

                            step = deltaStep;
                        }

                        
                        // When the tab blocks the pull-down the header is left alone and the move
                        // goes to the children. From a positive offset this expands the collapsed
                        // header; going below 0 returns false, so the stretch happens but the
                        // event is still passed on.
                        boolean
                                        changed = pagerEnabled
                                            && applyScrollOffset(scrollY + step, true);
                        if (changed)
                        {
                            consumed = true;
                        }

                        scrollConsumed = consumed;

                    }
                        break;
                    // Sideways moves never touch the header and clear scrollConsumed, leaving the
                    // ViewPager to page.
                    default:
                        scrollConsumed = consumed;
                        break;
                }

                // Storing the current point makes the next dx and dy relative to this event rather
                // than to ACTION_DOWN.
                downX = event.getX();
                downY = event.getY();

            }
                break;
            case MotionEvent.ACTION_UP:
            {
                
                if (maxFlingVelocity <= 0)
                {
                    maxFlingVelocity =
                        ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
                }
                
                if (scroller == null)
                {                    
                    scroller =
                        new Scroller(this, new AccelerateInterpolator());
                }
                
                // Stops any fling or spring-back still running from the previous release, so its
                // handler loop ends.
                scroller.forceFinished(true);
                
                int
                                scrollY = mLayoutContent.getScrollY();
                // 如果有回弹需要 功能 回弹到顶部
                if (scrollY < 0)
                {
                    // Animates the offset from its negative value to 0 over 180 ms; message 2
                    // applies each frame.
                    scroller.startScroll(0, scrollY, 0, -scrollY, 180);
                    scrollHandler.sendEmptyMessage(2);
                    
                    scrollEnabled = true;
                }
                else
                {                    
                    if (touchSlop <= 0)
                    {
                        touchSlop =
                            ViewConfiguration.get(this).getScaledTouchSlop();
                    }
                    
                    // Total vertical travel since ACTION_DOWN, compared with the touch slop to
                    // tell a drag from a tap.
                    if (Math.abs(Math.abs(event.getY()) - Math.abs(lastY)) > touchSlop)
                    {                        
                        // A fling starts only if the last move was absorbed by the header and the
                        // header has been measured.
                        if (scrollConsumed && holderHeight > 0)
                        {
                            
                            // Velocity in pixels per second, capped at the system maximum fling
                            // velocity.
                            velocityTracker
                                            .computeCurrentVelocity(1000,
                                                    maxFlingVelocity);

                            // Negated because the content offset grows as the finger moves up,
                            // which gives a negative Y velocity.
                            int
                                            initialYVelocity =
                                (int) -velocityTracker.getYVelocity();
                            
                            // The Scroller's wide bounds, -holderHeight to twice holderHeight, do
                            // not limit the header: applyScrollOffset clamps each frame to 0 and
                            // the collapse limit, and that clamp ends the loop.
                            scroller.fling(0, mLayoutContent.getScrollY(), 0,
                                initialYVelocity, 0, 0, -holderHeight,
                                holderHeight * 2);
                            
                            Message
                                            message =
                                scrollHandler.obtainMessage();
                            message.what = 1;
                            message.sendToTarget();

                        }

                        scrollEnabled = true;

                    }
                    else
                    {
                        scrollEnabled = false;
                    }

                }

                // Clears the per-gesture fields so the next ACTION_DOWN starts with an
                // undetermined direction.
                downX = 0.0f;
                downY = 0.0f;
                lastY = 0.0f;
                scrollDirection = 0;
            }
                break;

            default:
                break;

        }

        // ACTION_DOWN and ACTION_UP are always passed on, because only the move branches set
        // consumed.
        if (!consumed)
        {
            return super.dispatchTouchEvent(event);
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Header height as last applied by updateLayoutSizes; 0 until the holder has been measured,
     * which disables offsets and flings.
     */
    private int             holderHeight   = 0;
    /**
     * Measured pager height before enlargement; once non-zero the pager is not resized again.
     */
    private int             viewPagerHeight = 0;

    /**
     * Derives and applies layout sizes from measured views. Each step runs only when its inputs
     * are non-zero and its own result is not yet set, so it can be called from touch handling,
     * onResume and applyScrollOffset and fills in sizes as views become measured.
     */
    private void updateLayoutSizes() {

        if (titleBarHeight == 0) {
            titleBarHeight = mComiTitleBar.getMeasuredHeight();
        }

        int measuredHeight = mTopHolder.getMeasuredHeight();
        if(holderHeight != measuredHeight && measuredHeight > 0){

            int screenWidth = DeviceInfo.getScreenWidth();
            if (screenWidth > 0){
                // Header proportions follow screen width: 1080 pixels gives (int)(1080 / 1.4714) =
                // 733.
                titleHeight = (int)(screenWidth/1.4714f);

                ViewGroup.LayoutParams param = mTitleView.getLayoutParams();
                param.height = titleHeight;
                mTitleView.setLayoutParams(param);

                param = mTopHolder.getLayoutParams();
                param.height = titleHeight;
                mTopHolder.setLayoutParams(param);

                // Stores the resized height. Later calls redo the resize only while the holder is
                // still measured at a different height.
                holderHeight = titleHeight;
            }
        }

        // Needs both heights because the pager is enlarged by their difference; the step is done
        // at most once.
        if(titleBarHeight > 0 && holderHeight > 0 && viewPagerHeight <= 0){

            viewPagerHeight = mViewPager.getMeasuredHeight();
            if(viewPagerHeight > 0){
                ViewGroup.LayoutParams param = mViewPager.getLayoutParams();
                // Adds the collapse distance so the pager still reaches the bottom when fully
                // collapsed: 1500 + 733 - 200 = 2033.
                param.height = viewPagerHeight+holderHeight - titleBarHeight;
                mViewPager.setLayoutParams(param);

            }

        }

        int screenHeight = DeviceInfo.getScreenHeight();
        if(holderHeight > 0 && screenHeight > 0 && pageHeight <= 0){
            // Screen height minus header and tab strip heights, e.g. 2160 - 733 - 120 = 1307;
            // computed only once, when the holder height is first known.
            pageHeight = screenHeight - holderHeight - getResources().getDimensionPixelSize(R.dimen.tab_height_subpage);

            if(pagerAdapter != null){

                // Each fragment is updated only if it is already in the adapter's cache.
                PostFragment postFragment = pagerAdapter.getPostFragment();
                if (postFragment != null) {
                    postFragment.setContentHeight(pageHeight);
                }


                UserHomePageFragment userHomePageFragment = pagerAdapter.getUserFragment();
                if (userHomePageFragment != null) {
                    // The height is copied to the loading, error and empty views only when it
                    // differs from the fragment's current value.
                    if (pageHeight != userHomePageFragment.tabLayoutHeight) {
                        userHomePageFragment.tabLayoutHeight = pageHeight;

                        // 同步加载、错误、空页面的高度
                        if (userHomePageFragment.tabLayoutHeight > 0 && userHomePageFragment.mLoadingView != null) {
                            ViewGroup.LayoutParams param = userHomePageFragment.mLoadingView.getLayoutParams();
                            param.height = userHomePageFragment.tabLayoutHeight;
                            userHomePageFragment.mLoadingView.setLayoutParams(param);
                        }
                        if (userHomePageFragment.tabLayoutHeight > 0 && userHomePageFragment.mErrorView != null) {
                            ViewGroup.LayoutParams param = userHomePageFragment.mErrorView.getLayoutParams();
                            param.height = userHomePageFragment.tabLayoutHeight;
                            userHomePageFragment.mErrorView.setLayoutParams(param);
                        }
                        if (userHomePageFragment.tabLayoutHeight > 0 && userHomePageFragment.mEmptyView != null) {
                            ViewGroup.LayoutParams param = userHomePageFragment.mEmptyView.getLayoutParams();
                            param.height = userHomePageFragment.tabLayoutHeight;
                            userHomePageFragment.mEmptyView.setLayoutParams(param);
                        }
                    }
                }

            }
        }

    }

    /**
     * 设置伸缩视图的趋向位置
     * @param scrollY
     *            最后趋向的 Y 坐标位置
     * @param consuming
     *           true 时保留负的回弹距离, false 时负值按 0 处理
     * @return
     *           true 消费了事件, false 没有消耗事件
     */
    private boolean
                    applyScrollOffset(int scrollY, boolean consuming)
    {

        
        // Measures first so the limits below use current sizes; until both heights are known the
        // method moves nothing and returns true.
        updateLayoutSizes();
        
        boolean
                        consumed = true;
        if (titleBarHeight > 0 && holderHeight > 0)
        {
            
            // Collapse limit: the header can slide up until only the title bar's height of it
            // remains, e.g. 733 - 200 = 533.
            int
                            maxScrollY =
                holderHeight
                                - titleBarHeight;

            int
                            color = ThemeManager
                                            .getInstance()
                                            .getColor(R.color.statusbar_bg);

            // Integer alpha grows linearly with the offset: 266 of 533 gives 127. Values outside 0
            // to 255 are replaced in the clamping branches below.
            int
                            alpha =
                255 * scrollY
                                / maxScrollY;
            
            color =
                Color.argb(alpha, Color.red(color), Color.green(color),
                    Color.blue(color));

            int
                            textColor =
                Color.argb(alpha, 255, 255, 255);
            
            // Above the top: consumed becomes false and the title bar becomes fully transparent.
            // The negative offset is kept for pull-down stretching only when consuming is true.
            if (scrollY < 0)
            {
                consumed = false;
                scrollY = (consuming ? scrollY : 0);
                color =
                    Color.argb(0, Color.red(color), Color.green(color),
                        Color.blue(color));
                textColor = Color.argb(0, 255, 255, 255);
            }
            // Past the limit: the offset is clamped, reported as not consumed, and the title bar
            // becomes fully opaque.
            if (scrollY > maxScrollY)
            {
                consumed = false;
                scrollY = maxScrollY;
                color =
                    Color.argb(255, Color.red(color), Color.green(color),
                        Color.blue(color));
                textColor = Color.argb(255, 255, 255, 255);
            }
            
            // The header view itself is scrolled only for non-negative offsets; a pull-down
            // changes its height in the callers instead.
            if (scrollY >= 0)
            {
                mTitleView.scrollTo(0, scrollY);
            }

            
            if (scrollY >= maxScrollY)
            {
                mShadow.setVisibility(View.VISIBLE);
            }
            else
            {
                mShadow.setVisibility(View.GONE);
            }

            mComiTitleBar.setBackgroundColor(color);
            mComiTitleBar.setTextColor(textColor);

            
            // The content layout gets the same offset, including a kept negative value.
            mLayoutContent.scrollTo(0, scrollY);

        }

        // true means the offset was within 0 and the collapse limit and was applied as given.
        return consumed;
    }
    

    /**
     * Binds views, sizes the title bar for the status bar, reads the user from the intent and
     * wires the pager and tabs; header and pager sizes are left to updateLayoutSizes because views
     * are not measured yet.
     */
    @Override
    protected void
                    onCreate(Bundle
                            savedInstanceState)
    {
        // Assigned before super.onCreate, so the base class's onCreate already sees false.
        mSetStatusBarColor = false;
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_user_home_page);


        ButterKnife.bind(this);
        
        // From API 19 the status bar tint is made transparent and the title bar is extended
        // beneath it.
        if (DeviceInfo.isApiLevelAtLeast(19))
        {
            
            SystemBarTintManager statusBarManager = new SystemBarTintManager(this);
            statusBarManager
                            .setStatusBarTintEnabled(true);
            statusBarManager
                            .setStatusBarTintColor(
                                getResources().getColor(
                                    android.R.color.transparent));

            SystemBarTintManager.SystemBarConfig
                            config =
                statusBarManager.getConfig();

            // 标题栏高度加上状态栏高度, 内容下移到状态栏之下
            int statusBarHeight = config.getStatusBarHeight();
            if (statusBarHeight > 0)
            {
                ViewGroup.LayoutParams params = mComiTitleBar.getLayoutParams();
                params.height = mComiTitleBar.getResources()
                                .getDimensionPixelSize(com.fentera.widget.R.dimen.common_bar_height) + statusBarHeight;
                mComiTitleBar.setLayoutParams(params);
                mComiTitleBar.setPadding(0, statusBarHeight, 0, 0);
            }

        }
        
        // Back clicks go through finish, so the start-from redirect also applies there.
        mComiTitleBar.listener = titleBarListener;
        
        // userName and userType fall back to null and 0 when there is no intent.
        userId =
            Intents.getUserId(getIntent());
        String
                        userName =
            getIntent() == null ? null :
                getIntent().getStringExtra("ikey_user_name");

        userType =
            getIntent() == null ? 0 :
                getIntent()
                                .getIntExtra("ikey_user_type",
                                    0);

        statInfo = Intents.getStatInfo(getIntent());
        statReported = false;

        
        // The edit button shows only for userType 0 when the page's id, converted to a string,
        // equals the signed-in account id.
        if (userType == 0
            && ((userId + "").equals(ComiAccount.getCurrentUserId())))
        {
            mComiTitleBar.setEditUserInfoVisible(true);
        }

        // 设置主页内容
        pagerAdapter = new UserHomePageAdapter(getSupportFragmentManager());
        // The adapter builds fragments lazily through createFragment and caches them.
        mViewPager.setAdapter(pagerAdapter);

        // 绑定ViewPager

        this.navigator = TitleTabHelper.setUp(this, pagerAdapter, mTab, mViewPager,
            getResources().getColor(R.color.tab_textcolor_gray), getResources().getColor(R.color.common_color_pink), new net.lucode.hackware.magicindicator.OnTitleTabClickListener() {
                @Override
                public void onTabClick(int currentIndex, int tabIndex) {

                }

                // Reselecting a tab scrolls its cached fragment to the top if it is Refreshable; a
                // tab not yet created is ignored.
                @Override
                public void onTabReselected(int position) {
                    if (pagerAdapter != null) {
                        UserHomePageAdapter adapter = pagerAdapter;
                        BaseFragment fragment;
                        Refreshable user;
                        if (adapter.fragmentCache != null && mViewPager != null
                            && (fragment = adapter.fragmentCache.get(position)) instanceof Refreshable) {
                            user = (Refreshable) fragment;
                        } else {
                            user = null;
                        }
                        if (user != null) {
                            user.scrollToTop();
                        }
                    }
                }
            });

        // 设置标题栏
        mComiTitleBar.setTitle(userName);
        
        // The intent's name is shown until user info arrives through userInfoCallback.
        mTitleView.setName(userName);
        
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Tasks registered under this activity's name are cancelled, and the post tab, if already
        // created, releases its views.
        ComiTaskExecutor
                        .getInstance().cancelByKey("UserHomePageActivity");

        if (pagerAdapter != null)
        {
            PostFragment
                            postFragment = pagerAdapter.getPostFragment();
            if (postFragment != null)
            {
                postFragment.releaseView();
            }
        }
    }
    
    /**
     * Reports the page view on the first resume only, then refreshes layout sizes; these may still
     * be 0 if views are not measured yet, and touch events retry later.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // 统计信息
        if (!statReported)
        {
            statReported = true;
            Analytics.reportPageShow(statInfo);
        }
        
        // 更新布局尺寸
        updateLayoutSizes();
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 编辑资料返回后重新加载用户信息
        if (requestCode == 2001 && resultCode == 3001)
        {
            // Result 3001 after request 2001 reloads the user tab with its own stored id and
            // source type; nothing happens if that tab has not been created.
            UserHomePageFragment
                            fragment = pagerAdapter.getUserFragment();
            if (fragment != null)
            {
                fragment.loadData(fragment.userId, fragment.sourceType);
            }
        }
    }

    /**
     * The start-from value is read before super.finish; when it equals bho_start_from_normal,
     * MainActivity is started with CLEAR_TOP, which brings a running instance forward and closes
     * activities above it.
     */
    @Override
    public void finish()
    {
        
        String
                        bhoSource =
            Intents.getStartFrom(getIntent());
        
        super.finish();

        if ("bho_start_from_normal".equals(bhoSource))
        {
            Intent
                            intent =
                new Intents.Builder(
                    this, MainActivity.class)
                                                .withDefaultExtras().build();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Two-page adapter that keeps its fragments in fragmentCache by position, so the activity can
     * reach them by index from touch handling, callbacks and lifecycle methods.
     */
    private final class UserHomePageAdapter extends ComiFragmentPagerAdapter
    {
        private final ComiFragmentCacher
                        fragmentCache;

        public
                        UserHomePageAdapter(FragmentManager fm)
        {
            super(fm);
            
            // Cache capacity equals the tab count, so valid positions are 0 and 1.
            fragmentCache = new ComiFragmentCacher(tabTitles.length);
        }

        @Override
        public int getCount()
        {
            return tabTitles.length;
        }

        @Override
        public void
                        destroyItem(ViewGroup
                                        container, int position,
                                Object object)
        {
            // Only delegates; the fragment stays in fragmentCache, so createFragment returns the
            // same instance when the page comes back.
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null before the adapter has created the current page.
         */
        public Fragment getCurrentFragment() {

            if(mViewPager != null){
                int currentItem = mViewPager.getCurrentItem();
                return fragmentCache.get(currentItem);
            }

            return null;
        }

        /**
         * Position 0 holds the user tab; null if it has not been created yet or holds another
         * type.
         */
        public UserHomePageFragment getUserFragment()
        {
            if (fragmentCache != null)
            {

                BaseFragment fragment = fragmentCache.get(0);
                if (fragment instanceof UserHomePageFragment)
                {
                    return (UserHomePageFragment) fragment;
                }

            }

            return null;
        }

        /**
         * Position 1 holds the post tab; null until created.
         */
        public PostFragment getPostFragment() {
            if (fragmentCache != null)
            {

                BaseFragment fragment = fragmentCache.get(1);
                if (fragment instanceof PostFragment)
                {
                    return (PostFragment) fragment;
                }

            }

            return null;
        }

        /**
         * Builds a page the first time its position is asked for and caches it, so later calls,
         * including those from dispatchTouchEvent and the tab listener, get the same instance.
         * Both pages receive scrollGate.
         */
        @Override
        public Fragment
                        createFragment(int
                                        position)
        {
            BaseFragment
                            fragment =
                fragmentCache
                                .get(position);
            
            if (fragment == null)
            {
                switch (position)
                {

                    case 0:
                    {
                        // The user tab gets userInfoCallback, which fills the header and title
                        // when user info loads.
                        fragment = UserHomePageFragment
                                        .newInstance(scrollGate, userId,
                                                userType, statInfo,
                                                userInfoCallback);
                    }
                        break;

                    case 1:
                    {

                        // The tab lists the posts of the page's user. pageHeight is read when
                        // this tab is first created; if still 0, it is set later through
                        // setContentHeight.
                        fragment = PostFragment.newInstance(0L,
                            userId,
                            0L,
                            0L,
                            "user_send",
                            getResources().getDimensionPixelSize(R.dimen.common_min_gap),
                            0,
                            scrollGate,
                            false,
                            pageHeight,
                            false,
                            null);

                    }
                        break;
                    
                    default:
                        break;
                        
                }

                fragmentCache
                                .put(position, fragment);
            }
            
            return fragment;
        }

        /**
         * Titles come from tabTitles, the same array that sets getCount, so titles and pages stay
         * in step.
         */
        @Override
        public CharSequence
                getPageTitle(int position)
        {
            return getResources()
                            .getString(
                                tabTitles[position]);
        }

    }

    
    /**
     * The current tab gets the first chance to handle back; otherwise finish runs, including its
     * start-from redirect.
     */
    @Override
    public void onBackPressed()
    {

        UserHomePageAdapter
                        adapter = pagerAdapter;
        if (adapter != null
            && adapter.getCurrentFragment() instanceof BaseFragment
            && ((BaseFragment) adapter.getCurrentFragment())
                            .handleBackPressed())
        {
            // 子Fragment处理了返回按键的消息
            return;
        }

        finish();
    }

}
