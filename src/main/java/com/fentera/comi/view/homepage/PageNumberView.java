/*
 * Draws a row of page dots for a ViewPager, with the selected page shown as a wider rounded bar in
 * the highlight colour. setViewPager reads the page count and current page, then installs a pager
 * listener. While the user drags, that listener updates currentPosition, targetPosition,
 * positionOffset and scrollDirection. onDraw reads those fields to move the bar's extra width and
 * colour from the current dot to its neighbour. When scrolling goes idle, the state snaps back to
 * the selected page, and every pager callback is passed on to the listener given to
 * setOnPageChangeListener.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.comi.R;

public class PageNumberView extends View {
	private Paint paint = null;
	private RectF rect = null;
	
	//位置
	private int pageCount = 0;
	int currentPosition = 0;
	/**
	 * -1 means no neighbour is being scrolled to, which onDraw treats as a plain resting
	 * indicator.
	 */
	int targetPosition = -1;
	
	//当前显示条件
	private int dotSize = 0;
	private int dotSpacing = 0;
	private int selectedWidth = 0;
	/**
	 * Last page reported by onPageSelected; currentPosition returns to it when scrolling goes
	 * idle.
	 */
	int selectedPosition = 0;
	float positionOffset = 0;
	
	private int dotColor = 0;
	private int highlightColor = 0;
	
	int scrollState = SCROLL_STATE_IDLE;
	static final int SCROLL_STATE_IDLE = 0;
	
	int scrollDirection = 0;
	int SCROLL_TO_NONE = 0;
	int SCROLL_TO_RIGHT = 1;
	int SCROLL_TO_LEFT = 2;
	
	ViewPager.OnPageChangeListener pageChangeListener;

	public PageNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PageNumberView(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		rect = new RectF();
		
		dotSize = getResources().getDimensionPixelOffset(R.dimen.page_number_size);
		dotSpacing = getResources().getDimensionPixelOffset(R.dimen.page_number_spacing);
		selectedWidth = getResources().getDimensionPixelOffset(R.dimen.page_number_highlight_spacing);
		
		dotColor = getResources().getColor(R.color.page_number_dot);
		highlightColor = getResources().getColor(R.color.page_number_highlight);
		
		this.setBackgroundResource(android.R.color.transparent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		final int paddingTop = (canvas.getHeight() - dotSize * 2) / 2;
		// Centres the row of pageCount dots, pageCount - 1 gaps and one extra selectedWidth. E.g.
		// 3 pages, dotSize 4, dotSpacing 6, selectedWidth 10 give 24 + 12 + 10 = 46 px, so on a
		// 100 px canvas the row starts at 27.
		final int paddingLeft = (canvas.getWidth() - pageCount * dotSize * 2 
				- (pageCount - 1) * dotSpacing - selectedWidth) / 2;
		
		int top = paddingTop;
		int bottom = paddingTop + dotSize * 2;
		
		int currentLeft = paddingLeft;
		int currentRight = paddingLeft;

        int itemWidthCurrent = selectedWidth;
        int currentHightLight = 0;
        
        // While dragging, the extra width is split between the current and target dots so the row
        // length stays constant. E.g. scrolling right at offset 0.25 with selectedWidth 10 gives 7
        // px to the current dot, 3 px to the target, and an overlay alpha of 63.
        if(targetPosition != -1 && positionOffset > 0 && scrollDirection != SCROLL_TO_NONE) {
        	if(scrollDirection == SCROLL_TO_RIGHT) {
        		itemWidthCurrent = (int) (selectedWidth * (1-positionOffset));
        		currentHightLight = (int) (positionOffset * 255);
        	} else {
        		itemWidthCurrent = (int) (selectedWidth * (positionOffset));
        		currentHightLight = (int) ((1-positionOffset) * 255);
        	}
        }
        
		for (int i = 0; i < pageCount; i++) {
			if (i == currentPosition) {
				//有选中项
				currentRight += (dotSize * 2 + itemWidthCurrent);
				rect.set(currentLeft, top, currentRight, bottom);
				paint.setColor(highlightColor);
				paint.setAlpha(255);
				//画矩形
				canvas.drawRoundRect(rect, dotSize, dotSize, paint);
				
				// setColor replaces the alpha, so setAlpha must follow it. The dot colour is laid
				// over the highlight at alpha currentHightLight, fading the bar as it leaves; at
				// rest that alpha is 0 and the bar is pure highlight.
				paint.setColor(dotColor);
				paint.setAlpha(currentHightLight);
				canvas.drawRoundRect(rect, dotSize, dotSize, paint);
			} else if(targetPosition != -1 && targetPosition == i) {
				currentRight += (dotSize * 2 + selectedWidth - itemWidthCurrent);
				rect.set(currentLeft, top, currentRight, bottom);
				paint.setColor(highlightColor);
				paint.setAlpha(255);
				//画矩形
				canvas.drawRoundRect(rect, dotSize, dotSize, paint);
				
				paint.setColor(dotColor);
				paint.setAlpha(255 - currentHightLight);
				canvas.drawRoundRect(rect, dotSize, dotSize, paint);
			} else {
				//画圈圈
				currentRight += (dotSize * 2);
				rect.set(currentLeft, top, currentRight, bottom);
				
				paint.setColor(dotColor);
				paint.setAlpha(255);
				canvas.drawOval(rect, paint);
			}
			
			currentLeft = currentRight + dotSpacing;
			currentRight = currentLeft;
		}

		super.onDraw(canvas);
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}
	
	/**
	 * A null pager is ignored, and the pager must already have an adapter. The page count is read
	 * only here. The pager's own listener is replaced, so other code should listen through this
	 * view's setOnPageChangeListener.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (viewPager != null) {
			pageCount = viewPager.getAdapter().getCount();
			selectedPosition = viewPager.getCurrentItem();
			currentPosition = selectedPosition;
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					selectedPosition = position;
					
					if(pageChangeListener != null) {
						pageChangeListener.onPageSelected(position);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					if(positionOffset > 0) {
						// The pager reports the left of the two visible pages, so currentPosition
						// follows it when it moves past on the right or more than one page to the
						// left.
						if(position > currentPosition) {
							currentPosition = position;
						}else if(position < currentPosition - 1) {
							currentPosition = position;
						}
						
						// During a drag or settle, if currentPosition is exactly two pages from
						// the selected page, it steps one page towards it.
						if(scrollState != SCROLL_STATE_IDLE) {
							if(selectedPosition - currentPosition == 2) {
								currentPosition ++;
							} else if(currentPosition - selectedPosition == 2) {
								currentPosition --;
							}
						}
						
						PageNumberView.this.positionOffset = positionOffset;
						// A position below currentPosition means the left neighbour is in view,
						// and an equal one means the right neighbour is; otherwise no target is
						// drawn.
						if(position < currentPosition) {
							scrollDirection = SCROLL_TO_LEFT;
						} else if(position == currentPosition) {
							scrollDirection = SCROLL_TO_RIGHT;
						} else {
							scrollDirection = SCROLL_TO_NONE;
						}
						
						if(scrollDirection == SCROLL_TO_RIGHT) {
							targetPosition = currentPosition + 1;
						} else if(scrollDirection == SCROLL_TO_LEFT) {
							targetPosition = currentPosition - 1;
						} else {
							targetPosition = -1;
						}
						
						PageNumberView.this.postInvalidate();
					}
					
					if(pageChangeListener != null) {
						pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					scrollState = state;
					
					if(scrollState == SCROLL_STATE_IDLE) {
						scrollDirection = SCROLL_TO_NONE;
						currentPosition = selectedPosition;
						positionOffset = 0;
						targetPosition = -1;
						
						PageNumberView.this.postInvalidate();
					}
					
					if(pageChangeListener != null) {
						pageChangeListener.onPageScrollStateChanged(state);
					}
				}

			});
			
			PageNumberView.this.postInvalidate();
		}
	}
}
