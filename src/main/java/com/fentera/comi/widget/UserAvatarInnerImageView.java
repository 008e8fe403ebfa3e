/*
 * Draws the loaded picture clipped to the oval inside the view's padding. Then, when drawCircle,
 * isAuthor or isActor is set, it strokes an arc over the same oval. Each setter invalidates, so
 * its change shows on the next draw. The public ring fields do not invalidate, so callers set them
 * before the view draws or invalidate it themselves.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.fentera.comi.toolbox.TextTool;

/**
 * Round user avatar inside UserAvatarView: the picture is clipped to a circle, with an optional
 * ring (circleWidth, circleColor, from startAngle over sweepAngle) that authors and actors get in
 * lineColor.
 */
public class UserAvatarInnerImageView extends ComiImageView {
    public int circleWidth = 0;
    public int circleColor = 0;
    public int startAngle = 0;
    public int sweepAngle = 360;
    public int lineColor = 0;
    public boolean isAuthor = false;
    private boolean isActor = false;
    private boolean drawCircle = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF oval = new RectF();

    public UserAvatarInnerImageView(Context context) {
        super(context);
    }

    public UserAvatarInnerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(String avatarUrl, String defaultAvatar) {
        // An avatar URL that TextTool.isEmpty judges empty falls back to defaultAvatar.
        loadImage(TextTool.isEmpty(avatarUrl) ? defaultAvatar : avatarUrl);
    }

    public void loadAvatarResource(int resId) {
        setImageResource(resId);
    }

    public void setIsDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
        invalidate();
    }

    public void setIsActor(boolean isActor) {
        this.isActor = isActor;
        invalidate();
    }

    public void setIsAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is rebuilt on every draw from the current size and padding, so the clip and the
        // ring follow layout changes.
        oval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.reset();
        clip.addOval(oval, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // The canvas is restored before the ring is drawn, so the outer half of the stroke is not
        // cut off by the oval clip.
        canvas.restore();
        if (drawCircle || isAuthor || isActor) {
            paint.setStyle(Paint.Style.STROKE);
            // A width of 0 or less draws a 2 px stroke; author and actor rings use lineColor when
            // it is nonzero, otherwise circleColor.
            paint.setStrokeWidth(circleWidth > 0 ? circleWidth : 2);
            paint.setColor((isAuthor || isActor) && lineColor != 0 ? lineColor : circleColor);
            canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        }
    }
}
