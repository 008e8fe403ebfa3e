/*
 * Draws a page indicator for a ViewPager: one grey dot per page, with the selected page drawn as a
 * longer pink pill that morphs into the neighbouring page while the user swipes. setViewPager
 * reads the page count and starting page and hooks an internal listener. That listener's callbacks
 * update the shared fields selectedPage, indicatorTarget, positionOffset and scrollDirection and
 * request a redraw. onDraw turns those fields into pill widths and overlay opacity. Each pager
 * callback is then forwarded to the listener given through setOnPageChangeListener, so that caller
 * sees it after the indicator has updated.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.comi.R;

public class PagerIndex extends View {

    /**
     * Reused for every shape in onDraw; colour and alpha are set again before each draw.
     */
    private Paint           paint                  = null;
    private ViewPager.OnPageChangeListener listener               = null;
    /**
     * One rectangle is reused for every shape, so onDraw allocates nothing per frame.
     */
    private RectF           bounds                 = null;

    private int             pageCount              = 0;
    /**
     * Page drawn as the pink pill. Unlike currentItem, it can lag behind the pager while a scroll
     * is in progress, and it is resynced when the pager goes idle.
     */
    private int             selectedPage           = 0;
    /**
     * Neighbour page that is growing into the pill during a swipe, or -1 when no transition is
     * drawn.
     */
    private int             indicatorTarget        = -1;
    private int             radius                 = 0;
    private int             interval               = 0;
    /**
     * Extra pixels by which the pill is longer than a dot; during a swipe this length is split
     * between selectedPage and indicatorTarget.
     */
    private int             selectLength           = 0;
    /**
     * Page the pager last reported as selected.
     */
    private int             currentItem            = 0;
    private float           positionOffset         = 0;

    private int             selectedColor          = 0;
    private int             normalColor            = 0;

    /**
     * Last state passed to onPageScrollStateChanged; 0 means idle.
     */
    private int             scrollState            = 0;
    private int             scrollDirection        = 0;

    public PagerIndex(Context context) {
        super(context);
        initView();
    }

    public PagerIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        bounds = new RectF();
        radius = getResources().getDimensionPixelOffset(R.dimen.pagenumber_radius);
        interval = getResources().getDimensionPixelOffset(R.dimen.pagenumber_interval);
        selectLength = getResources().getDimensionPixelOffset(R.dimen.pagenumber_select_length);
        selectedColor = getResources().getColor(R.color.common_color_pink);
        normalColor = Color.parseColor("#D8D8D8");
        setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left, top, right, bottom;
        // Centres a strip 2*radius high vertically.
        top = (canvas.getHeight() - radius * 2) / 2;
        // Centres the whole row: pageCount dots, pageCount-1 gaps and the pill's extra length. For
        // example, width 200, radius 4, interval 6, selectLength 12 and three pages give (200 - 24
        // - 12 - 12) / 2 = 76.
        left = (canvas.getWidth() - radius * 2 * pageCount - interval * (pageCount - 1) - selectLength) / 2;
        bottom = top + radius * 2;

        int selWidth;
        int opacity;
        // A transition is drawn only during a swipe with a known neighbour and a non-zero offset.
        // Otherwise the pill is drawn at full length, and the grey overlay has alpha 0.
        if (indicatorTarget != -1 && positionOffset > 0 && scrollDirection != 0) {
            if (scrollDirection == 1) {
                // Moving on to the next page, the pill shrinks and greys as the offset rises.
                // Offset 0.25 with selectLength 12 gives width 9 and overlay alpha 63.
                selWidth = (int) (selectLength * (1 - positionOffset));
                opacity = (int) (255 * positionOffset);
            } else {
                // Coming from the previous page, the offset rises as the view nears selectedPage,
                // so the pill grows and its grey fades. Offset 0.75 gives width 9 and alpha 63.
                selWidth = (int) (selectLength * (positionOffset));
                opacity = (int) (255 * (1 - positionOffset));
            }
        } else {
            selWidth = selectLength;
            opacity = 0;
        }
        for (int i = 0; i < pageCount; i++) {
            if (i == selectedPage) {
                // The pill is a round rect: the dot's two semicircles joined by selWidth pixels of
                // straight length.
                right = left + selWidth + radius * 2;
                bounds.set(left, top, right, bottom);
                // Pink is painted first at full alpha, then grey is laid over it at the transition
                // opacity, which blends the pill from pink towards grey. setAlpha must come after
                // setColor, because setColor also replaces the alpha.
                paint.setColor(selectedColor);
                paint.setAlpha(255);
                canvas.drawRoundRect(bounds, radius, radius, paint);
                paint.setColor(normalColor);
                paint.setAlpha(opacity);
                canvas.drawRoundRect(bounds, radius, radius, paint);
            } else if (indicatorTarget != -1 && indicatorTarget == i) {
                // The target gets the rest of the extra length. The two widths always sum to
                // selectLength, so the row keeps the width it was centred for.
                right = left + selectLength - selWidth + radius * 2;
                bounds.set(left, top, right, bottom);
                paint.setColor(selectedColor);
                paint.setAlpha(255);
                canvas.drawRoundRect(bounds, radius, radius, paint);
                paint.setColor(normalColor);
                // Complementary alpha: as the selected pill greys, the target turns pink.
                paint.setAlpha(255 - opacity);
                canvas.drawRoundRect(bounds, radius, radius, paint);
            } else {
                right = left + radius * 2;
                bounds.set(left, top, right, bottom);
                paint.setColor(normalColor);
                paint.setAlpha(255);
                canvas.drawOval(bounds, paint);
            }
            // Each shape starts one interval after the right edge of the previous one.
            left = right + interval;
        }
        super.onDraw(canvas);
    }

    /**
     * The given listener receives every pager callback after the indicator has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager vp) {
        if (vp != null) {
            // Expects the pager to already have an adapter. The count is read only here, so a
            // changed page count needs another call.
            pageCount = vp.getAdapter().getCount();
            currentItem = vp.getCurrentItem();
            selectedPage = currentItem;
            // Removing first keeps repeated calls from registering the listener twice on the same
            // pager.
            vp.removeOnPageChangeListener(pageChangeListener);
            vp.addOnPageChangeListener(pageChangeListener);
            postInvalidate();
        }
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

                                                       @Override
                                                       public final void onPageSelected(int position) {
                                                           // 滚动到某一页后的回调
                                                           currentItem = position;
                                                           // During a drag or settle, the pill keeps its place
                                                           // until the pager goes idle; when already idle, it
                                                           // jumps straight to the new page.
                                                           if (scrollState == 0) {
                                                               selectedPage = position;
                                                           }
                                                           invalidate();
                                                           if (listener != null) {
                                                               listener.onPageSelected(position);
                                                           }
                                                       }

                                                       @Override
                                                       public final void onPageScrolled(int position, float offset, int offsetPixels) {
                                                           // position 对应当前页的index，offset 偏移百分比，offsetPixels 偏移像素点
                                                           if (offset > 0) {
                                                               // Keeps selectedPage at position or position+1, the
                                                               // two pages the pager is between. For example,
                                                               // selectedPage 3 with position 1 snaps selectedPage
                                                               // to 1.
                                                               if (position > selectedPage || position < selectedPage - 1) {
                                                                   selectedPage = position;
                                                               }
                                                               // 滚动中选中页与当前页相差两页时，选中页向当前页移动一页
                                                               if (scrollState != 0) {
                                                                   if (currentItem - selectedPage == 2) {
                                                                       selectedPage += 1;
                                                                   } else if (selectedPage - currentItem == 2) {
                                                                       selectedPage -= 1;
                                                                   }
                                                               }
                                                               positionOffset = offset;
                                                               // 1 向后一页过渡，2 向前一页过渡，0 无过渡
                                                               if (position < selectedPage) {
                                                                   scrollDirection = 2;
                                                               } else if (position == selectedPage) {
                                                                   scrollDirection = 1;
                                                               } else {
                                                                   scrollDirection = 0;
                                                               }
                                                               if (scrollDirection == 1) {
                                                                   indicatorTarget = selectedPage + 1;
                                                               } else if (scrollDirection == 2) {
                                                                   indicatorTarget = selectedPage - 1;
                                                               } else {
                                                                   indicatorTarget = -1;
                                                               }
                                                               postInvalidate();
                                                           }
                                                           // Forwarded even when the offset is 0, which changes
                                                           // no indicator state and triggers no redraw.
                                                           if (listener != null) {
                                                               listener.onPageScrolled(position, offset, offsetPixels);
                                                           }
                                                       }

                                                       @Override
                                                       public final void onPageScrollStateChanged(int state) {
                                                           // 页面滚动状态的回调
                                                           scrollState = state;
                                                           // 0 无状态 1 用户滚动动作发生 2 自动跳转中
                                                           if (scrollState == 0) {
                                                               // Going idle clears the transition and moves the
                                                               // pill to the page the pager settled on.
                                                               scrollDirection = 0;
                                                               selectedPage = currentItem;
                                                               positionOffset = 0;
                                                               indicatorTarget = -1;
                                                               postInvalidate();
                                                           }
                                                           if (listener != null) {
                                                               listener.onPageScrollStateChanged(state);
                                                           }
                                                       }
                                                   };

}
