/*
 * Hosts a ContentListFragment and lays a floating week/date index over it that follows the list's
 * scrolling. The fragment passes scroll events to scrollListener. That listener reads the update
 * time of the first visible item, fills the labels, and moves the index in proportion to scroll
 * progress, like a scrollbar thumb. Showing and hiding go through StaticHandler messages, which
 * run fade animators built on first use. When scrolling stops a hide is scheduled 500 ms later,
 * and any new scrolling cancels it.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.fentera.comi.R;
import com.fentera.comi.data.model.ComicContent;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.fragment.ContentListFragment;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.ComiTitleBar;

public class FullComicActivity extends BaseActivity
{
    @BindView(R.id.full_comic_titlebar)
    ComiTitleBar  mComiTitleBar;
    @BindView(R.id.full_comic_index)
    LinearLayout  mIndexLayout;
    @BindView(R.id.full_comic_update_index_week)
    TextView       mIndexWeek;
    @BindView(R.id.full_comic_update_index_date)
    TextView       mIndexDate;
    @BindView(R.id.full_comic_update_index)
    LinearLayout  mIndexView;
    
    /**
     * These values only serve as message codes, so they need only differ from each other within
     * this handler.
     */
    private final static int INDEX_VISIBLE = 2014123;
    private final static int INDEX_HIDE    = 2014124;
    
    private ContentListFragment contentFragment = null;
    private AnimatorSet      fadeInAnimator = null;
    private AnimatorSet      fadeOutAnimator= null;
    /**
     * Starts at -1 so the first scroll always fills the labels.
     */
    private int     lastPageIndex = -1;
    
    private final StaticHandler.StaticHandlerListener handlerCallback = new StaticHandler.StaticHandlerListener()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case INDEX_VISIBLE:
                {
                    // Each animator is built on first use and then reused for every later show or
                    // hide.
                    if (fadeInAnimator == null)
                    {
                        fadeInAnimator = new AnimatorSet();
                        // The fade-in starts at 0.2 alpha, not 0. The listener keeps the view
                        // VISIBLE on start, end and cancel, so it can be seen throughout the fade.
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mIndexView, "alpha", 0.2F, 1.0F).setDuration(300);
                        fadeInAnimator.play(alphaAnimator);
                        fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        fadeInAnimator.addListener(new Animator.AnimatorListener()
                        {
                            @Override
                            public void onAnimationEnd(Animator animator)
                            {
                                mIndexView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator)
                            {

                            }

                            @Override
                            public void onAnimationStart(Animator animator)
                            {
                                mIndexView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator)
                            {
                                mIndexView.setVisibility(View.VISIBLE);

                            }
                        });
                    }
                    fadeInAnimator.start();
                    break;
                }
                case INDEX_HIDE:
                {
                    if (fadeOutAnimator == null)
                    {
                        fadeOutAnimator = new AnimatorSet();
                        // The fade-out keeps the view VISIBLE while the alpha falls and sets it to
                        // GONE only on end or cancel. Visibility checks therefore read GONE only
                        // once the fade is over.
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mIndexView, "alpha", 1.0F, 0.0F).setDuration(300);
                        fadeOutAnimator.play(alphaAnimator);
                        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        fadeOutAnimator.addListener(new Animator.AnimatorListener()
                        {
                            @Override
                            public void onAnimationEnd(Animator animator)
                            {
                                mIndexView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator)
                            {

                            }

                            @Override
                            public void onAnimationStart(Animator animator)
                            {
                                mIndexView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator)
                            {
                                mIndexView.setVisibility(View.GONE);

                            }
                        });
                    }
                    fadeOutAnimator.start();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Messages sent to this handler are passed on to handlerCallback.handleMessage.
     */
    private final StaticHandler handler = new StaticHandler(handlerCallback);
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            switch (newState)
            {
                case RecyclerView.SCROLL_STATE_IDLE:
                {
                    if (mIndexView.getVisibility() == View.VISIBLE)
                    {
                        // A hide is queued only while the index is showing, and it fires 500 ms
                        // after scrolling stops unless it is removed first.
                        handler.sendEmptyMessageDelayed(INDEX_HIDE, 500);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            // needHide starts true, so with no fragment the index is hidden.
            boolean needHide = true;
            String weekday = "";
            String date = "";
            int first = 0;
            int firstVisibleItemOffset = 0;
            int total = 0;
            if (contentFragment != null)
            {
                first = contentFragment.getFirstVisiblePosition();
                firstVisibleItemOffset = contentFragment.getFirstChildTop();
                total = contentFragment.getItemCount();
                int top = contentFragment.getListPaddingTop();
                // The index is hidden whenever the list's current top padding exceeds the
                // fragment's topPadding.
                if (top > contentFragment.topPadding)
                {
                    needHide = true;
                }
                else
                {
                    needHide = false;
                }
            }
            if (!needHide)
            {
                // needHide can be false only after the fragment was found non-null above. The
                // labels are refreshed when the first visible item changes, and always at position
                // 0.
                if (first != lastPageIndex || first == 0)
                {
                    ComicContent content = contentFragment.getItem(first);
                    if (content != null)
                    {
                        lastPageIndex = first;
                        weekday = ConvertTool.formatWeekday(content.content_update_time);
                        date = ConvertTool.formatDate(content.content_update_time);
                        // If either formatted string is empty, the labels keep their previous
                        // text.
                        if (!TextTool.isEmpty(weekday) && !TextTool.isEmpty(date))
                        {
                            mIndexWeek.setText(weekday);
                            mIndexDate.setText(date);
                        }
                        // Removing the pending hide keeps the index on screen while scrolling goes
                        // on.
                        handler.removeMessages(INDEX_HIDE);
                        // The index is not faded in when the list rests exactly at the top (item 0
                        // with offset 0).
                        if (mIndexView.getVisibility() == View.GONE && 
                                !(first == 0 && firstVisibleItemOffset == 0))
                        {
                            handler.sendEmptyMessage(INDEX_VISIBLE);
                        }
                    }
                }
                if (mIndexView.getVisibility() != View.GONE)
                {
                    // Move the index along the list like a scroll bar thumb
                    int listHeight = contentFragment.getListHeight();
                    int itemHeight = contentFragment.getFirstChildHeight();
                    // The scroll progress times listHeight gives the offset. Example: first=10,
                    // itemHeight=200, child top=-50, total=100, listHeight=1000 gives
                    // (2000+50)/20000*1000=102.5, which is cast to 102. The float cast avoids
                    // integer division. A zero total or item height makes the quotient infinite or
                    // NaN, which the cast and the clamps below turn into an edge position.
                    int offset = (int)((float)(first * itemHeight - firstVisibleItemOffset) / (total * itemHeight) * listHeight);
                    if (offset < 0)
                    {
                        offset = 0;
                    }
                    // Clamps the offset so the whole index stays inside the list's height.
                    if (offset > listHeight - mIndexView.getMeasuredHeight())
                    {
                        offset = listHeight - mIndexView.getMeasuredHeight();
                    }
                    // Scrolling the container to a negative y moves its content down by offset
                    // pixels.
                    mIndexLayout.scrollTo(0, -offset);
                }
            }
            else
            {
                if (mIndexView.getVisibility() == View.VISIBLE)
                {
                    // This hide is instant, with no fade.
                    mIndexView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_comic);
        ButterKnife.bind(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // scrollListener is handed to the fragment so that scrolling of its list reaches this
        // activity.
        contentFragment = ContentListFragment.newInstance(0, 2, 
                "all", "update_time", 0L, scrollListener, true, null);
        contentFragment.statInfo = new StatInfo("full_comic_page", "全部新番");
        contentFragment.showScrollBar = false;
        
        transaction.replace(R.id.full_comic_content, contentFragment);
        // commit only schedules the transaction, so the fragment's list, and the scroll callbacks
        // that depend on it, exist only after it runs.
        transaction.commit();
        
        mComiTitleBar.listener = new ComiTitleBar.OnTitleBarListener()
        {
            @Override
            public void onTitleBarBackClick()
            {
                FullComicActivity.this.finish();
            }
        };
    }
    
}
