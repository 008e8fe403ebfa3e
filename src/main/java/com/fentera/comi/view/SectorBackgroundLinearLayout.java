/*
 * Draws a filled half-ellipse in the theme's arc color, hanging down from the top edge behind the
 * layout's children, sized from the screen width rather than the view's own width.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
public class SectorBackgroundLinearLayout extends LinearLayout {

    private Paint       arcPaint = null;
    private RectF       arcRect = null;

    public SectorBackgroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectorBackgroundLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Paint and rectangle are created once and reused on every frame; only the color is read
        // again, so theme changes apply on redraw.
        if (arcPaint == null) {
            arcPaint = new Paint();
        }
        if (arcRect == null) {
            arcRect = new RectF();
        }

        arcPaint.setAntiAlias(true);
        arcPaint.setColor(ThemeManager.getInstance().getColor(R.color.maintitle_bg_arc));

        // The oval spans 300dp past each screen edge and 418dp above and below y 0, so start 0
        // with sweep 180 draws only its lower half, from y 0 down to 418dp.
        arcRect.left = 0 - ConvertTool.dpToPx(300);
        arcRect.right = DeviceInfo.getScreenWidth() + ConvertTool.dpToPx(300);
        arcRect.top = 0 - ConvertTool.dpToPx(418);
        arcRect.bottom = ConvertTool.dpToPx(418);

        canvas.drawArc(arcRect, 0, 180, true, arcPaint);
    }
}
