/*
 * Shows a loaded bitmap in an ImageView as a center-cropped drawable with optional rounded
 * corners, for Universal Image Loader. display wraps the bitmap in a RoundedDrawable. That
 * drawable fixes its corner radius once, from the view's size, when it is built. It recomputes the
 * crop each time its bounds change and paints through a clamped BitmapShader whose matrix maps the
 * crop onto the bounds, so draw only has to fill a rectangle.
 */
package com.fentera.comi.data.process;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 对一个ImageView进行MASK
 * 
 */
public class RoundedCropBitmapDisplayer implements BitmapDisplayer
{
    private static final String TAG = RoundedCropBitmapDisplayer.class.getSimpleName();
    
    /**
     * Always -1 from the shown constructor, which tells RoundedDrawable to derive the radius from
     * the view size.
     */
    protected final int radius;

    public RoundedCropBitmapDisplayer()
    {
        this.radius = -1;
    }

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom)
    {
        // Only ImageViewAware is accepted; any other wrapper throws before a drawable is built.
        if (!(imageAware instanceof ImageViewAware))
        {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap, imageAware, radius));
    }

    protected static class RoundedDrawable extends Drawable
    {
        protected final float           radius;
        protected final RectF           viewRect    = new RectF();
        protected int                   bitmapWidth = 0, bitmapHeight = 0;
        protected RectF                 cropRect;
        protected final BitmapShader    shader;
        protected final Paint           paint;

        public RoundedDrawable(Bitmap bitmap, ImageAware imageAware, int radius)
        {
            shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();

            // A negative radius means no explicit radius was given, so half of the larger of the
            // view's width and height is used instead.
            if (radius < 0)
            {
                // Example: a 200x120 view gives 100. If the view reports 0 for both sides, the
                // radius is 0 and draw paints square corners.
                radius = imageAware.getWidth() > imageAware.getHeight() ? imageAware.getWidth() / 2 : imageAware.getHeight() / 2;
            }

            this.radius = radius;

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds)
        {
            super.onBoundsChange(bounds);
            viewRect.set(0, 0, bounds.width(), bounds.height());

            float x = 0, y = 0, bottom = bitmapHeight, right = bitmapWidth;
            float viewRatio = (float) bounds.width() / (float) bounds.height();
            float imgRatio = (float) bitmapWidth / (float) bitmapHeight;

            // Center crop: the part of the bitmap with the view's aspect ratio is taken from the
            // middle. A 400x300 bitmap in 300x100 bounds has viewRatio 3 > 1.33, so the crop
            // height is 400*100/300=133.3, y=83.3 and bottom=216.7. In 200x200 bounds imgRatio
            // 1.33 > 1, so the crop width is 300, x=50 and right=350. Equal ratios keep the whole
            // bitmap.
            if (viewRatio > imgRatio)
            {
                // 先按宽度进行截取
                right = bitmapWidth;
                float tBitmapHeight = bitmapWidth * ((float) bounds.height() / (float) bounds.width());
                y = (bitmapHeight - tBitmapHeight) / 2;
                bottom = tBitmapHeight + y;
            }
            else if (imgRatio > viewRatio)
            {
                // 先按高度进行截取
                bottom = bitmapHeight;
                float tBitmapWidth = bitmapHeight * ((float) bounds.width() / (float) bounds.height());
                x = (bitmapWidth - tBitmapWidth) / 2;
                right = x + tBitmapWidth;
            }

            cropRect = new RectF(x, y, right, bottom);

            // 根据需要裁切, 将裁剪后的图片在ImageView上显示
            Matrix matrix = new Matrix();
            // FILL scales the crop separately in x and y to cover viewRect exactly. Since both
            // rectangles share one aspect ratio, the image is not distorted. The shader carries
            // this matrix, so draw needs no further transforms.
            matrix.setRectToRect(cropRect, viewRect, ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas)
        {
            // A zero radius is drawn as a round rect with 0 corners, which is a plain rectangle;
            // both paths paint the shader through viewRect.
            if (radius > 0)
                canvas.drawRoundRect(viewRect, radius, radius, paint);
            else
            {
                canvas.drawRoundRect(viewRect, 0, 0, paint);
            }
        }

        @Override
        public int getOpacity()
        {
            // Reported as translucent because rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha)
        {
            // Alpha and color filter are set on the shared paint, so they apply from the next
            // draw.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {
            paint.setColorFilter(cf);
        }
    }
}
