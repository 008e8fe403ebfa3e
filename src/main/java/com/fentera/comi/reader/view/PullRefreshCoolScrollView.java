/*
 * Wraps a RefreshableScrollView in the pull-to-refresh base and supplies a rocket-themed loading
 * layout for each pull direction. isReadyForPullStart and isReadyForPullEnd report whether the
 * scroll view sits at its top or bottom edge. The inner RocketLoadingLayout reads the outer
 * isFirst and isLast flags on every callback: when the flag for its edge is set, it hides the tip,
 * shows the "no" tip image and ignores pull progress. Otherwise onPull grows the tip and moves the
 * rocket, which switches to its fire image past a threshold. An optional PullListener hears onInit
 * at the end of initLayout and onRelease at the end of onReleased.
 */
package com.fentera.comi.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentera.comi.reader.R;
import com.fentera.comi.reader.pull.PullRefreshBase;
import com.fentera.comi.reader.pull.layout.PullRefreshLayoutBase;

/**
 * 带火箭拉动效果的可上下拉动的ScrollView
 */
public class PullRefreshCoolScrollView extends PullRefreshBase {

    /**
     * Optional callback target, null-checked before each use inside the loading layout.
     */
    private PullListener pullListener;
    /**
     * Edge flags, both false by default, read live by the inner layout; isFirst governs the
     * start-mode layout and isLast the end-mode layout.
     */
    private boolean isFirst = false;
    private boolean isLast = false;

    /**
     * 构造函数
     * 
     * @param context
     */
    public PullRefreshCoolScrollView(Context context) {
        super(context);
    }

    public PullRefreshCoolScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final View createRefreshableView(AttributeSet attrs) {
        // A fixed id lets the scroll view be found with findViewById.
        RefreshableScrollView scrollView = new RefreshableScrollView(getContext(), attrs);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected final PullRefreshLayoutBase createLoadingLayout(Context context, PullMode mode, TypedArray attrs) {
        PullRefreshLayoutBase layout = new RocketLoadingLayout(context, mode, attrs);
        layout.setBackgroundColor(getResources().getColor(R.color.common_background_no1));
        // The loading layout starts invisible; this class never shows it.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        // Sums the heights of all children rather than asking the scroll view for its range, then
        // compares against this outer view's height.
        RefreshableScrollView scrollView = (RefreshableScrollView) refreshableView;
        int childsheight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            childsheight += scrollView.getChildAt(i).getHeight();
        }
        // Example: children total 3000, this view 1000 tall, scrollY 2000 gives true. With no
        // children or before layout the total is 0, so the bottom is never reported.
        boolean retval = childsheight > 0 && scrollView.getScrollY() >= childsheight - getHeight();
        return retval;
    }

    @Override
    protected final boolean isReadyForPullStart() {
        // Only an exact scroll offset of 0 counts as the top.
        return ((RefreshableScrollView) refreshableView).getScrollY() == 0;
    }

    /**
     * Non-static inner class, so every method can read the outer isFirst, isLast and pullListener.
     * The mode field picks start or end behaviour, and contentSize scales pull progress into a
     * pixel height.
     */
    private final class RocketLoadingLayout extends PullRefreshLayoutBase {

        /** 刷新布局的最大高度 **/
        private int contentSize;
        /** 布局边距 **/
        private int layoutMargin;
        /** 开始展示火箭图片的拉动距离 **/
        private int showThreshold;
        /** 火箭发射的拉动距离 **/
        private int fireThreshold;

        public RocketLoadingLayout(Context context, PullMode mode, TypedArray attrs) {
            super(context, mode, attrs);
        }

        @Override
        protected final int getPullImageResource(int state) {
            // Starts from the header "no" image. The edge-flag checks return the "no" image for
            // that mode before the state is looked at. State 1 selects the "pull" image and 2 the
            // "release" image. Any other state returns resId unchanged.
            int resId = R.drawable.pull_read_header_tip_no;
            if (this.mode == PullMode.PULL_FROM_START && isFirst) {
                return resId;
            } else if (this.mode == PullMode.PULL_FROM_END && isLast) {
                resId = R.drawable.pull_read_bottom_tip_no;
                return resId;
            }
            switch (state) {
                case 1:
                    if (this.mode == PullMode.PULL_FROM_START) {
                        resId = R.drawable.pull_read_header_tip_pull;
                    } else {
                        resId = R.drawable.pull_read_bottom_tip_pull;
                    }
                    break;

                case 2:
                    if (this.mode == PullMode.PULL_FROM_START) {
                        resId = R.drawable.pull_read_header_tip_release;
                    } else {
                        resId = R.drawable.pull_read_bottom_tip_release;
                    }
                    break;
                default:
                    break;
            }
            return resId;
        }

        @Override
        protected final void initLayout() {
            // All four sizes come from dimension resources in pixels. contentSize is what
            // getContentSize returns and onPull multiplies by the pull progress.
            this.contentSize = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.read_pull_refresh_tip_release_height));
            this.layoutMargin = getContext().getResources().getDimensionPixelSize(R.dimen.read_pull_image_layout_margin);
            this.showThreshold = getContext().getResources().getDimensionPixelSize(R.dimen.read_pull_image_rocket_show_height);
            this.fireThreshold = getContext().getResources().getDimensionPixelSize(R.dimen.read_pull_image_rocket_fire_height);

            FrameLayout.LayoutParams params;
            // Start mode anchors the tip above the content with a bottom margin and bottom-aligns
            // the image container; rocket and head keep their existing gravity. End mode mirrors
            // this to the top, also top-aligning rocket and head, so onPull's margins push the
            // rocket the right way.
            if (this.mode == PullMode.PULL_FROM_START) {
                headImage.setImageResource(R.drawable.pull_reader_head);
                rocketImage.setImageResource(R.drawable.pull_reader_rocket);
                params = (FrameLayout.LayoutParams) tipLayout.getLayoutParams();
                params.setMargins(0, 0, 0, this.layoutMargin);
                tipLayout.setLayoutParams(params);
                params = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                imageContainer.setLayoutParams(params);
            } else {
                headImage.setImageResource(R.drawable.pull_reader_head);
                rocketImage.setImageResource(R.drawable.pull_reader_rocket);
                params = (FrameLayout.LayoutParams) tipLayout.getLayoutParams();
                params.setMargins(0, this.layoutMargin, 0, 0);
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                tipLayout.setLayoutParams(params);
                params = (FrameLayout.LayoutParams) rocketImage.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                rocketImage.setLayoutParams(params);
                params = (FrameLayout.LayoutParams) headImage.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                headImage.setLayoutParams(params);
                params = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                imageContainer.setLayoutParams(params);
            }
            // Runs only after images and layout params are set, so the listener sees a configured
            // layout.
            if (pullListener != null) {
                pullListener.onInit();
            }
        }

        @Override
        protected final void onReleased() {
            // The tip is shown on release unless the flag for this edge is set;
            // updateTipVisibility and resetTipVisibility apply the same rule.
            if (this.mode == PullMode.PULL_FROM_START) {
                if (!isFirst) {
                    tipLayout.setVisibility(View.VISIBLE);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }

            } else if (this.mode == PullMode.PULL_FROM_END) {
                if (!isLast) {
                    tipLayout.setVisibility(View.VISIBLE);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }
            if (pullListener != null) {
                pullListener.onRelease();
            }
        }

        @Override
        protected final void updateTipVisibility() {

            if (this.mode == PullMode.PULL_FROM_START) {
                if (isFirst) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            } else if (this.mode == PullMode.PULL_FROM_END) {
                if (isLast) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        protected final void resetTipVisibility() {

            if (this.mode == PullMode.PULL_FROM_START) {
                if (isFirst) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            } else if (this.mode == PullMode.PULL_FROM_END) {
                if (isLast) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public final int getContentSize() {
            return this.contentSize;
        }

        @Override
        protected final boolean getIsNeedRefreshing() {
            return false;
        }

        @Override
        protected final void onPull(float currentProgress) {

            // With the edge flag set the method returns before touching the rocket or the tip
            // height, so the tip keeps whatever height it had.
            if (this.mode == PullMode.PULL_FROM_START) {
                if (isFirst) {
                    return;
                }
            } else if (this.mode == PullMode.PULL_FROM_END) {
                if (isLast) {
                    return;
                }
            }

            // Example: contentSize 200 and progress 0.5 give drawHeight 100.
            int drawHeight = (int) (currentProgress * this.contentSize);
            FrameLayout.LayoutParams params;

            if (this.mode == PullMode.PULL_FROM_START) {
                if (Math.abs(drawHeight) >= this.showThreshold) {
                    // The gap to the edge shrinks by 1.5 px per pulled pixel. Example:
                    // fireThreshold 300 and drawHeight 150 give 300 - 225 = 75. At drawHeight 200
                    // it reaches 0, is clamped and the fire image is set. Within this class only
                    // initLayout sets the plain rocket image again.
                    int rocketBottomMargin = (int) ((double) this.fireThreshold - ((double) drawHeight + (double) drawHeight * 0.5));
                    if (rocketBottomMargin <= 0) {
                        rocketBottomMargin = 0;
                        rocketImage.setImageResource(R.drawable.pull_reader_rocket_fire);
                    }

                    params = (FrameLayout.LayoutParams) rocketImage.getLayoutParams();
                    params.setMargins(0, 0, 0, rocketBottomMargin);
                    rocketImage.setLayoutParams(params);
                    rocketImage.setVisibility(View.VISIBLE);
                } else {
                    // Below showThreshold the rocket is hidden but the tip still grows.
                    rocketImage.setVisibility(View.GONE);
                }
            } else {
                if (Math.abs(drawHeight) >= this.showThreshold) {
                    // Same formula on absolute heights, applied as a top margin because end mode
                    // anchors the rocket to the top.
                    int rocketBottomMargin = (int) ((double) this.fireThreshold - (Math.abs(drawHeight) + (double) Math.abs(drawHeight) * 0.5));
                    if (rocketBottomMargin <= 0) {
                        rocketBottomMargin = 0;
                        rocketImage.setImageResource(R.drawable.pull_reader_rocket_fire);
                    }

                    params = (FrameLayout.LayoutParams) rocketImage.getLayoutParams();
                    params.setMargins(0, rocketBottomMargin, 0, 0);
                    rocketImage.setLayoutParams(params);
                    rocketImage.setVisibility(View.VISIBLE);
                } else {
                    rocketImage.setVisibility(View.GONE);
                }
            }
            // The tip's height follows drawHeight on every pull step, in both modes.
            ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
            layoutParams.height = drawHeight;
            tipLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only stores the flag; visibility changes at the loading layout's next callback, not here.
     */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * onInit follows each initLayout and onRelease follows each onReleased of the loading layout.
     */
    public interface PullListener {
        public void onInit();

        public void onRelease();
    }
}
