/*
 * Draws the guide lines that frame a nested reply: lineCount pairs of vertical lines stepping
 * inward by comment_deep_gap, plus a bottom line at the innermost level. When close is set, each
 * pair starts at its own depth and gets a top line, forming nested corners. Callers set lineCount
 * and close, then invalidate; setLayoutParams also redraws.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.R;

public class CommentLinesView extends View {

	private int lineCount = 1;
	private boolean close = false;

	private Paint paint = null;

	private int lineGap = 0;

	private void init() {
		paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(getResources().getColor(R.color.comment_line_color));
		lineGap = getResources().getDimensionPixelSize(R.dimen.comment_deep_gap);
	}

	public CommentLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommentLinesView(Context context) {
		super(context);
		init();
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int xOffset = 1;
		// With lineCount 3 and a 10 px gap, x1 is 21; the end point x2 - x1 sets the line's right
		// end about the same inset in from the right edge.
		int x1 = xOffset + (lineCount - 1) * lineGap;
		int y1 = canvas.getHeight() - 1;
		int x2 = canvas.getWidth() - 1;
		int y2 = y1;
		canvas.drawLine(x1, y1, x2 - x1, y2, paint);

		if (close) {
			for (int i = 0; i < lineCount; i++) {
				x1 = xOffset + i * lineGap;
				// Starting each vertical at y equal to its x inset makes level i begin i gaps
				// lower, so the top lines form nested corners.
				y1 = x1;
				x2 = x1;
				y2 = canvas.getHeight() - 1 + 1; 
				canvas.drawLine(x1, y1, x2, y2, paint);

				x1 = canvas.getWidth() - 1 - x1;
				x2 = x1;
				canvas.drawLine(x1, y1, x2, y2, paint);

				x1 = xOffset + i * lineGap;
				y1 = x1;
				x2 = canvas.getWidth() - 1 - x1; 
				y2 = y1;
				canvas.drawLine(x1, y1, x2, y2, paint);
			}
		} else {
			for (int i = 0; i < lineCount; i++) {
				x1 = xOffset + i * lineGap;
				y1 = 0;
				x2 = x1;
				y2 = canvas.getHeight() - 1 + 1; 
				canvas.drawLine(x1, y1, x2, y2, paint);

				x1 = canvas.getWidth() - 1 - xOffset - i * lineGap;
				x2 = x1;
				canvas.drawLine(x1, y1, x2, y2, paint);
			}
		}

		super.onDraw(canvas);
	}

}
