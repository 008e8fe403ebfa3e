// Replacement for the app's fork of the Cropper view (com.edmodo.cropper.CropImageView), written from its callers:
// shows a bitmap fitted above a bottom margin, with a crop window the user drags by its inside (move) or its edges
// (resize); getCroppedImage() returns the part of the bitmap under the window.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain View here; edmodo's CropImageView is a FrameLayout holding an ImageView under a crop
 * overlay.
 */
public class CropImageView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final float handle;
    private Bitmap bitmap;
    private int bottomMargin;
    private CropImageViewListener listener;
    private boolean left, top, right, bottom;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 24 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(handle / 8);
        shadePaint.setColor(0xB0000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    /** Keeps this many pixels at the bottom of the view free of the bitmap. */
    public void setBitmapBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        fit();
        invalidate();
    }

    public void setListener(CropImageViewListener listener) {
        this.listener = listener;
    }

    /** The part of the bitmap under the crop window, or null without a bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int width = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        int width = getWidth();
        int height = getHeight() - bottomMargin;
        if (bitmap == null || width <= 0 || height <= 0) {
            imageRect.setEmpty();
            cropRect.setEmpty();
            return;
        }
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        cropRect.set(imageRect);
        cropRect.inset(imageRect.width() / 10, imageRect.height() / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        Path shade = new Path();
        shade.addRect(imageRect, Path.Direction.CW);
        shade.addRect(cropRect, Path.Direction.CCW);
        canvas.drawPath(shade, shadePaint);
        // Only the border is drawn; edmodo's view also draws corner marks and, by default,
        // guidelines while the window is touched.
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                left = Math.abs(x - cropRect.left) < handle;
                right = !left && Math.abs(x - cropRect.right) < handle;
                top = Math.abs(y - cropRect.top) < handle;
                bottom = !top && Math.abs(y - cropRect.bottom) < handle;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (!left && !right && !top && !bottom) {
                    dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                    dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                    cropRect.offset(dx, dy);
                } else {
                    if (left) {
                        cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - 2 * handle, cropRect.left + dx));
                    }
                    if (right) {
                        cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + 2 * handle, cropRect.right + dx));
                    }
                    if (top) {
                        cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - 2 * handle, cropRect.top + dy));
                    }
                    if (bottom) {
                        cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + 2 * handle, cropRect.bottom + dy));
                    }
                }
                invalidate();
                if (listener != null) {
                    listener.onCropWindowChanged();
                }
                return true;
            default:
                return true;
        }
    }
}
