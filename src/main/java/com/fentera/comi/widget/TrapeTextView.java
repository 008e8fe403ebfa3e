/*
 * Fills the view's top-left right triangle with a colour and writes a short text along a line
 * parallel to its hypotenuse. onDraw rebuilds the triangle drawable, the text path and the paint
 * whenever the size has changed, then draws the fill and the text. setText and setColor only store
 * a value and invalidate.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.base.R;
import com.fentera.comi.utils.StringUtils;

/**
 * 直角三角形背景的 Tag View，文本沿斜线绘制
 *
 */
public class TrapeTextView extends View {
	
	// 文本
	private String text = null;
	
	/**
	 * Holds a colour resource id that is used for the triangle fill, not for the text; zero
	 * selects the default colour resource.
	 */
	private int textColor;
	
	private int viewHeight = 0;
	
	private int viewWidth = 0;
	
	private final Path trianglePath = new Path();
	private final Path textPath     = new Path();
	
	private ShapeDrawable backgroundDrawable = null;

	private TextPaint textPaint = null;
	
	public TrapeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(getHeight() > 0 && getWidth() > 0 && (getHeight() != viewHeight || getWidth() != viewWidth)) {
			// 视图大小已经变更
			viewHeight = getHeight();
			viewWidth  = getWidth();
			
			trianglePath.reset();
			trianglePath.moveTo(0, 0);
			trianglePath.lineTo(viewWidth, 0);
			trianglePath.lineTo(0, viewHeight);
			trianglePath.lineTo(0, 0);
			
			backgroundDrawable = new ShapeDrawable(new PathShape(trianglePath, viewWidth, viewHeight));
			backgroundDrawable.setBounds(0, 0, viewWidth, viewHeight);
			
			textPath.reset();
			// The path runs from lower left to upper right: a 60 by 60 view gives (12, 40) to (40,
			// 12).
			textPath.moveTo(viewWidth/5, viewHeight/3* 2);
			textPath.lineTo(viewWidth/3 * 2, viewHeight/5);
			
			textPaint = new TextPaint();
			textPaint.setColor(getResources().getColor(R.color.common_color_white));
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_font_size_10));
		}	
		
		// 背景设定
		if(backgroundDrawable != null) {
			if(textColor != 0) {
				backgroundDrawable.getPaint().setColor(getResources().getColor(textColor));
			} else {
				backgroundDrawable.getPaint().setColor(getResources().getColor(R.color.category_purple_alpha));
			}
			
			backgroundDrawable.draw(canvas);
		}
		
		// 文本绘制
		if(textPaint != null && !StringUtils.isEmpty(text)) {
			// Text of three or more characters is cut to its first character and written back to
			// the field; two-character text is kept whole.
			if(text.length() > 2) {
				text = text.substring(0, 1);
			}
			
			canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
		}

		super.onDraw(canvas);
	}

	public void setText(String text) {
		this.text = text;
		
		invalidate();
	}
	
	public void setColor(int color) {
		this.textColor = color;
		
		invalidate();
	}
}
