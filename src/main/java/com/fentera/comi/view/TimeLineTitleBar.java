/*
 * Shows a row of day titles above a ViewPager and marks the selected one with a dot and a text
 * color, with a separate look for the item of today's weekday. setViewPager must run first so the
 * bar gets the pager's events, and setTitleItems then builds one clickable item per page. While
 * the user drags, onPageScrolled blends dot and text colors between the leaving and arriving items
 * in step with the pixel offset. Once the pager settles, setViewState redraws the fixed states.
 * startAnimation separately blinks the left and right hint images, and NotiBlinkAnimatorListener
 * replays the blink.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentera.comi.toolbox.DeviceInfo;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import android.widget.TextView;
import com.nineoldandroids.animation.Animator;

public class TimeLineTitleBar extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = TimeLineTitleBar.class.getSimpleName();
    public LinearLayout layoutItemContainer;
    public ImageView leftNotiImage;
    public ImageView rightNotiImage;
    public ViewPager viewPager;
    private ShapeDrawable whiteDot; // 白色原点
    private ShapeDrawable selectedDot; // 选中原点
    /**
     * Two of each, picked by fadeIndex, so consecutive scroll frames alternate between instances.
     */
    private ShapeDrawable[] fadeDots = new ShapeDrawable[2]; // 原点渐变色
    private LayerDrawable[] fadeLayers = new LayerDrawable[2]; // 原点（层）渐变色
    /**
     * Flips between 0 and 1 on every scroll frame that gets past the early returns.
     */
    private int fadeIndex = 0; // 渐变层次
    private int normalTextColor; // 正常态文字色
    private int selectedTextColor; // 选中态文字色
    private int currentTextColor; // 当日文字色
    private int accentColor; // 强调色
    private int whiteColor; // 白色
    /**
     * -1 means no baseline. It is set to the first pixel offset of a drag and cleared on page
     * selection or when the offset returns to 0.
     */
    private int lastOffset = -1;  // 标识上一个页的进度
    /**
     * True only during a user drag or the settle that directly follows it. It gates both
     * onPageScrolled and setViewState.
     */
    public boolean scrolling = false; // 有正在滑动动作
    /**
     * The previous state, kept so a settle after a drag can be told apart from a settle started
     * from idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE; // 滚动状态
    private TimeLineTitleBar.OnPageChangeListener pageChangeListener = null;
    /**
     * Null until setTitleItems runs, and each method here that walks it checks for null first.
     */
    public TimeLineTitleBar.TitleItemView[] titleItems; // 标题组件View
    public AnimatorSet animatorSet = null;
    /**
     * Number of times the blink set has been restarted; onAnimationEnd restarts it only while this
     * is below 2.
     */
    public int repeatCount = 0;
    /**
     * Kept even while titleItems is null, so a later setTitleItems can restore it.
     */
    public int selectedIndex = 0;
    /**
     * -1 is MATCH_PARENT for both width and height, with weight 1. This one instance is shared by
     * every item that setTitleItems adds.
     */
    public LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F); // 标题项布局参数

    public TimeLineTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    /**
     * Inflates the bar's layout into this view and binds its fields, then prepares the dot
     * drawables and colors that setViewState and onPageScrolled use.
     */
    private void initViews() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(2130903154, this));
        // 初始化颜色以及原点
        final int dotPadding = getResources().getDimensionPixelSize(2131165240);
        // accentColor, selectedDot and currentTextColor all read the same color resource, so a
        // full dot blend ends on the selected dot's color.
        accentColor = getResources().getColor(2131099679);
        whiteColor = 0xffffff;
        whiteDot = new ShapeDrawable(new OvalShape()); // 圆形
        whiteDot.setIntrinsicWidth(getResources().getDimensionPixelSize(2131165354)); // 点点宽度
        whiteDot.setIntrinsicHeight(getResources().getDimensionPixelSize(2131165354)); // 点点高度
        whiteDot.getPaint().setColor(whiteColor);
        selectedDot = new ShapeDrawable(new OvalShape()); // 圆形
        selectedDot.setIntrinsicWidth(getResources().getDimensionPixelSize(2131165354)); // 点点宽度
        selectedDot.setIntrinsicHeight(getResources().getDimensionPixelSize(2131165354)); // 点点高度
        selectedDot.getPaint().setColor(getResources().getColor(2131099679));
        normalTextColor = getResources().getColor(2131099684);
        selectedTextColor = getResources().getColor(2131099676);
        currentTextColor = getResources().getColor(2131099679);
        // 渐变层
        for (int i=0; i < 2; ++i) {
            fadeDots[i] = new ShapeDrawable(new OvalShape()); // 圆形
            fadeDots[i].setIntrinsicWidth(getResources().getDimensionPixelSize(2131165354)); // 点点宽度
            fadeDots[i].setIntrinsicHeight(getResources().getDimensionPixelSize(2131165354)); // 点点高度

            // 两层，用于做动画渐变
            ShapeDrawable[] drawables = new ShapeDrawable[2];
            drawables[0] = new ShapeDrawable(new OvalShape());
            drawables[1] = new ShapeDrawable(new OvalShape());
            drawables[0].setIntrinsicWidth(getResources().getDimensionPixelSize(2131165355)); // 点点宽度
            drawables[0].setIntrinsicHeight(getResources().getDimensionPixelSize(2131165355)); // 点点高度
            drawables[1].setIntrinsicWidth(getResources().getDimensionPixelSize(2131165355)); // 点点宽度
            drawables[1].setIntrinsicHeight(getResources().getDimensionPixelSize(2131165355)); // 点点高度
            fadeLayers[i] = new LayerDrawable(drawables);
            fadeLayers[i].setLayerInset(1, dotPadding, dotPadding, dotPadding, dotPadding);
        }
        // titleItems is still null here, so this only resets selectedIndex to 0.
        setSelecctedIdx(0);
    }
    /**
     * 设置原点状态
     */
    private void setViewState(int pageNum) {
        if (titleItems != null) {
            new StringBuilder("setViewState:").append(pageNum).append(", isscrolling:").append(scrolling);
            // Skipped during a drag so it does not overwrite the colors onPageScrolled is
            // blending. onPageScrollStateChanged calls it again once scrolling is cleared.
            if (scrolling) {
                return;
            }
            for(int i=0; i<titleItems.length; ++i) {
                if (i == pageNum) {
                    titleItems[i].icon.setImageDrawable(selectedDot);
                    titleItems[i].titleText.setTextColor(selectedTextColor);
                } else {
                    // getWeekDay is compared with i+1, so item i stands for weekday i+1. The
                    // selected state is checked first and wins when the selected item is also
                    // today's.
                    if (DeviceInfo.getWeekDay() == (i+1)) {
                        titleItems[i].icon.setImageResource(2130837587);
                        titleItems[i].titleText.setTextColor(currentTextColor);
                    } else {
                        titleItems[i].icon.setImageDrawable(null);
                        titleItems[i].titleText.setTextColor(normalTextColor);
                    }
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Dropping the baseline makes the next drag judge its direction afresh.
        lastOffset = -1;
        setSelecctedIdx(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleItems == null || !scrolling) { // 尚未完成初始化或者不处于滑动中
            return;
        }
        // A zero offset means the pager rests exactly on a page, so the baseline is cleared and
        // nothing is blended.
        if (positionOffsetPixels == 0) {
            setViewState(viewPager.getCurrentItem());
            lastOffset = -1;
            return;
        }
        // The first frame of a drag only records the baseline. lastOffset is not updated
        // afterwards, so the direction below is judged against this first offset, not against the
        // previous frame.
        if (lastOffset == -1) {
            lastOffset = positionOffsetPixels;
            return;
        }
        final int pageWidth = viewPager.getWidth();
        boolean fade2Right = true;
        // Alternating slots means each frame hands the ImageViews a different drawable instance
        // from the one set on the previous frame.
        if (fadeIndex == 0) {
            fadeIndex = 1;
        } else {
            fadeIndex = 0;
        }
        int fadeIn, fadeOut;
        // Moving right, position+1 is arriving and position is leaving; moving left, the roles
        // swap. An unchanged offset draws nothing for this frame.
        if (positionOffsetPixels-lastOffset > 0) { // 向右
            fadeIn = position + 1;
            fadeOut = position;
            fade2Right = true;
        } else if (positionOffsetPixels-lastOffset < 0) { // 向左
            fadeIn = position;
            fadeOut = position+1;
            fade2Right = false;
        } else {
            setViewState(viewPager.getCurrentItem());
            return;
        }
        // 重点一个：色度渐变
        final float cDiffR = (Math.abs(Color.red(accentColor) - (float) Color.red(whiteColor)) / pageWidth) * positionOffsetPixels; // 红
        final float cDiffG = (Math.abs(Color.green(accentColor) - (float) Color.green(whiteColor)) / pageWidth) * positionOffsetPixels; // 绿
        final float cDiffB = (Math.abs(Color.blue(accentColor) - (float) Color.blue(whiteColor)) / pageWidth) * positionOffsetPixels; // 蓝

        int nowColor = Color.rgb(Color.red(whiteColor) - (int) cDiffR, Color.green(whiteColor) - (int) cDiffG,
                Color.blue(whiteColor) - (int) cDiffB);
        int nextColor = Color.rgb(Color.red(accentColor) + (int)cDiffR,Color.green(accentColor) + (int)cDiffG,
                Color.blue(accentColor) + (int)cDiffB);
        // Moving left the blend runs the other way, so the two colors trade places.
        if (!fade2Right) {
            int tmp = nowColor;
            nowColor = nextColor;
            nextColor = tmp;
        }
        // 重点二：设置底层颜色
        fadeDots[fadeIndex].getPaint().setColor(nowColor);
        new StringBuilder("fadeInIdx:").append(fadeIn).append(",  fadeOutIdx:").append(fadeOut);
        // 重点三：设置图层颜色以及原点图片
        final int currentDay = DeviceInfo.getWeekDay();
        // For today's item the ring keeps nowColor around a nextColor centre. For any other item
        // both layers use nextColor, which gives a plain dot.
        if (fadeOut + 1 == currentDay) { // 渐出项是当日
            ((ShapeDrawable)fadeLayers[fadeIndex].getDrawable(1)).getPaint().setColor(nextColor);
            ((ShapeDrawable)fadeLayers[fadeIndex].getDrawable(0)).getPaint().setColor(nowColor);
        } else {
            ((ShapeDrawable)fadeLayers[fadeIndex].getDrawable(1)).getPaint().setColor(nextColor);
            ((ShapeDrawable)fadeLayers[fadeIndex].getDrawable(0)).getPaint().setColor(nextColor);
        }
        // Near the end of the movement (offset at least 0.95 going right, at most 0.05 going
        // left), the leaving item loses its dot unless it is today's item. Otherwise it shows the
        // layered dot.
        if ((positionOffset >= 0.95 && fade2Right == true && currentDay != (fadeOut + 1))
                || (positionOffset <= 0.05 && fade2Right == false && currentDay != (fadeOut + 1))) {
            titleItems[fadeOut].icon.setImageDrawable(null);
        } else {
            titleItems[fadeOut].icon.setImageDrawable(fadeLayers[fadeIndex]);
        }
        // The arriving item shows no dot while the movement has barely reached it: offset at most
        // 0.05 going right, or at least 0.95 going left.
        if ((positionOffset >= 0.95 && fade2Right == false) || (positionOffset <= 0.05 && fade2Right == true)) {
            titleItems[fadeIn].icon.setImageDrawable(null);
        } else {
            titleItems[fadeIn].icon.setImageDrawable(fadeDots[fadeIndex]);
        }
        // 色度渐变
        final float textDiffR = (Math.abs(Color.red(selectedTextColor) - (float) Color.red(normalTextColor)) / pageWidth) * positionOffsetPixels; // 红
        final float textDiffG = (Math.abs(Color.green(selectedTextColor) - (float) Color.green(normalTextColor)) / pageWidth) * positionOffsetPixels; // 绿
        final float textDiffB = (Math.abs(Color.blue(selectedTextColor) - (float) Color.blue(normalTextColor)) / pageWidth) * positionOffsetPixels; // 蓝

        int fadeOutColor = Color.rgb(Color.red(normalTextColor) + (int) textDiffR, Color.green(normalTextColor) + (int) textDiffG,
                Color.blue(normalTextColor) + (int) textDiffB);
        int fadeInColor = Color.rgb(Color.red(selectedTextColor) - (int)textDiffR,Color.green(selectedTextColor) - (int)textDiffG,
                Color.blue(selectedTextColor) - (int)textDiffB);
        // fadeIn >= fadeOut holds exactly when moving right, since fadeIn is then position+1. The
        // swap then gives the leaving item the color that starts at selected.
        if (fadeIn >= fadeOut) {
            int tmp = fadeOutColor;
            fadeOutColor = fadeInColor;
            fadeInColor = tmp;
        }
        // When the leaving item is today's, its text blends between selectedTextColor and
        // currentTextColor instead. Moving right it starts at selected; moving left (fadeIn <
        // fadeOut) it starts at current.
        if (fadeOut + 1 == currentDay) { // 渐出项是当日
            // 色度渐变
            final float textDiffR2 = (Math.abs(Color.red(selectedTextColor) - (float) Color.red(currentTextColor)) / pageWidth) * positionOffsetPixels; // 红
            final float textDiffG2 = (Math.abs(Color.green(selectedTextColor) - (float) Color.green(currentTextColor)) / pageWidth) * positionOffsetPixels; // 绿
            final float textDiffB2 = (Math.abs(Color.blue(selectedTextColor) - (float) Color.blue(currentTextColor)) / pageWidth) * positionOffsetPixels; // 蓝

            fadeOutColor = Color.rgb(Color.red(selectedTextColor) - (int) textDiffR2, Color.green(selectedTextColor) - (int) textDiffG2,
                    Color.blue(selectedTextColor) - (int) textDiffB2);
            if (fadeIn < fadeOut) {
                fadeOutColor = Color.rgb(Color.red(currentTextColor) + (int)textDiffR2,Color.green(currentTextColor) + (int)textDiffG2,
                        Color.blue(currentTextColor) + (int)textDiffB2);
            }
        }
        titleItems[fadeOut].titleText.setTextColor(fadeOutColor);
        titleItems[fadeIn].titleText.setTextColor(fadeInColor);
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
        // A drag, or a settle that directly follows a drag, counts as scrolling. A settle started
        // from idle, as by setCurrentItem in onClick, does not, so onPageScrolled ignores it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING
                || (state == ViewPager.SCROLL_STATE_SETTLING && scrollState == ViewPager.SCROLL_STATE_DRAGGING)) { // 被移动的时候
            new StringBuilder("onPageScrollStateChanged true : ").append(viewPager.getCurrentItem());
            scrolling = true;
        } else {
            // On idle, or on a settle not preceded by a drag, the fixed states are redrawn at
            // once.
            scrolling = false;
            setViewState(viewPager.getCurrentItem());
        }
        // Stored after the check so the next call compares against this state.
        scrollState = state;
        // The listener hears every scroll-state change, not page changes.
        if (pageChangeListener != null) {
            pageChangeListener.onPageStateChanged(); // 通知监听器
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TimeLineTitleBar.TitleItemView) {
            TimeLineTitleBar.TitleItemView titleView = (TimeLineTitleBar.TitleItemView) v;
            // Smooth-scrolls the pager, then selects right away. The settle that follows starts
            // from idle, so no blending runs for it; viewPager must already be set.
            viewPager.setCurrentItem(titleView.index, true);
            setSelecctedIdx(titleView.index);
        }
    }
    public void setOnPageChangeListener(TimeLineTitleBar.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Marks one item selected and the rest not, then redraws dots and colors. With no items it
     * only records the index.
     */
    public void setSelecctedIdx(int index) {
        selectedIndex = index;
        if (titleItems != null) {
            for(int i=0; i<titleItems.length; ++i) {
                if (index == i) {
                    titleItems[i].setSelected(true);
                } else {
                    titleItems[i].setSelected(false);
                }
            }
            setViewState(index);
        }
    }
    /**
     * Builds one title item per day title; their order is the pager's page order.
     */
    public void setTitleItems(String[] titles) {
        // Old items are removed first, so repeated calls replace the row instead of adding to it.
        layoutItemContainer.removeAllViews();
        titleItems = new TimeLineTitleBar.TitleItemView[titles.length];
        for (int i = 0; i < titles.length; ++i) {
            titleItems[i] = new TimeLineTitleBar.TitleItemView(getContext());
            titleItems[i].index = i;
            titleItems[i].setTitle(titles[i]);
            titleItems[i].setOnClickListener(this);
            layoutItemContainer.addView(titleItems[i], itemLayoutParams);
        }
        // Keeps the current selection when it still fits the new list, and otherwise falls back to
        // the first item.
        setSelecctedIdx(selectedIndex < titles.length ? selectedIndex : 0);
    }

    /**
     * Blinks the hints that more days lie to the left and right of the selected one (three times,
     * see NotiBlinkAnimatorListener).
     */
    public void startAnimation() {
        // stopAnimation's cancel callback hides both hints, and the next two lines show them again
        // as needed.
        stopAnimation();
        int count = titleItems != null ? titleItems.length : 0;
        leftNotiImage.setVisibility(selectedIndex > 0 ? View.VISIBLE : View.GONE);
        // With no items count is 0, so the right hint stays GONE, while the left hint still
        // depends only on selectedIndex.
        rightNotiImage.setVisibility(selectedIndex < count - 1 ? View.VISIBLE : View.GONE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(leftNotiImage, "alpha", 0f, 1f, 0f),
                ObjectAnimator.ofFloat(rightNotiImage, "alpha", 0f, 1f, 0f));
        // Each play fades both hints in and back out over 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.addListener(new NotiBlinkAnimatorListener(this));
        // Reset here because stopAnimation left it at 2.
        repeatCount = 0;
        animatorSet.start();
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            // No replay once cancelled
            repeatCount = 2;
            // cancel reports onAnimationCancel, which hides both hints, and then onAnimationEnd,
            // which sees repeatCount 2 and does not restart. animatorSet is nulled only after
            // that.
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Replaces any listener already on the pager. It must run before onClick, which uses
        // viewPager.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Notified from onPageScrollStateChanged on each scroll-state change.
     */
    public abstract static interface OnPageChangeListener
    {
      public abstract void onPageStateChanged();
    }

    /**
     * One title with an icon. index is its page position; setTitleItems sets it and onClick reads
     * it.
     */
    public static class TitleItemView extends RelativeLayout
    {

        public TextView titleText;
        ImageView icon;
        public int index;

        public TitleItemView(Context context)
        {
            super(context);
            // Inflates its own layout into itself, then binds titleText and icon.
            LayoutInflater.from(context).inflate(2130903155, this, true);
            ButterKnife.bind(this);
        }

        public final void setTitle(String text)
        {
            titleText.setText(text);
        }
    }

    public static class NotiBlinkAnimatorListener
      implements Animator.AnimatorListener
    {
      /**
       * Held so the listener can read repeatCount and animatorSet and hide the hints.
       */
      final TimeLineTitleBar titleBar;

      public NotiBlinkAnimatorListener(TimeLineTitleBar bar)
      {
        titleBar = bar;
      }

      @Override
      public final void onAnimationStart(Animator animator)
      {
      }

      @Override
      public final void onAnimationRepeat(Animator animator)
      {
      }

      @Override
      public final void onAnimationCancel(Animator animator)
      {
        // 8 is View.GONE, so both hints hide whenever the set is cancelled.
        titleBar.leftNotiImage.setVisibility(8);
        titleBar.rightNotiImage.setVisibility(8);
      }

      @Override
      public final void onAnimationEnd(Animator animator)
      {
        // Ends seen at counts 0 and 1 restart the set and bump the count, and at 2 nothing
        // restarts. stopAnimation sets 2 before cancelling so its end callback cannot restart.
        if (titleBar.repeatCount < 2)
        {
          titleBar.animatorSet.start();
          TimeLineTitleBar bar = titleBar;
          bar.repeatCount = (1 + bar.repeatCount);
        }
      }
    }
}
