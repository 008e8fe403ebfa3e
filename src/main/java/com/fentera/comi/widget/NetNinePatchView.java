/*
 * Shows an image delivered by a Fresco-based loader as a nine-patch that stretches one pixel
 * column and one pixel row, set by stretchX and stretchY, while FIT_XY scales it to the view.
 * onFinalImageSet takes the result's CloseableReference and keeps it in imageRef while a drawable
 * built on its bitmap is shown. releaseImage closes that reference and clears the drawable, and it
 * runs on a new result, on any failed check, and on full or temporary detach.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fentera.comi.data.ComiImageLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用来加载可缩放图片
 */
public class NetNinePatchView extends AppCompatImageView implements ComiImageLoader.ImageLoadListener
{
    // 可拉伸区域在图片中的起始列和行
	public int stretchX = 0;
	/**
	 * Both are read only in onFinalImageSet, so they must be set before the image arrives.
	 */
	public int stretchY = 0;

    /**
     * Keeps the bitmap backing the shown drawable alive; null when nothing is shown.
     */
    private com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageRef;

    public NetNinePatchView(Context context)
    {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public NetNinePatchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public NetNinePatchView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
    }

    public final void releaseImage()
    {
        // closeSafely accepts null, so this can run any number of times.
        com.facebook.common.references.CloseableReference.closeSafely(imageRef);
        imageRef = null;
        setImageDrawable(null);
    }

    @Override
    public final void onSubmit(String requestId) { }

	@Override
    public final void onFinalImageSet(String requestId, com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
        // The previous image is released before the new result is taken, so at most one reference
        // is held.
        releaseImage();
        boolean isDrawableRelease = true;
        // The do/while(false) lets each failed check break out to the shared cleanup below.
        do {
            if (null == dataSource) {
                break;
            }

            // getResult hands back a reference the caller must close. It is stored at once so the
            // cleanup can close it.
            imageRef = dataSource.getResult();
            if (null == imageRef || !imageRef.isValid()) {
                break;
            }

            com.facebook.imagepipeline.image.CloseableImage image = imageRef.get();
            if (!(image instanceof com.facebook.imagepipeline.image.CloseableBitmap)) {
                break;
            }

            Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableBitmap) image).getUnderlyingBitmap();
            if (bitmap == null) {
                break;
            }

            // The stretch area is one pixel each way: stretchX 10 and stretchY 4 give x bounds 10
            // to 11 and y bounds 4 to 5.
            int co1 = stretchX;
            int co2 = stretchX + 1;
            int ro1 = stretchY;
            int ro2 = stretchY + 1;
                     //Build 9Patch;
                    ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
                    buffer.put((byte) 1);//wasDeserialized
                    buffer.put((byte) 2);//numXDivs
                    buffer.put((byte) 2);//numYDivs
                    buffer.put((byte) 9);//numColors
                    buffer.putInt(0);
                    buffer.putInt(0);
                    buffer.putInt(0);
                    buffer.putInt(0);
                    buffer.putInt(0);
                    buffer.putInt(0);
                    buffer.putInt(0);
                    buffer.putInt(co1);
                    buffer.putInt(co2);
                    buffer.putInt(ro1);
                    buffer.putInt(ro2);
                    buffer.putInt(1);//Colors
                    buffer.putInt(1);
                    buffer.putInt(1);
                    buffer.putInt(1);
                    buffer.putInt(1);
                    buffer.putInt(1);
                    buffer.putInt(1);
                    buffer.putInt(1);
                    buffer.putInt(1);

                    // An empty Rect gives the drawable no padding.
                    setImageDrawable(new NinePatchDrawable(getResources(), bitmap, buffer.array(), new Rect(), null));
                    isDrawableRelease = false;
        } while (false);

        // Any break above leaves the flag set, so whatever reference was stored gets closed.
        if (isDrawableRelease) {
            releaseImage();
        }
    }

    @Override
    public final void onFailure(String requestId) { }

    @Override
    public final void onRelease(String requestId) { }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The image does not come back on reattach until a new result is delivered.
        releaseImage();
    }

    @Override
    public void onStartTemporaryDetach()
    {
        super.onStartTemporaryDetach();
        releaseImage();
    }
}
