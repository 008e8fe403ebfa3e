/*
 * Lets the user crop a bitmap handed in through a static slot, then save the cropped result as a
 * JPEG or share it. setPendingBitmap has to be called before the activity is created, because
 * onCreate reads the static field once and onDestroy recycles and clears it. onClick runs a small
 * state machine: cropping fills croppedBitmap and swaps the crop button for the save and share
 * buttons, while any move of the crop window drops the cropped image and the saved path. Sharing
 * uses the saved file path when a save is still valid, and otherwise the bitmap itself.
 */
package com.fentera.comi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.CropImageViewListener;
import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.ImageTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ComiSharePopupWindow;

public class ReadCutActivity extends BaseActivity {
    /**
     * 待裁剪的图片位图，在{@link #onDestroy()} 方法里面回收并断开引用
     */
    private static Bitmap pendingBitmap;

    /**
     * Only the reference is stored; this activity takes ownership and recycles the bitmap in
     * onDestroy, so it should not be used elsewhere after this screen closes.
     */
    public static void setPendingBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
    }

    //剪切区域的控件
    CropImageView cropImageView;

    //裁剪按钮
    View cropButton;

    //分享按钮
    View shareButton;

    //保存按钮
    View saveButton;

    //经过裁剪之后的图
    Bitmap croppedBitmap;

    //保存文件路径
    private String savedPath;

    /**
     * 关闭时不使用转场动画
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations after super.finish() suppresses the exit transition,
        // matching the one suppressed in onCreate.
        overridePendingTransition(0, 0);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            //取消
            case R.id.read_cut_btnCancel:
                finish();
                break;
            //裁剪
            case R.id.read_cut_btnCut:
                // getCroppedImage may return null, in which case the buttons are left unchanged
                // and save and share stay hidden.
                croppedBitmap = cropImageView.getCroppedImage();
                if (croppedBitmap != null) {
                    cropButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                }
                break;
            //分享
            case R.id.read_cut_btnShare:
                ComiSharePopupWindow popupWindow = new ComiSharePopupWindow(this);
                // savedPath is non-empty only after a successful save that no later crop-window
                // change has cleared.
                if (!TextTool.isEmpty(savedPath)) {
                    // 2.说明已地址保存； 地址方式的分享
                    String path = savedPath;
                    popupWindow.shareType = 3;
                    popupWindow.imagePath = path;
                } else {
                    // 3.地址还未保存； bitmap方式的分享
                    Bitmap bitmap = croppedBitmap;
                    popupWindow.shareType = 3;
                    popupWindow.bitmap = bitmap;

                    // Only the bitmap branch submits LoadShareInfoTask to the shared executor
                    // before the dialog is shown.
                    ComiSharePopupWindow.LoadShareInfoTask loadTask =
                            popupWindow.new LoadShareInfoTask();
                    ComiTaskExecutor.getInstance().submit(loadTask);
                }
                popupWindow.showDialog();
                break;
            //保存
            case R.id.read_cut_btnSave:
                if (croppedBitmap != null) {
                    // The file is named after the current time in milliseconds, for example
                    // <millis>.jpg, inside the configured image save directory.
                    String destPath = FileTool.joinPath(Configs.getImageSaveDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
                    boolean ret = ImageTool.saveBitmap(croppedBitmap, destPath);
                    if (ret) {
                        // Remembering the path lets a later share reuse this file instead of the
                        // bitmap; the toast shows the parent directory of the new file.
                        savedPath = destPath;
                        ComiToast.show(getString(R.string.comi_tool_activity_save_image_success, FileTool.getParentPath(destPath)));
                    } else {
                        ComiToast.show(R.string.comi_tool_activity_save_image_failed);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_read_cut);
        ButterKnife.bind(this);

        if (pendingBitmap != null) {
            cropImageView.setImageBitmap(pendingBitmap);
        }

        // The bottom tip height is read in pixels and passed to the view as the bitmap's bottom
        // margin.
        cropImageView.setBitmapBottomMargin(getResources().getDimensionPixelOffset(R.dimen.image_bottom_tip_size));
        // Any move of the crop window invalidates the earlier crop, so the crop button returns,
        // save and share are hidden, and both the cropped bitmap and the saved path are forgotten.
        cropImageView.setListener(new CropImageViewListener() {
            @Override
            public void onCropWindowChanged() {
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
        // The view is detached from the bitmap before it is recycled, so the view no longer refers
        // to a recycled bitmap.
        cropImageView.setImageBitmap(null);
        if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
            pendingBitmap.recycle();
        }
        // The static field is cleared even when the bitmap was already recycled, so a later launch
        // never shows a dead bitmap.
        pendingBitmap = null;
    }
}
