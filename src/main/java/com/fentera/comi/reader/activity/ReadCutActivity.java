/*
 * Lets the user crop a page image and then save or share the cut. The image comes from a static
 * bitmap that callers place with setCachedBitmap before this activity starts. Tapping crop stores
 * the cut and swaps the crop button for save and, when sharing is enabled, share. Moving the crop
 * window discards the cut and any saved path and brings the crop button back. onDestroy clears the
 * view and schedules the cached bitmap for recycling.
 */
package com.fentera.comi.reader.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.CropImageViewListener;
import com.fentera.comi.activity.BaseActivity2;
import com.fentera.comi.util.AppConfig;
import com.fentera.comi.util.FileUtils;
import com.fentera.comi.util.ImageUtils;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.util.ToastUtils;
import com.fentera.comi.reader.R;
import com.fentera.comi.reader.log.ReaderLogger;
import com.fentera.comi.task.TaskManager;
import com.fentera.comi.widget.ShareDialog;

public class ReadCutActivity extends BaseActivity2 implements View.OnClickListener {
    CropImageView cropImageView;

    View cropButton;
    View shareButton;
    View saveButton;
    View cancelButton;

    private Bitmap croppedBitmap;
    /**
     * Static, so it is shared across instances; onCreate reads it and onDestroy sets it back to
     * null.
     */
    private static Bitmap cachedBitmap;

    /**
     * Path of the last successful save of the current cut; a non-empty value makes share use the
     * file instead of the bitmap.
     */
    private String savedPath;

    /**
     * Recycles the given bitmap if it is still live, then drops the reference; it is run once
     * through postDelayed.
     */
    private final static class RecycleBitmapTask implements Runnable {
        public Bitmap bitmap;
        @Override
        public void run() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    public static void setCachedBitmap(Bitmap bitmap) {
        ReadCutActivity.cachedBitmap = bitmap;
    }

    @Override
    public void finish() {
        // The image is detached from the view before the activity closes, and
        // overridePendingTransition(0, 0) below turns off the closing animation.
        cropImageView.setImageBitmap(null);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cut_crop) {
            // When getCroppedImage returns null the buttons stay as they are, so there is nothing
            // to save or share.
            croppedBitmap = cropImageView.getCroppedImage();
            if (croppedBitmap != null) {
                cropButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                if (AppConfig.shareEnabled) {
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        if (view.getId() == R.id.btn_cut_share) {
            ReaderLogger.report("");
            ShareDialog dialog = new ShareDialog(this);
            ShareDialog.ShareContent content;
            // Both branches use share type 3; they differ only in whether the dialog gets the
            // saved file path or the in-memory cut. The content is submitted to TaskManager before
            // the dialog is shown.
            if (!StringUtils.isEmpty(savedPath)) {
                dialog.shareType = 3;
                dialog.imagePath = savedPath;
                content = dialog.new ShareContent();
            } else {
                dialog.shareType = 3;
                dialog.shareBitmap = croppedBitmap;
                content = dialog.new ShareContent();
            }
            TaskManager.getInstance().submit(content);
            dialog.show();
            return;
        }

        if (view.getId() == R.id.btn_cut_save) {
            // The save work is passed as a Runnable to requestPermission together with the storage
            // permission message.
            requestPermission(new int[]{20, 10}, getString(R.string.permission_write_storage), new Runnable() {
                @Override
                public final void run() {
                    ReaderLogger.report("");
                    if (croppedBitmap != null) {
                        String dir = getSaveDirectory();
                        // The file name is the read_cut_folder_name string followed by the current
                        // millisecond clock and .jpg, placed inside getSaveDirectory().
                        String path = FileUtils.join(dir, getString(R.string.read_cut_folder_name) + String.valueOf(System.currentTimeMillis()) + ".jpg");
                        if (ImageUtils.saveBitmap(croppedBitmap, path)) {
                            // Recording the path lets a later share send this file; it is cleared
                            // again when the crop window changes.
                            savedPath = path;
                            ToastUtils.show(getString(R.string.save_sucess_tip, FileUtils.getFileName(path)));
                        } else {
                            ToastUtils.show(R.string.save_error_tip);
                        }
                    }
                }
            });

            return;
        }

        if (view.getId() == R.id.btn_cut_cancel) {
            this.finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        mSetStatusBarColor = false;
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_read_cut);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        cropButton = findViewById(R.id.btn_cut_crop);
        shareButton = findViewById(R.id.btn_cut_share);
        saveButton = findViewById(R.id.btn_cut_save);
        cancelButton = findViewById(R.id.btn_cut_cancel);

        cropButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Bitmap bitmap = cachedBitmap;
        // A missing or already recycled bitmap leaves the crop view empty instead of failing.
        if (bitmap != null && !bitmap.isRecycled()) {
            cropImageView.setImageBitmap(bitmap);
        }

        cropImageView.setBitmapBottomMargin(getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height));

        cropImageView.setListener(new CropImageViewListener() {
            @Override
            public final void onCropWindowChanged() {
                cropButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                croppedBitmap = null;
                savedPath = null;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view drops the image first, and the cached bitmap is recycled 2000 ms later through
        // the view's message queue. The static field is cleared right away so a later launch does
        // not pick up this bitmap.
        cropImageView.setImageBitmap(null);
        if (cachedBitmap != null) {
            RecycleBitmapTask task = new RecycleBitmapTask();
            task.bitmap = cachedBitmap;
            cropImageView.postDelayed(task, 2000);
        }
        cachedBitmap = null;
    }

    /**
     * Returns <public Pictures dir>/comicool, using FileUtils.getDefaultDir() as the base when the
     * Pictures path is empty.
     */
    public static String getSaveDirectory() {
        String sDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getPath();
        if (StringUtils.isEmpty(sDir)) {
            sDir = FileUtils.getDefaultDir();
        }

        sDir = FileUtils.join(sDir, "comicool");

        return sDir;
    }
}
