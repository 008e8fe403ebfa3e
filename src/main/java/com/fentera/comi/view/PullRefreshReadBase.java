/*
 * Builds a vertical pull-to-refresh container around a scrollable view that a subclass creates,
 * with a custom loading layout whose indicator and arrow follow the drag. The
 * createRefreshableView and createLoadingLayout hooks supply the content and indicator views. The
 * two isReadyFor checks decide from the content's scroll position whether a pull may begin. The
 * inner ComiLoadingLayout reads the outer isFirst and isLast flags on each callback: when the pull
 * direction is blocked by them, it hides the indicator, skips the arrow and size updates, and
 * shows a fixed tip image. resetImpl loads the pixel sizes the drag math needs and sets gravities
 * and images per mode.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.fentera.comi.R;

/**
 * 下拉刷新scrollview基类
 */
public abstract class PullRefreshReadBase<T extends ViewGroup> extends
		PullToRefreshBase {
	
	/**
	 * While true, a PULL_FROM_START drag hides the indicator, returns early from dispatchPull and
	 * gets the fixed start tip image.
	 */
	boolean isFirst = false;
	
	/**
	 * Mirror of isFirst for PULL_FROM_END drags.
	 */
	boolean isLast = false;

	public PullRefreshReadBase(Context context) {
		super(context);
	}

	public PullRefreshReadBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefreshReadBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullRefreshReadBase(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}
	
	/**
	 * Final, so subclasses cannot change it; ComiLoadingLayout is built with this direction, so
	 * its getContentSize always takes the vertical branch.
	 */
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	/**
	 * Subclasses need not set an ID, because any ID they set on the view is overwritten with
	 * pullrefresh_content_view here.
	 */
	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		T scrollView = createInnerView(attrs);
		scrollView.setId(R.id.pullrefresh_content_view);
		return scrollView;
	}

	/**
	 * Implemented by derived classes to create the scrollable content view.
	 * The caller assigns the view's ID.
	 * 
	 * @param attrs
	 *            AttributeSet from wrapped class
	 * @return New instance of the content view
	 */
	public abstract T createInnerView(AttributeSet attrs);

	/**
	 * The layout takes its background from getLoadingLayotuBgColor and starts INVISIBLE, which
	 * keeps its layout space but draws nothing.
	 */
	@Override
	protected final LoadingLayout createLoadingLayout(Context context, Mode mode,
			TypedArray attrs) {
		ComiLoadingLayout loadingLayout = new ComiLoadingLayout(context, mode,
				getPullToRefreshScrollDirection(), attrs);
		loadingLayout.setBackgroundColor(getLoadingLayotuBgColor());
		loadingLayout.setVisibility(View.INVISIBLE);
		return loadingLayout;
	}

	/**
	 * A pull from the start is allowed only when the content is scrolled exactly to its top.
	 */
	@Override
	protected final boolean isReadyForPullStart() {
		return ((T) mRefreshableView).getScrollY() == 0;
	}

	/**
	 * Treats the first child as the scrolled content: it is ready once scrollY reaches the child's
	 * height minus this container's height, e.g. a 2000 px child in an 800 px container is ready
	 * at scrollY 1200 or more. With no child it returns false.
	 */
	@Override
	protected final boolean isReadyForPullEnd() {
		View scrollViewChild = ((T) mRefreshableView).getChildAt(0);
		if (null != scrollViewChild) {
			return ((T) mRefreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}
	
	/**
	 * ARGB color for the loading layout background; the base returns 0, which is fully
	 * transparent, so subclasses override it to get a visible color.
	 */
	public int getLoadingLayotuBgColor() {
		return 0;
	}
	
	/**
	 * Nothing is redrawn here; the flag is read on the loading layout's next callback.
	 */
	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}
	
	/**
	 * Loading layout that sizes its indicator to the drag and shrinks the arrow's margin toward
	 * the edge as the pull grows.
	 */
	private class ComiLoadingLayout extends LoadingLayout {
		/**
		 * Pixel sizes from dimension resources: loadingHeight is the indicator height at full
		 * scale, indicatorMargin is the indicator's edge margin, minDragDistance is the size below
		 * which the arrow hides, and maxDragOffset is the arrow margin at size 0.
		 */
		private int loadingHeight;
		private int indicatorMargin;
		private int minDragDistance;
		private int maxDragOffset;

		public ComiLoadingLayout(Context context, final Mode mode,
				final Orientation scrollDirection, TypedArray attrs) {
			super(context, mode, scrollDirection, attrs);
		}

		/**
		 * The same first/last visibility rule is applied in pullToRefreshImpl(), refreshingImpl() and
		 * releaseToRefreshImpl(). Keep all three in step.
		 */
		@Override
		protected final void pullToRefreshImpl() {			
			// Modes other than the two pull directions leave the visibility unchanged.
			if(mMode == Mode.PULL_FROM_START) {
				if(isFirst) {
					mIndicatorLayout.setVisibility(View.GONE);
				} else {				
					mIndicatorLayout.setVisibility(View.VISIBLE);
				}
			} else if(mMode == Mode.PULL_FROM_END ) {
				if(isLast) {
					mIndicatorLayout.setVisibility(View.GONE);
				} else {				
					mIndicatorLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected final void dispatchPull(float scaleOfLayout) {
			// Both the arrow and the indicator height keep their last values, so a blocked pull
			// neither grows the indicator nor reveals the arrow.
			if(mMode == Mode.PULL_FROM_START && isFirst ||
					mMode == Mode.PULL_FROM_END && isLast) {
				return;
			}
			
			// Height scales linearly with the pull, e.g. loadingHeight 120 and scaleOfLayout 0.5
			// give 60 px; the int cast truncates toward zero.
			int size = (int)(loadingHeight * scaleOfLayout);

			if(mMode == Mode.PULL_FROM_START) {	
				// Math.abs keeps the threshold working if the scale is negative.
				if(Math.abs(size) < minDragDistance) {
					mArrowImage.setVisibility(View.GONE);
				} else {
					// The bottom margin drops 1.5 px per px of size, e.g. maxDragOffset 90 and
					// size 40 give 90 - 60 = 30; from size 60 up it clamps to 0 and switches to
					// the down icon.
					int offset = (int) (maxDragOffset - (size + size * 0.5 ));
					if(offset <= 0) {
						mArrowImage.setImageResource(R.drawable.pull_refresh_icon_down);
						offset = 0;
					}
					FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams)mArrowImage.getLayoutParams();  
			        llp.setMargins(0, 0, 0, offset);
			        mArrowImage.setLayoutParams(llp);			
			        mArrowImage.setVisibility(View.VISIBLE);
				}
			} else {
				if(Math.abs(size) < minDragDistance) {
					mArrowImage.setVisibility(View.GONE);
				} else {
					// Same arithmetic as the start branch, on abs(size), but applied as a top
					// margin, since resetImpl pins the arrow to the top in this mode.
					int offset = (int) (maxDragOffset - (Math.abs(size) + Math.abs(size) * 0.5 ));
					if(offset <= 0) {
						mArrowImage.setImageResource(R.drawable.pull_refresh_icon_down);
						offset = 0;
					}
					FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams)mArrowImage.getLayoutParams();
			        llp.setMargins(0, offset, 0, 0);
			        mArrowImage.setLayoutParams(llp);			
			        mArrowImage.setVisibility(View.VISIBLE);
				}
			}
	        
	        // Runs for both modes, so the indicator follows the drag even while the arrow is
	        // hidden below minDragDistance.
	        ViewGroup.LayoutParams lp = mIndicatorLayout.getLayoutParams();
	        lp.height = size;
	        mIndicatorLayout.setLayoutParams(lp);
			
		}

		@Override
		protected final void refreshingImpl() {
			if(mMode == Mode.PULL_FROM_START) {
				if(isFirst) {
					mIndicatorLayout.setVisibility(View.GONE);
				} else {				
					mIndicatorLayout.setVisibility(View.VISIBLE);
				}
			} else if(mMode == Mode.PULL_FROM_END ) {
				if(isLast) {
					mIndicatorLayout.setVisibility(View.GONE);
				} else {				
					mIndicatorLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected final void releaseToRefreshImpl() {
			if(mMode == Mode.PULL_FROM_START) {
				if(isFirst) {
					mIndicatorLayout.setVisibility(View.GONE);
				} else {				
					mIndicatorLayout.setVisibility(View.VISIBLE);
				}
			} else if(mMode == Mode.PULL_FROM_END ) {
				if(isLast) {
					mIndicatorLayout.setVisibility(View.GONE);
				} else {				
					mIndicatorLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * The dimensions must be read here before dispatchPull(float) and getContentSize use them;
		 * until then they are 0.
		 */
		@Override
		protected final void resetImpl() {
			loadingHeight = getContext().getResources().getDimensionPixelSize(R.dimen.loading_layout_height);
			indicatorMargin = getContext().getResources().getDimensionPixelSize(R.dimen.loading_layout_indicator_margin);
			minDragDistance = getContext().getResources().getDimensionPixelSize(R.dimen.pull_refresh_min_drag_distance);
			maxDragOffset = getContext().getResources().getDimensionPixelSize(R.dimen.pull_refresh_max_arrow_offset_distance);
			
			// The text label is hidden in both modes, so the layout shows only images.
			mHeaderText.setVisibility(View.GONE);
			// Start mode only adds a bottom margin to the indicator and bottom-centers the tip
			// image; end mode moves the indicator, arrow, flip and tip images to top-center with a
			// top margin, matching dispatchPull's top-margin arrow placement.
			if(mMode == Mode.PULL_FROM_START) {
				mHeaderImage.setImageResource(R.drawable.default_ptr_flip);
				// This restores the arrow image that dispatchPull may have switched to the down
				// icon once its margin reached 0.
				mArrowImage.setImageResource(2130837711);
				
				FrameLayout.LayoutParams contentNllp = (FrameLayout.LayoutParams)mIndicatorLayout.getLayoutParams();
				contentNllp.setMargins(0, 0, 0, indicatorMargin);				
				mIndicatorLayout.setLayoutParams(contentNllp);
				
				FrameLayout.LayoutParams headerLlp = (FrameLayout.LayoutParams)mTipImage.getLayoutParams();
				headerLlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				mTipImage.setLayoutParams(headerLlp);				
			} else {
				mHeaderImage.setImageResource(R.drawable.default_ptr_flip);
				mArrowImage.setImageResource(2130837711);
				
				FrameLayout.LayoutParams contentNllp = (FrameLayout.LayoutParams)mIndicatorLayout.getLayoutParams();
				contentNllp.setMargins(0, indicatorMargin, 0, 0);
				contentNllp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				mIndicatorLayout.setLayoutParams(contentNllp);
				
				FrameLayout.LayoutParams arrowLlp = (FrameLayout.LayoutParams)mArrowImage.getLayoutParams();  
				arrowLlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				mArrowImage.setLayoutParams(arrowLlp);				
				
				FrameLayout.LayoutParams flipLlp = (FrameLayout.LayoutParams)mHeaderImage.getLayoutParams(); 
				flipLlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				mHeaderImage.setLayoutParams(flipLlp);
				
				FrameLayout.LayoutParams headerLlp = (FrameLayout.LayoutParams)mTipImage.getLayoutParams();
				headerLlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				mTipImage.setLayoutParams(headerLlp);
			}
		}

		// The first/last page images take precedence over the rotation-based ones
		@Override
		protected final int getTipImageDrawableResId(int rotation) {			
			// This starting value is also the one returned for a blocked start pull, so any
			// rotation other than 1 or 2 returns it in either mode, e.g. rotation 0 with
			// PULL_FROM_END and isLast false.
			int resid = 2130837707;
			
			if(mMode == Mode.PULL_FROM_START && isFirst) {
				return resid;
			} else if(mMode == Mode.PULL_FROM_END && isLast) {
				resid = 2130837703;
				return resid;
			}
			
			// Rotations 1 and 2 each hold one resource for each mode, and mMode picks which of the
			// pair is used.
			switch (rotation) {
			case 1:
				resid = mMode == Mode.PULL_FROM_START ? 2130837708 : 2130837704;
				break;

			case 2:
				resid = mMode == Mode.PULL_FROM_START ? 2130837709 : 2130837705;
				break;

			default:
				break;
			}
			return resid;
		}

		/**
		 * Left empty, so a loading drawable dispatched to this layout changes none of its images.
		 */
		@Override
		protected final void dispatchLoadingDrawableSet(Drawable imageDrawable) {
		}

		@Override
		protected int getDefaultDrawableResId() {
			return R.drawable.default_ptr_rotate;
		}

		@Override
		protected boolean getIsNeedRefreshing() {
			return false;
		}

		/**
		 * Because the container is always vertical, this returns loadingHeight whatever the
		 * layout's measured height is.
		 */
		@Override
		public int getContentSize() {
			int contentSize;
			
			switch (mScrollDirection) {
			case HORIZONTAL:
				contentSize = super.getContentSize();
				break;

			case VERTICAL:
			default:
				contentSize = loadingHeight;
				break;
			}
			
			return contentSize;
		}
	}
}
