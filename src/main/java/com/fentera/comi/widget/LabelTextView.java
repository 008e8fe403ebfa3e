/*
 * Draws a short text on a filled shape in one of three styles: a triangle over the top-left corner
 * (0), an arrow-shaped tag that sizes itself to its text (1), or the upper-right half of the view
 * with its corner cut off (2). onMeasure builds the shared drawing state, which is the border
 * path, the background ShapeDrawable, the text path and the text paint, and onDraw only paints
 * from it, so nothing appears until a measure pass has built them. Text is cut to maxLength before
 * it is measured or drawn.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.widget.R;

public class LabelTextView extends View {

	/**
	 * Label text. onMeasure and onDraw may overwrite it with its first maxLength characters, so
	 * the cut persists.
	 */
	private String text = null;
	/**
	 * Last spec size for styles 0 and 2, used to skip rebuilding when the size is unchanged. Style
	 * 1 also stores it but never compares it.
	 */
	private int height = 0;
	private int width = 0;
	private final Path borderPath = new Path();
	private final Path textPath = new Path();
	private ShapeDrawable background = null;
	private TextPaint textPaint = null;
	/**
	 * 0, 1 or 2 picks the shape; any other value builds and draws nothing.
	 */
	private int style = 0;
	/**
	 * Text is shown only when this is positive.
	 */
	private int maxLength = 0;
	private int textSize = 0;
	/**
	 * 0 selects the style's default color; any other value is passed to getColor as a color
	 * resource id.
	 */
	private int color;
	
	public LabelTextView(Context context) {
		super(context);
		init(context, null);
	}

	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelTextView);
			try {
				style = ta.getInteger(R.styleable.LabelTextView_style, 0);
				maxLength = ta.getInteger(R.styleable.LabelTextView_max_length, 0);
				textSize = ta.getDimensionPixelSize(R.styleable.LabelTextView_text_size, 0);
			}  finally {
				ta.recycle();
			}
			
			// Only applied when attributes are given; the one-argument constructor leaves textSize
			// at 0.
			if (textSize <= 0) {
				textSize = getResources().getDimensionPixelSize(R.dimen.common_font_size_10);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		switch(style) {
			// 角标
			case 0: {
				// background stays null until a measure pass has built it for this style.
				if (null != background) {
					if(0 != color){
						background.getPaint().setColor(getResources().getColor(color));
					} else {
						background.getPaint().setColor(getResources().getColor(R.color.common_color_black_alpha));
					}
					background.draw(canvas);
				}

				if (null != textPaint && !TextTool.isEmpty(text) && maxLength > 0) {
					if (text.length() > maxLength) {
						text = text.substring(0, maxLength);
					}

					canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
				}
			} break;
			
			// 标签
			case 1: {
				if (null != background) {
					if(0 != color){
						background.getPaint().setColor(getResources().getColor(color));
					} else {
						background.getPaint().setColor(getResources().getColor(R.color.common_color_pink));
					}
					background.draw(canvas);
				}

				if (null != textPaint && !TextTool.isEmpty(text) && maxLength > 0) {
					if (text.length() > maxLength) {
						text = text.substring(0, maxLength);
					}
					
					canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
				}
			} break;
			
			// 角标
			case 2: {
				if (null != background) {
					if(0 != color){
						background.getPaint().setColor(getResources().getColor(color));
					} else {
						background.getPaint().setColor(getResources().getColor(R.color.common_color_black_alpha));
					}
					background.draw(canvas);
				}

				if (null != textPaint && !TextTool.isEmpty(text) && maxLength > 0) {
					if (text.length() > maxLength) {
						text = text.substring(0, maxLength);
					}

					canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
				}
			} break;
		}
		
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		switch(style) {
			// 角标
			case 0: {
				
				// Spec sizes are used as given, whatever their mode. Because width and height
				// start at 0, a first 0x0 measure matches and builds nothing, and onDraw then
				// draws nothing.
				int curWidth = MeasureSpec.getSize(widthMeasureSpec);
				int curHeight = MeasureSpec.getSize(heightMeasureSpec);

				if (curWidth == width && curHeight == height) {
					break;
				}
				
				height = curHeight;
				width = curWidth;

				// Right triangle whose legs lie on the top and left edges.
				borderPath.reset();
				borderPath.moveTo(0, 0);
				borderPath.lineTo(width, 0);
				borderPath.lineTo(0, height);
				borderPath.lineTo(0, 0);
		
				background = new ShapeDrawable(new PathShape(borderPath, width, height));
				background.setBounds(0, 0, width, height);
		
				textPath.reset();
				// The baseline runs up and to the right across the triangle. In a 90x90 view it
				// goes from (18,60) to (60,18), since height / 3 * 2 is 90 / 3 = 30, times 2.
				textPath.moveTo(width / 5, height / 3 * 2);
				textPath.lineTo(width / 3 * 2, height / 5);
		
				textPaint = new TextPaint();
				textPaint.setColor(getResources().getColor(R.color.common_color_white));
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(textSize);
				
				
			} break;
			
			// 标签
			case 1: {
				int curWidth = MeasureSpec.getSize(widthMeasureSpec);
				int curHeight = MeasureSpec.getSize(heightMeasureSpec);
				
				// 文字为空时，则保持原样不变
				if (TextTool.isEmpty(text) || maxLength <= 0) {
					// With nothing to show, the old shape and paint stay and the parent's specs
					// pass through unchanged.
					break;
				}
				
				height = MeasureSpec.getSize(heightMeasureSpec);
				width = MeasureSpec.getSize(widthMeasureSpec);
				
				if (text.length() > maxLength) {
					text = text.substring(0, maxLength);
				}

				// Height is textSize plus 4dp. With a 20px text size and 4dp taken as 8px, this
				// gives 28.
				int totalHeight = textSize + ConvertTool.dpToPx(4.0f);
		
				// 文字画笔
				textPaint = new TextPaint();
				textPaint.setColor(getResources().getColor(R.color.common_color_white));
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(textSize);
		
				// 测量文字长度
				float textWidth = textPaint.measureText(text);
				
				// Width adds half the height for the arrow point plus 4dp; 40px of text in that
				// example gives 40 + 14 + 8 = 62.
				int totalWidth = (int)(textWidth + (totalHeight / 2) + ConvertTool.dpToPx(4.0f));
		
				borderPath.reset();
				// Pentagon pointing left from the middle of the left edge: (14,0), (62,0),
				// (62,28), (14,28), (0,14) in the example.
				borderPath.moveTo((float)(totalHeight / 2), 0f);
				borderPath.lineTo((float)totalWidth, 0f);
				borderPath.lineTo(totalWidth, totalHeight);
				borderPath.lineTo((float)(totalHeight / 2), totalHeight);
				borderPath.lineTo(0, (float)(totalHeight / 2));
				borderPath.lineTo((float)(totalHeight / 2), 0f);
		
				background = new ShapeDrawable(new PathShape(borderPath, totalWidth, totalHeight));
				background.setBounds(0, 0, totalWidth, totalHeight);
		
				textPath.reset();
				// The baseline sits 3dp above the bottom, from 2dp right of the point's base to
				// 2dp before the right edge.
				textPath.moveTo((float)(totalHeight / 2) + ConvertTool.dpToPx(2.0f), totalHeight - ConvertTool.dpToPx(3.0f));
				textPath.lineTo(totalWidth - ConvertTool.dpToPx(2.0f), totalHeight - ConvertTool.dpToPx(3.0f));
		
				// The computed size replaces the parent's specs, so the view always gets exactly
				// the tag's size.
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
			} break;
		
			// 角标
			case 2: {
				int curWidth = MeasureSpec.getSize(widthMeasureSpec);
				int curHeight = MeasureSpec.getSize(heightMeasureSpec);

				if (curWidth == width && curHeight == height) {
					break;
				}
				
				height = curHeight;
				width = curWidth;

				// The border runs along the top to the middle, cuts down to the middle of the
				// right edge, goes down to the bottom-right corner, then runs diagonally back to
				// the origin.
				borderPath.reset();
				borderPath.moveTo(0, 0);
				borderPath.lineTo(width / 2, 0);
				borderPath.lineTo(width, height / 2);
				borderPath.lineTo(width, height);
				borderPath.lineTo(0, 0);
		
				background = new ShapeDrawable(new PathShape(borderPath, width, height));
				background.setBounds(0, 0, width, height);
		
				textPath.reset();
				// The baseline runs down and to the right, parallel to the diagonal edge; in a
				// 90x90 view it goes from (30,18) to (72,60).
				textPath.moveTo(width / 3, height / 5);
				textPath.lineTo(width * 4 / 5, height * 2 / 3);
		
				textPaint = new TextPaint();
				textPaint.setColor(getResources().getColor(R.color.common_color_white));
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(textSize);
				
			} break;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * BadgeView或者LabelView的背景颜色
     */
	public void setColor(int color){
		// Takes effect at the next draw; nothing here invalidates the view.
		this.color = color;
	}
	
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setStyle(int style) {
		// Shapes for the new style are built only by a later measure pass, which this setter does
		// not request.
		this.style = style;
	}

	public void setText(String text) {
		this.text = text;
		// 尺寸有变化，需重新布局
		requestLayout();
	}
	
	public void setTextSize(int textSize) {
		// Read only when onMeasure creates the paint, so for styles 0 and 2 it shows only after a
		// measure with a changed size.
		this.textSize = textSize;
	}
	
}
