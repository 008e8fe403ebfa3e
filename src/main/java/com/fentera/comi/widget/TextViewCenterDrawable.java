/*
 * Draws a TextView's compound drawables itself so that each drawable and the text are centred as
 * one group. readAttributes captures the four compound drawables and one shared size at
 * construction. It then clears them from the TextView so that TextView neither reserves space for
 * them nor draws them; drawables set after construction are not captured. onMeasure enlarges the
 * measured size for each drawable along any dimension that is not EXACTLY, and computes drawable
 * bounds for CENTER or CENTER_VERTICAL|LEFT gravity. onDraw draws the drawables at those bounds
 * and shifts the canvas before TextView draws the text; with any other gravity only the text
 * appears.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.ui.R;

/**
 * 居中的文本框，此视图将居中支持图片(Drawable) 对于没有设置Drawable，则按照默认处理
 *
 */
public class TextViewCenterDrawable extends TextView {

	private Drawable leftDrawable;
	
	private Drawable topDrawable;
	
	private Drawable rightDrawable;
	
	private Drawable bottomDrawable;
	
	private int drawablePadding = 0;

	private Rect textBounds = new Rect();
	
	private String text;
	
	/**
	 * One size shared by all four drawables: the drawable_width and drawable_height attributes,
	 * or, if either is zero, the intrinsic size of the last non-null drawable in left, top, right,
	 * bottom order.
	 */
	private int drawableWidth = 0;
	private int drawableHeight = 0;
	
	public TextViewCenterDrawable(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public TextViewCenterDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public TextViewCenterDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Only the left margin is used afterwards, when placing the right drawable under left
		// gravity.
		ViewGroup.MarginLayoutParams mlp = getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) getLayoutParams() : null;
			
		int marginLeft = mlp != null ? mlp.leftMargin : 0;
		int marginWidth = mlp != null ? mlp.leftMargin + mlp.rightMargin : 0;
		int marginHeight = mlp != null ? mlp.topMargin + mlp.bottomMargin : 0;
		
		// Margins are left to the parent and are not added into the measured size.
		int measureWidth  = getMeasuredWidth();
		int measureHeight = getMeasuredHeight();
		
		int modewidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		
		TextPaint textPaint = getPaint();
		
		// Without cached text this falls back to the current width and height, which come from the
		// last layout and are zero before it.
		int textWidth = getWidth();
		int textHeight = getHeight();
		if(textPaint != null && text != null) {
			// getTextBounds measures the whole string as a single line and gives its tight ink
			// box, not the wrapped text layout.
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			textWidth  = textBounds.width();
			textHeight = textBounds.height();
		}
		
		// 如果左侧存在图片
		if(leftDrawable != null) {
			// Width grows only when the parent does not fix it: text measured at 100 pixels, with
			// padding 8 and a 24-pixel drawable, measures 132; height rises to the drawable height
			// if the drawable is taller.
			if(modewidth == MeasureSpec.UNSPECIFIED || modewidth == MeasureSpec.AT_MOST ) {
				measureWidth += drawablePadding + drawableWidth;
				
				if(measureHeight < drawableHeight && (modeHeight == MeasureSpec.UNSPECIFIED || modeHeight == MeasureSpec.AT_MOST)) {
					measureHeight = drawableHeight;
				}
			}
		}
		
		// 如果右侧存在图片
		if(rightDrawable != null) {
			if(modewidth == MeasureSpec.UNSPECIFIED || modewidth == MeasureSpec.AT_MOST ) {
				measureWidth += drawablePadding + drawableWidth;
				
				if(measureHeight < drawableHeight && (modeHeight == MeasureSpec.UNSPECIFIED || modeHeight == MeasureSpec.AT_MOST)) {
					measureHeight = drawableHeight;
				}
			}
		}
		
		// 如果顶部存在图片
		if(topDrawable != null) {
			// Top and bottom drawables add height in the same way, and widen the view only as far
			// as the drawable width.
			if(modeHeight == MeasureSpec.UNSPECIFIED || modeHeight == MeasureSpec.AT_MOST ) {
				measureHeight += drawablePadding + drawableHeight;
				
				if(measureWidth < drawableWidth && (modewidth == MeasureSpec.UNSPECIFIED || modewidth == MeasureSpec.AT_MOST)) {
					measureWidth = drawableWidth;
				}
			}
		}
		
		// 如果底部存在图片
		if(bottomDrawable != null) {
			if(modeHeight == MeasureSpec.UNSPECIFIED || modeHeight == MeasureSpec.AT_MOST ) {
				measureHeight += drawablePadding + drawableHeight;
				
				if(measureWidth < drawableWidth && (modewidth == MeasureSpec.UNSPECIFIED || modewidth == MeasureSpec.AT_MOST)) {
					measureWidth = drawableWidth;
				}
			}
		}
		
		setMeasuredDimension(measureWidth, measureHeight);
		
		// The text extent is capped at the room left beside one drawable, so the centring below
		// never assumes more text than fits.
		if(textWidth > measureWidth - drawableWidth - drawablePadding) {
			textWidth = measureWidth - drawableWidth - drawablePadding;
		}
		
		if(textHeight > measureHeight - drawableHeight - drawablePadding) {
			textHeight = measureHeight - drawableHeight  - drawablePadding;
		}
		
		// 计算图标坐标
		if(getGravity() == Gravity.CENTER) {
			// 左侧
			if(leftDrawable != null) {
				// Centres drawable, padding and text as one block: width 200, text 80, padding 8
				// and drawable 24 give left = (200 - 80 - 8 - 24) / 2 = 44.
				int left = ((measureWidth - textWidth - drawablePadding - drawableWidth) /2);
				int top = (measureHeight - drawableHeight)/2;
				
				leftDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
			}
			
			// 右侧
			if(rightDrawable != null) {
				// Mirrors the left case but leaves the padding out: width 200, drawable 24 and
				// text 80 give 200 - 24 - (200 - 80 - 24) / 2 = 128.
				int right = measureWidth - drawableWidth -((measureWidth - textWidth - drawableWidth)/2);
				int top = (measureHeight - drawableHeight)/2;
				
				rightDrawable.setBounds(right, top, right + drawableWidth, top + drawableHeight);
			}
			
			// 顶部
			if(topDrawable != null) {
				int left = (measureWidth - drawableWidth) / 2;
				int top = ((measureHeight - textHeight - drawablePadding - drawableHeight)/2);
				
				topDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
			}
			
			// 底部
			if(bottomDrawable != null) {
				int top = measureHeight - drawableHeight -((measureHeight - textHeight - drawableHeight)/2);
				// The horizontal position here comes from getWidth(), the last laid-out width,
				// rather than from the width just measured.
				int left = (getWidth() - drawableWidth)/2;
				
				bottomDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
			}
		} else if(getGravity() == (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
			// 左侧
			if(leftDrawable != null) {
				int left = getPaddingLeft();
				int top = (measureHeight - drawableHeight)/2;
				
				leftDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
			}
			
			// 右侧
			if(rightDrawable != null) {
				// With left gravity the right drawable follows the text, offset by the left
				// margin, the left padding and the drawable padding.
				int right = textWidth + marginLeft + getPaddingLeft() + drawablePadding;
				int top = (measureHeight - drawableHeight)/2;
				
				rightDrawable.setBounds(right, top, right + drawableWidth, top + drawableHeight);
			}
			
			// 顶部
			if(topDrawable != null) {
				int left = (measureWidth - drawableWidth) / 2;
				int top = ((measureHeight - textHeight - drawablePadding - drawableHeight)/2);
				
				topDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
			}
			
			// 底部
			if(bottomDrawable != null) {
				int top = measureHeight - drawableHeight -((measureHeight - textHeight - drawableHeight)/2);
				int left = (getWidth() - drawableWidth)/2;
				
				bottomDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(getGravity() == Gravity.CENTER) {
			if(leftDrawable != null) {
				leftDrawable.draw(canvas);
				
				// TextView centres the text across the whole view, so shifting by half of drawable
				// plus padding (16 pixels for 24 and 8) moves it clear of the left drawable.
				// Translations accumulate and are not restored, so every later draw in this method
				// sees them.
				canvas.translate((drawableWidth + drawablePadding)/2, 0);
			}
			if(rightDrawable != null) {
				rightDrawable.draw(canvas);
				
				canvas.translate((-drawableWidth - drawablePadding)/2, 0);
			}
			if(topDrawable != null) {
				topDrawable.draw(canvas);
				
				canvas.translate(0, (drawableHeight + drawablePadding)/2);
			}
			if(bottomDrawable != null) {
				bottomDrawable.draw(canvas);
				
				canvas.translate(0, (-drawableHeight - drawablePadding)/2);
			}
			
			super.onDraw(canvas);
		} else if(getGravity() == (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
			if(leftDrawable != null) {
				leftDrawable.draw(canvas);
				
				// Left-aligned text is shifted by the full drawable width plus padding, because
				// nothing centres it.
				canvas.translate((drawableWidth + drawablePadding), 0);
			}
			if(rightDrawable != null) {
				rightDrawable.draw(canvas);
			}
			if(topDrawable != null) {
				topDrawable.draw(canvas);
				
				canvas.translate(0, (drawableHeight + drawablePadding)/2);
			}
			if(bottomDrawable != null) {
				bottomDrawable.draw(canvas);
				
				canvas.translate(0, (-drawableHeight - drawablePadding)/2);
			}
			
			super.onDraw(canvas);
		} else {
			// Other gravities draw only the text; the captured drawables were removed from the
			// TextView, so they do not appear.
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		// Cached as a String so onMeasure can pass it to getTextBounds.
		this.text = text.toString();
	}



	/**
	 * 读取Layout属性
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewCenterDrawable);

			try {
				this.drawableWidth = a.getDimensionPixelSize(
						R.styleable.TextViewCenterDrawable_drawable_width, 0);
				
				this.drawableHeight = a.getDimensionPixelSize(R.styleable.TextViewCenterDrawable_drawable_height, 0);
			} finally {
				a.recycle();
			}
		}
		
		// getCompoundDrawables returns the drawables in left, top, right, bottom order.
		Drawable[] drawables = getCompoundDrawables();
		this.leftDrawable  = drawables[0];
		this.topDrawable    = drawables[1];
		this.rightDrawable = drawables[2];
		this.bottomDrawable   = drawables[3];
		
		drawablePadding    = getCompoundDrawablePadding();
		
		if(drawableWidth == 0 || drawableHeight == 0) {
			if(leftDrawable != null) {
				drawableWidth = leftDrawable.getIntrinsicWidth();
				drawableHeight = leftDrawable.getIntrinsicHeight();
			}
			
			if(topDrawable != null) {
				drawableWidth = topDrawable.getIntrinsicWidth();
				drawableHeight = topDrawable.getIntrinsicHeight();
			}
			
			if(rightDrawable != null) {
				drawableWidth = rightDrawable.getIntrinsicWidth();
				drawableHeight = rightDrawable.getIntrinsicHeight();
			}
			
			if(bottomDrawable != null) {
				drawableWidth = bottomDrawable.getIntrinsicWidth();
				drawableHeight = bottomDrawable.getIntrinsicHeight();
			}
		}
		
		// Clearing the padding and the drawables stops TextView from reserving room for them or
		// drawing them; onDraw draws them instead.
		setCompoundDrawablePadding(0);
		
		setCompoundDrawables(null, null, null, null);
		setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
}
