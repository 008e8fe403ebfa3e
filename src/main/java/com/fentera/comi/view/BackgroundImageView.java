/*
 * Paints a header background in three layers: a theme-colored rectangle spanning the image, the
 * arc band and a title strip, then an optional theme-colored oval centered on the image's bottom
 * edge, then the image cropped or stretched to fill the top imageHeight pixels. Callers set
 * imageHeight directly and pass the image through setImageDrawable, which keeps a Bitmap or a
 * generic Drawable but not both. The bitmap crop rectangles are cached across frames and dropped
 * by setImageDrawable and onSizeChanged. The arc setters and setArcVisible only store a value and
 * invalidate, so each change shows on the next onDraw.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.ConvertTool;
public class BackgroundImageView extends View {

	/**
	 * Holds a bitmap only when setImageDrawable was given a BitmapDrawable; when both this and
	 * drawable are null, onDraw fills the canvas with the fallback color.
	 */
	private Bitmap 				bitmap 				= null;
	private Drawable 			drawable 			= null;
	private Rect				bitmapSrcRect 		= null;
	private Rect				bitmapDstRect		= null;
	private RectF				arcRect				= null;
	private Paint				arcPaint 			= null;
	private Rect				backgroundRect		= null;
	private Paint				backgroundPaint		= null;

	/**
	 * Height in pixels of the image area, read on every draw; the cached bitmap crop keeps the
	 * value it was built with until the cache is cleared.
	 */
	public int 					imageHeight			= 0;
	private int 				arcOffset 			= 0;
	private int					innerArcPlus		= 0;
	/**
	 * Zero means not yet resolved; the first onDraw sets it to 26dp converted to pixels.
	 */
	private int					titleHeight			= 0;
	private boolean				arcVisible			= true;

	public BackgroundImageView(Context context) {
		super(context);
	}

	public BackgroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setArcOffset(int arcOffset) {
		this.arcOffset = arcOffset;
		invalidate();
	}
	public final void setInnerArcPlus(int arcOffset) {
		this.innerArcPlus = arcOffset;
		invalidate();
	}

	public int getInnerArcPlus() {
		return innerArcPlus;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (titleHeight == 0) {
			titleHeight = ConvertTool.dpToPx(26f);
		}

		// Stays 0 unless the arc is visible and arcOffset is positive, and a zero radius also
		// stops the oval from being drawn in both image branches below.
		int arcRaius 	= 0;

		if (arcVisible) {
			if (backgroundRect == null) {
				backgroundRect = new Rect();
			}
			if (backgroundPaint == null) {
				backgroundPaint = new Paint();
			}

			int titleBackCol = ThemeManager.getInstance().getColor(R.color.ns_common_color_white);
			backgroundPaint.setColor(titleBackCol);
			backgroundRect.left 	= 0;
			backgroundRect.top 		= 0;
			backgroundRect.right 	= getMeasuredWidth();
			// The bottom stacks image, arc offset, title strip and inner extra, e.g. 300 + 20 + 78
			// + 10 = 408 px when 26dp is 78 px.
			backgroundRect.bottom 	= imageHeight + arcOffset + titleHeight + innerArcPlus;

			canvas.drawRect(backgroundRect, backgroundPaint);

			if (arcOffset > 0) {
				// innerArcPlus can be negative, so the sum is checked again; arcOffset 20 with
				// innerArcPlus -25 gives -5 and no oval.
				arcRaius = innerArcPlus + arcOffset;
				if (arcRaius > 0) {
					if (arcPaint == null) {
						arcPaint = new Paint();
						arcPaint.setAntiAlias(true);
					}
					int arColor = ThemeManager.getInstance().getColor(R.color.maintitle_bg_arc);
					arcPaint.setColor(arColor);
					if (arcRect == null) {
						arcRect = new RectF();
					}
					// The oval overhangs each side by 10% of the width and is centered vertically
					// on imageHeight; width 1000, imageHeight 300 and radius 30 give (-100, 270,
					// 1100, 330), and the image drawn afterwards lies over its upper half.
					arcRect.left 	= -getMeasuredWidth() * 0.1f;
					arcRect.top 	= imageHeight - arcRaius;
					arcRect.right 	= getMeasuredWidth() * 1.1f;
					arcRect.bottom 	= imageHeight + arcRaius;
				}
			}
		}

		if (bitmap != null && !bitmap.isRecycled()) {
			// The crop is computed once and reused until onSizeChanged or setImageDrawable clears
			// it.
			if (bitmapSrcRect == null || bitmapDstRect == null) {
				bitmapDstRect = new Rect(0, 0, getMeasuredWidth(), imageHeight);
				bitmapSrcRect = new Rect();

				float bitmapRatio	= (float)bitmap.getWidth() / (float)bitmap.getHeight();
				float destRatio 	= (float)getMeasuredWidth() / (float)imageHeight;

				// Wider source keeps the full height and centers a slice; a 1000x500 bitmap into a
				// 600x400 area (ratio 1.5) gives cw 750 and source (125, 0, 875, 500).
				if (bitmapRatio >= destRatio) {
					int cw = (int) ((float)bitmap.getHeight() * destRatio);
					bitmapSrcRect.left 	= (bitmap.getWidth() - cw) / 2;
					bitmapSrcRect.top 	= 0;
					bitmapSrcRect.right = bitmapSrcRect.left + cw;
				} else {
					// Taller source keeps the full width and its bottom slice; a 400x800 bitmap
					// into ratio 1.5 gives ch 266 and source (0, 534, 400, 800).
					int ch = (int) ((float)bitmap.getWidth() / destRatio);
					bitmapSrcRect.left 	= 0;
					bitmapSrcRect.top 	= bitmap.getHeight() - ch;
					bitmapSrcRect.right = bitmap.getWidth();
				}
				bitmapSrcRect.bottom 	= bitmap.getHeight();
			}

			if (arcVisible) {
				//画圆弧
				if (arcRaius > 0 && arcRect != null && arcPaint != null) {
					// The oval is drawn before the bitmap so the image overlays it; a 360-degree
					// sweep draws the whole oval.
					canvas.drawArc(arcRect, 180, 360, true, arcPaint);
				}
			}

			canvas.drawBitmap(bitmap, bitmapSrcRect, bitmapDstRect, null);

		} else if (drawable != null) {

			if (arcVisible) {
				//画圆弧
				if (arcRaius > 0 && arcRect != null && arcPaint != null) {
					canvas.drawArc(arcRect, 180, 360, true, arcPaint);
				}
			}

			// Bounds are reset on every frame, so the drawable stretches to the current width and
			// imageHeight with no caching.
			drawable.setBounds(0, 0, getMeasuredWidth(), imageHeight);
			drawable.draw(canvas);
		} else {
			// With no image the whole canvas, including the background rectangle, is filled with
			// this color, read from resources rather than through ThemeManager.
			canvas.drawColor(getResources().getColor(R.color.common_color_pink));
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The destination width comes from the measured width, so a size change forces the crop to
		// be rebuilt on the next draw.
		bitmapSrcRect 	= null;
		bitmapDstRect 	= null;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 设置 arc 是否需要显示
	 * @param arcVisible	arc是否需要显示
	 */
	public void setArcVisible(boolean arcVisible) {
		this.arcVisible = arcVisible;
		invalidate();
	}

	/**
	 * 设置图片
	 * @param drawable	图片Drawable
	 */
	public void setImageDrawable(Drawable drawable) {
		try {
			// A BitmapDrawable is unwrapped so onDraw can crop its bitmap itself; any other
			// drawable, or null, is kept as is and stretched.
			if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
				this.bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
				this.drawable = null;
			} else {
				this.drawable = drawable;
				this.bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		// A new image means a new source size, so the cached crop must be computed again.
		bitmapSrcRect 	= null;
		bitmapDstRect 	= null;
		invalidate();
	}
}
