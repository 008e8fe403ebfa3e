/*
 * Shows a bitmap that the user can drag and pinch-zoom under a dimmed mask with a circular window,
 * and saves the pixels under the window's square as a PNG. The image is positioned only through
 * imageMatrix. displayWidth, displayHeight, offsetX and offsetY mirror that matrix as the
 * on-screen size and top-left corner, so every step that changes the matrix must update them too.
 * The crop square is as wide as the view and centred vertically. setImageBitmap fits the image
 * first, touch and scale handling move it, constrainImage pulls it back over the square, and
 * getCropImageFile maps the square back to bitmap pixels.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 支持拖拉和缩放显示
 */
public class ComiCropImageView extends AppCompatImageView {

    /**
     * Source image as passed to setImageBitmap; crop coordinates are computed in its pixel space.
     */
    private Bitmap cropBitmap = null;

    private ScaleGestureDetector scaleDetector = null;

    //拖动变量
    private Matrix imageMatrix = new Matrix();

    /**
     * On-screen size of the image in view pixels; displayHeight is kept equal to displayWidth
     * times aspectRatio.
     */
    private float displayWidth = 0;
    private float displayHeight = 0;
    /**
     * View coordinates of the image's top-left corner, accumulated from every translation added to
     * imageMatrix.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Bitmap height divided by width. It stays 0 until a bitmap with positive size has been
     * fitted, and onScale does nothing while it is 0.
     */
    private float aspectRatio = 0;

    /**
     * Cached mask drawn over the image; built lazily in onDraw and dropped when the size changes.
     */
    private Bitmap overlayBitmap = null;

    /**
     * True only during a one-finger drag; a second finger ends it until the next ACTION_DOWN.
     */
    private boolean dragging = false;
    private float lastTouchX = 0;
    private float lastTouchY = 0;

    public ComiCropImageView(Context context) {
        super(context);
        init(context);
    }

    public ComiCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Snaps the image back after a gesture. Horizontally it closes any gap between the image edges
     * and the view edges, or centres the image if it is narrower than the view. Vertically the
     * reference is the crop square from top to bottom, whose side equals the view width. For
     * example, in a 1080x1920 view top is 420 and bottom 1500, so an image 1200 tall at offsetY
     * 500 gets dy -80 and ends at 420. An image shorter than the square is centred in the whole
     * view instead.
     */
    private void constrainImage() {
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            float top = (getMeasuredHeight() / 2 - getMeasuredWidth() / 2);
            float bottom = (getMeasuredHeight() / 2 + getMeasuredWidth() / 2);
            float dx = 0;
            float dy = 0;

            if (displayWidth >= getMeasuredWidth()) {
                if (offsetX > 0) {
                    dx = 0 - offsetX;
                } else if (offsetX + displayWidth < getMeasuredWidth()) {
                    dx = (getMeasuredWidth() - displayWidth) - offsetX;
                }
            } else {
                dx = ((getMeasuredWidth() - displayWidth) / 2) - offsetX;
            }

            if (displayHeight >= getMeasuredWidth()) {
                if (offsetY > top) {
                    dy = top - offsetY;
                } else if (offsetY + displayHeight < bottom) {
                    dy = (bottom - displayHeight) - offsetY;
                }
            } else {
                dy = ((getMeasuredHeight() - displayHeight) / 2) - offsetY;
            }

            // The correction is added as a post-translation so it moves the already-scaled image
            // in view pixels, matching how offsetX and offsetY are counted.
            imageMatrix.postTranslate(dx, dy);
            setImageMatrix(imageMatrix);

            offsetX = offsetX + dx;
            offsetY = offsetY + dy;
        }
    }

    private void init(Context context) {
        //缩放
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // MATRIX scale type makes the view draw with imageMatrix; without it the translations and
        // scales set here would have no effect.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, so pinch gestures work alongside the drag
        // handling below.
        scaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                dragging = true;
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Each move shifts the image by the finger's change since the previous event and
                // keeps the offsets in step with the matrix.
                if (dragging) {
                    final float x = ev.getX();
                    final float y = ev.getY();

                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    imageMatrix.postTranslate(dx, dy);
                    setImageMatrix(imageMatrix);

                    lastTouchX = x;
                    lastTouchY = y;

                    offsetX = offsetX + dx;
                    offsetY = offsetY + dy;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // Only a drag that is still active ends with constrainImage; after a pinch,
                    // onScaleEnd does that instead.
                    constrainImage();

                    lastTouchX = 0;
                    lastTouchY = 0;
                    dragging = false;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Stopping the drag when a second finger lands keeps the pinch from also panning
                // the image.
                dragging = false;
                break;
            }
        }

        // The superclass dispatch is never called and true is returned, so the view's own
        // onTouchEvent and click handling never run.
        return true;
    }

    /**
     * Writes the part of cropBitmap under the crop square to a new PNG and returns it, or null if
     * there is no usable bitmap or creating or writing the file fails. The square's view
     * coordinates are divided by the display scale. For example, a 2000x3000 bitmap shown at
     * 1000x1500 in a 1000x1600 view at offset (0, 50) has top 300 and scale 2, so x is 0, y is
     * (300 - 50) * 2 = 500 and the side is 2000.
     */
    public File getCropImageFile() {
        File resultFile = null;

        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            //按显示比例换算出原图中的裁剪位置
            int beTestX = (int) ((0 - offsetX) * cropBitmap.getWidth() / displayWidth);
            // Height uses bitmap height over displayHeight, which equals the width scale because
            // displayHeight follows the bitmap's aspect ratio.
            int beTestY = (int) (((getMeasuredHeight() / 2 - getMeasuredWidth() / 2) - offsetY) * cropBitmap.getHeight() / displayHeight);

            int beTestLength = (int) (getMeasuredWidth() * cropBitmap.getWidth() / displayWidth);

            StringBuilder debugString = new StringBuilder();
            debugString.append("func getCropImageFile : ");
            debugString.append(beTestX);
            debugString.append(" , ");
            debugString.append(beTestY);
            debugString.append(" , ");
            debugString.append(beTestLength);

            File comicoolPhotosDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ComicoolPhotos");
            // The timestamp gives each save its own name in the public pictures folder; any file
            // already there under that name is deleted first.
            File cropImage = new File(comicoolPhotosDirectory.getPath() + File.separator + "COMI_AVATAR_" + System.currentTimeMillis() + ".png");
            boolean existFile = false;
            if (cropImage.exists()) {
                existFile = cropImage.delete();
            }

            if (!cropImage.getParentFile().exists()) {
                cropImage.getParentFile().mkdirs();
            }

            try {
                if (!cropImage.exists()) {
                    existFile = cropImage.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // existFile is true when an old file was deleted or a new one created; otherwise
            // nothing is written and null is returned.
            if (existFile) {
                // Both Exception and Error are caught, so failures while copying or writing,
                // including out-of-memory, end with null instead of a crash.
                try {
                    int cropWidth = beTestLength;
                    int cropHeight = beTestLength;

                    // Parts of the square outside the bitmap are cut away. The region then stays
                    // inside the bitmap, but it is no longer square when the image does not fully
                    // cover the crop square.
                    if (beTestX < 0) {
                        cropWidth = cropWidth + beTestX;
                        beTestX = 0;
                    }

                    if (beTestY < 0) {
                        cropHeight = cropHeight + beTestY;
                        beTestY = 0;
                    }

                    if ((beTestX + cropWidth) > cropBitmap.getWidth()) {
                        cropWidth = cropBitmap.getWidth() - beTestX;
                    }

                    if ((beTestY + cropHeight) > cropBitmap.getHeight()) {
                        cropHeight = cropBitmap.getHeight() - beTestY;
                    }

                    Bitmap cropImageBitmap = Bitmap.createBitmap(cropBitmap, beTestX, beTestY, cropWidth, cropHeight);
                    FileOutputStream outputStream = new FileOutputStream(cropImage);
                    // For PNG the quality argument is ignored; resultFile is set only when
                    // compress reports success.
                    if (cropImageBitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream)) {
                        resultFile = cropImage;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }

        return resultFile;
    }

    /**
     * Draws the image, then the cached mask on top. When missing or recycled, the mask is rebuilt:
     * it is filled with the mask colour, a circle of radius half the canvas width around the
     * centre is cleared, and a 3-pixel white ring outlines it. That circle is the one inscribed in
     * the crop square.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (overlayBitmap == null || overlayBitmap.isRecycled()) {
            try {
                final float ovalPadding = 0.0f;
                // ARGB_4444 uses half the memory of ARGB_8888 for a full-view bitmap. If creation
                // throws, the exception or error is caught and the image is drawn unmasked.
                overlayBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas pathCanvas = new Canvas(overlayBitmap);

                //画背景色
                pathCanvas.drawColor(Color.parseColor("#B4000000"));

                Paint circlePaint = new Paint();

                //去掉背景色
                PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                // CLEAR mode erases the destination pixels under the circle, making the window
                // fully transparent.
                circlePaint.setXfermode(mode);
                circlePaint.setAntiAlias(true);
                circlePaint.setDither(true);

                //画园
                pathCanvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2 - ovalPadding, circlePaint);

                // reset drops the CLEAR mode before the outline is drawn; otherwise the ring would
                // erase pixels instead of painting them.
                circlePaint.reset();
                circlePaint.setAntiAlias(true);
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(Color.parseColor("#FFFFFF"));
                circlePaint.setStrokeWidth(3);

                pathCanvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2 - ovalPadding, circlePaint);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            //画上覆盖窗
            final float left = 0.0f;
            final float top = 0.0f;
            canvas.drawBitmap(overlayBitmap, left, top, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (overlayBitmap != null) {
            //当size修改后，回收现用的bitmap，重新绘制
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

    }

    /**
     * Resets the matrix, then after a 100 ms delay fits the image to the view width and centres it
     * vertically, doing nothing if the view still has no measured size. For example, a 500x1000
     * bitmap in a 1000x1600 view gets scale 2, size 1000x2000 and offsetY -200. A null or recycled
     * bitmap skips both the fit and the call to the superclass.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        cropBitmap = bm;

        imageMatrix.reset();

        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            super.setImageBitmap(bm);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // cropBitmap is read again because a later call may have replaced it during
                    // the delay.
                    if (cropBitmap == null) {
                        return;
                    }
                    if (cropBitmap.getHeight() > 0 && cropBitmap.getWidth() > 0) {
                        aspectRatio = (float) cropBitmap.getHeight() / (float) cropBitmap.getWidth();
                    }

                    int viewWidth = getMeasuredWidth();
                    int viewHeight = getMeasuredHeight();

                    if (viewWidth > 0 && viewHeight > 0 && aspectRatio > 0) {
                        displayWidth = viewWidth;
                        displayHeight = viewWidth * aspectRatio;

                        final float scaleX = viewWidth / (float) cropBitmap.getWidth();
                        imageMatrix.reset();
                        // preScale on a reset matrix gives a pure uniform scale; the centring
                        // offset is then added after it.
                        imageMatrix.preScale(scaleX, scaleX);

                        offsetX = 0;
                        offsetY = (viewHeight - displayHeight) / 2;

                        imageMatrix.postTranslate(offsetX, offsetY);
                        setImageMatrix(imageMatrix);
                    }
                }
            }, 100);
        }

    }

    /**
     * Applies pinch zoom to imageMatrix and to the tracked size and offsets, then settles the zoom
     * when the gesture ends.
     */
    private final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * The width grows by the change in finger span; for example, +100 on a 1000-pixel-wide
         * image gives ratio 1.1. preScale scales around the image's current top-left corner. The
         * post-translation by half the growth in each direction then keeps the image's centre
         * fixed, so the zoom does not follow the fingers.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getMeasuredWidth() > 0 && aspectRatio > 0) {
                float deltaX = detector.getCurrentSpan() - detector.getPreviousSpan();
                float newWidth = displayWidth + deltaX;
                float ratio = newWidth / displayWidth;

                float adjX = -deltaX / 2;
                float adjY = -(deltaX / 2) * aspectRatio;
                imageMatrix.preScale(ratio, ratio);
                imageMatrix.postTranslate(adjX, adjY);
                setImageMatrix(imageMatrix);

                displayWidth = newWidth;
                displayHeight = newWidth * aspectRatio;
                offsetX = offsetX + adjX;
                offsetY = offsetY + adjY;
            }

            return true;
        }

        /**
         * When the pinch ends, the width is brought into the range of one to 2.5 view widths and
         * the image is recentred in the view. For example, a 3000-pixel-wide image in a 1080 view
         * drops to 2700. A width already in range is left as it is, and constrainImage runs in
         * both cases.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();

            if (viewWidth > 0 && viewHeight > 0) {
                float newWidth = 0;

                if (displayWidth < viewWidth) {
                    newWidth = viewWidth;
                } else if (displayWidth > viewWidth * 2.5f) {
                    newWidth = viewWidth * 2.5f;
                }

                if (newWidth > 0) {
                    float newHeight = newWidth * aspectRatio;

                    float ratio = newWidth / displayWidth;
                    imageMatrix.preScale(ratio, ratio);

                    float newOffsetX = (viewWidth - newWidth) / 2;
                    float newOffsetY = (viewHeight - newHeight) / 2;

                    imageMatrix.postTranslate(newOffsetX - offsetX, newOffsetY - offsetY);
                    setImageMatrix(imageMatrix);

                    displayWidth = newWidth;
                    displayHeight = newHeight;
                    offsetX = newOffsetX;
                    offsetY = newOffsetY;
                }

                constrainImage();
            }
        }
    }
}
