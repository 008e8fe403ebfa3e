/*
 * Hosts the reader's floating button and lets the user drag it with a ViewDragHelper. On release
 * it settles at the top or bottom of the layout, and a tap on it slides it to the other end. Its
 * position lives in public fields: these are loaded from preferences, given a bottom-right default
 * in onLayout, and overwritten by the drag callback. Each layout pass then places the button from
 * these fields. floatBtnType chooses which stored left offset applies. While the guide layout is
 * visible, capture is refused and the manual click is skipped.
 */
package com.fentera.comi.reader.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentera.comi.reader.R;
import com.fentera.comi.toolbox.PreferenceTool;
/**
 * Description: 阅读页根布局
 */
public class ReaderRootLayout extends RelativeLayout {

    private ViewDragHelper dragHelper;

    /**
     * Both views must exist in the inflated layout. They are looked up in onFinishInflate and used
     * without null checks.
     */
    private View           floatBtn;
    private View guideLayout;
    /**
     * Vertical travel of the button, set to layout height minus button height in each visible
     * layout pass.
     */
    private int            dragRange;
    /**
     * Current top divided by dragRange, so 0 at the top edge. A tap compares it with 0 to decide
     * which way to slide.
     */
    private float          dragFraction;

    /**
     * Touch-down point shared by onInterceptTouchEvent and onTouchEvent to measure how far a
     * gesture moved.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Zero means "not yet placed" and triggers the default position in onLayout. sendBtnTop is
     * shared by both button types.
     */
    public int sendBtnLeft;
    public int sendBtnTop;
    public int leagueLeft;

    // 弹幕/排行榜入口位置是否已初始化
    private boolean posInitialized = false;

    /**
     * 浮动按钮类型
     * <p/>
     * 1-弹幕
     * 2-榜入口
     */
    public int floatBtnType = 1;

    public ReaderRootLayout(Context context) {
        super(context);
        initialize();
    }

    public ReaderRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());

        // 初始化弹幕/排行榜位置
        sendBtnLeft = PreferenceTool.getInt("read_danmakua_send_btn_left", 0);
        sendBtnTop = PreferenceTool.getInt("read_danmakua_send_btn_top", 0);
        leagueLeft = PreferenceTool.getInt("read_danmaku_send_league_left", 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        floatBtn = findViewById(R.id.reader_float_btn);
        guideLayout = findViewById(R.id.layout_guide);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only an ACTION_DOWN with the guide hidden goes on to the drag logic. Every other event
        // cancels any drag and defers to RelativeLayout.
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action != MotionEvent.ACTION_DOWN || guideLayout.getVisibility() == VISIBLE) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        boolean interceptTap = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = x;
                touchDownY = y;
                // Taps that start on the button are intercepted even when the drag helper would
                // not intercept yet.
                interceptTap = dragHelper.isViewUnder(floatBtn, (int) x, (int) y);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float adx = Math.abs(x - touchDownX);
                final float ady = Math.abs(y - touchDownY);
                final int slop = dragHelper.getTouchSlop();
                if (ady > slop && adx > ady) {
                    dragHelper.cancel();
                    return false;
                }
            }
        }

        return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (View.VISIBLE != floatBtn.getVisibility()) {
            return;
        }


        // For example, a layout 1920 px tall with a 160 px button gives a range of 1760.
        dragRange = getHeight() - floatBtn.getHeight();

        // 初始化右下角位置
        if (sendBtnLeft == 0 && ((r - l) != 0)) {
            if (!posInitialized) {
                posInitialized = true;
                sendBtnLeft = r - getResources().
                        getDimensionPixelSize(R.dimen.danmaku_send_btn_right_margin) - floatBtn.getMeasuredWidth();
                sendBtnTop = b - getResources().
                        getDimensionPixelSize(R.dimen.danmaku_send_btn_bottom_margin) - floatBtn.getMeasuredHeight();

                leagueLeft = r - getResources().
                        getDimensionPixelSize(R.dimen.danmaku_send_btn_right_margin) - floatBtn.getMeasuredWidth();
            }
        }

        // Type 2 uses leagueLeft and any other type uses sendBtnLeft. The top is common to both.
        int typeLeft = sendBtnLeft;
        if (floatBtnType == 2) {
            typeLeft = leagueLeft;
        }

        // This runs after super.onLayout, so it replaces RelativeLayout's placement of the button
        // with the stored coordinates. That is why a drag, which requests layout, keeps the button
        // where it was left.
        floatBtn.layout(typeLeft, sendBtnTop,
                typeLeft + floatBtn.getMeasuredWidth(), sendBtnTop + floatBtn.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {

            // Feeding the helper first lets it move a captured button before the tap logic below
            // runs.
            dragHelper.processTouchEvent(e);

            boolean isFloatBtnPressed = false;
            float xDistance = 0.0f;
            float yDistance = 0.0f;

            int action = e.getAction();
            float x = e.getX();
            float y = e.getY();
            isFloatBtnPressed = dragHelper.isViewUnder(floatBtn, (int) x, (int) y);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = x;
                    touchDownY = y;
                }
                break;
                case MotionEvent.ACTION_UP: {
                    xDistance = x - touchDownX;
                    yDistance = y - touchDownY;
                    int slop = dragHelper.getTouchSlop();
                    // A tap means the squared distance is below the squared slop. With a slop of
                    // 24, a move of (10, 15) gives 325 < 576, so it counts. A tap on the button
                    // slides it to the bottom when dragFraction is 0, and to the top otherwise.
                    if (xDistance * xDistance + yDistance * yDistance < slop * slop) {
                        if (isFloatBtnPressed) {
                            if (dragFraction == 0.0f) {
                                moveFloatBtn(1.0f);
                            } else {
                                moveFloatBtn(0.0f);
                            }
                        }
                    }
                }
                break;
            }

            // 判断触点是否落在浮动按钮上,抬起时手动触发其点击
            boolean overBtn = false;
            {
                // Converts the touch to screen coordinates by adding this view's screen origin. It
                // then tests the point against the button's screen bounds, left and top inclusive,
                // right and bottom exclusive.
                int[] location = new int[2];
                floatBtn.getLocationOnScreen(location);
                int[] loc2 = new int[2];
                getLocationOnScreen(loc2);

                int xInScreen = loc2[0] + (int) x;
                int yInScreen = loc2[1] + (int) y;
                if (xInScreen >= location[0] && xInScreen < location[0] + floatBtn.getWidth() &&
                        yInScreen >= location[1] && yInScreen < location[1] + floatBtn.getHeight()) {
                    overBtn = true;
                }
            }

            // xDistance and yDistance are set only in the ACTION_UP branch. The click fires only
            // on an up that moved at most 10 px on each axis while the guide is hidden.
            if (overBtn && action == MotionEvent.ACTION_UP &&
                    Math.abs(xDistance) <= 10.0f && Math.abs(yDistance) <= 10.0f && guideLayout.getVisibility() != VISIBLE) {
                floatBtn.performClick();
            }
            // The event is consumed only when the drag helper and the screen-bounds test both
            // place the touch on the button.
            return isFloatBtnPressed && overBtn;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Changing the type clears posInitialized and sendBtnLeft, so the next layout recomputes the
     * default left, top and leagueLeft, replacing any dragged position.
     */
    public void setFloatBtnType(int type) {
        if (floatBtnType != type) {
            floatBtnType = type;
            posInitialized = false;
            sendBtnLeft = 0;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // Advances the slides started by moveFloatBtn and settleCapturedViewAt, scheduling another
        // frame until settling ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean moveFloatBtn(float fract) {

        // fract 0 puts the top at the top padding and 1 puts it one dragRange lower. With padding
        // 0 and a range of 1760, fract 1 gives 1760. Left stays unchanged.
        int btnTop = (int) (getPaddingTop() + fract * dragRange);
        // Returns false without invalidating when there is nothing to animate.
        if (dragHelper.smoothSlideViewTo(floatBtn, floatBtn.getLeft(), btnTop)) {

            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public final boolean tryCaptureView(View child, int pointerId) {
            if (guideLayout.getVisibility() == VISIBLE) {
                return false;
            }
            if (child.getId() == R.id.reader_float_btn) {
                return true;
            } else {
                if (child.getVisibility() != View.VISIBLE) {
                    dragHelper.captureChildView(floatBtn, pointerId);
                }
                return false;
            }

        }

        @Override
        public final int getViewVerticalDragRange(View child) {
            return dragRange;
        }

        @Override
        public final void onViewReleased(View child, float xvel, float yvel) {
            int top = getPaddingTop();
            // A downward fling, or a still release past the halfway point, settles at the bottom.
            // Any other release settles at the top. For example, with a range of 1760, a release
            // at top 1000 gives fraction 0.57 and goes to the bottom.
            if (yvel > 0 || (yvel == 0 && dragFraction > 0.5f)) {
                top += dragRange;
            }

            if (child.getId() == R.id.reader_float_btn) {
                dragHelper.settleCapturedViewAt(child.getLeft(), top);
            }
        }

        @Override
        public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Copies the live position into the stored fields and requests layout, so onLayout
            // keeps the button under the finger. The left goes into the field matching
            // floatBtnType.
            sendBtnTop = top;
            if (floatBtnType == 1) {
                sendBtnLeft = left;
            } else if (floatBtnType == 2) {
                leagueLeft = left;
            }
            dragFraction = (float) top / dragRange;
            requestLayout();
        }

        @Override
        public final int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between the top padding and the height minus the button's height and
            // its own bottom padding.
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - floatBtn.getHeight() - floatBtn.getPaddingBottom();

            return Math.min(
                    Math.max(top, topBound),
                    bottomBound);
        }

        @Override
        public final int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            // Horizontal bound works the same way, using the left padding and the button's width
            // and right padding.
            final int rightBound = getWidth() - floatBtn.getWidth() - floatBtn.getPaddingRight();

            return Math.min(
                    Math.max(left, leftBound),
                    rightBound);
        }
    }
}
