/*
 * Lets the user take a photo from the album or the camera, shows it in a crop view and returns the
 * cropped file. The intent's source type picks which request starts, from the callback handed to
 * requestPermission. onActivityResult matches the request code and decodes the image in two
 * passes, scaled toward a 1080 px width. It then hands the bitmap to ComiCropImageView. Confirm
 * writes the crop on a worker thread and returns the file through setResult; cancel or any failed
 * step just finishes. The source type and the camera output Uri survive recreation through the
 * saved state.
 */
package com.fentera.comi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.widget.ComiCropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像编辑页面
 * 
 */
public class AvatarEditActivity extends BaseActivity {

    /**************************************************************************
     * member
     **************************************************************************/
    @BindView(R.id.avatar_edit_crop_img)
    public ComiCropImageView mCropImageView;

    @BindView(R.id.avatar_edit_confirm)
    public TextView mBtnConfirm;

    @BindView(R.id.avatar_edit_progress)
    public ProgressBar mProgress;

    @BindView(R.id.avatar_edit_cancel)
    public TextView mBtnCancel;

    private Uri mImageUri = null;
    /**
     * Decoded, downscaled image shown in the crop view. It stays null if decoding fails.
     */
    private Bitmap mBitmap = null;

    /**
     * Image source read from the intent: 1 opens the album, 2 opens the camera, and any other
     * value finishes at once.
     */
    private int mFromType = 0;

    /**************************************************************************
     * life cycle
     **************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds false while the base class runs its
        // own onCreate.
        mSetStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_edit);

        ButterKnife.bind(this);

        // On recreation only the saved state is restored and no new request is started; the
        // pending result then arrives in onActivityResult.
        if (null != savedInstanceState) {
            mFromType = savedInstanceState.getInt("ikey_avatar_from");
            mImageUri = savedInstanceState.getParcelable("ikey_avatar_uri");
            return;
        } else {
            Intent intent = getIntent();
            if (null != intent) {
                mFromType = intent.getIntExtra("ikey_avatar_from", 0);
            }
        }

        switch (mFromType) {
            case 1:
                // The album request, code 501, is started from the Runnable handed to
                // requestPermission. 501 is also the code onActivityResult waits for.
                requestPermission(new int[]{20, 10},
                                    getString(R.string.permission_write_storage),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            UrlOpener.openAlbum(AvatarEditActivity.this, 501);
                                        }
                                    });
                break;
            case 2:
                requestPermission(new int[]{40, 20, 10},
                                    getString(R.string.permission_camera),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The camera writes to the returned Uri, so it is
                                            // stored here and read back for request 500 in
                                            // onActivityResult.
                                            mImageUri = UrlOpener.openCamera(AvatarEditActivity.this, 500);
                                        }
                                    });
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the camera Uri keeps a recreated activity from seeing a null mImageUri, which
        // onActivityResult would treat as a failed capture and finish.
        outState.putInt("ikey_avatar_from", mFromType);
        outState.putParcelable("ikey_avatar_uri", mImageUri);
        super.onSaveInstanceState(outState);
    }

    /**************************************************************************
     * internal
     **************************************************************************/
    private void loadImage(Uri imageUri) {
        if (null != imageUri) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes bounds only: it fills outWidth, outHeight and outMimeType
            // without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream imageStream = null;

            // 只计算输出图片宽和高
            try {
                imageStream = getContentResolver().openInputStream(imageUri);
                if (null != imageStream) {
                    BitmapFactory.decodeStream(imageStream, null, options);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A null options marks a failed first pass, which skips the real decode.
                options = null;
            } finally {
                if (null != imageStream) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (null != options) {
                options.inJustDecodeBounds = false;

                // JPEG 使用 RGB_565，其余使用 ARGB_8888
                if ("image/jpeg".equals(options.outMimeType)) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                } else {
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                }

                // 计算图片的缩放比例，目标宽度为1080像素
                int sample = (options.outWidth / 1080)
                                + (options.outWidth % 1080 < 540 ? 0 : 1);
                // sample is outWidth / 1080 rounded half up. pow is the smallest power of two,
                // starting at 2, that is not below sample. Example: width 3000 gives 2 + 1 = 3, so
                // pow becomes 4; width 1000 gives 1 and width 500 gives 0, and both leave pow at
                // 2.
                int pow = 2;
                while (sample > pow) {
                    pow <<= 1;
                }
                options.inSampleSize = pow;

                // 读取缩放到指定大小的图片
                try {
                    // The stream is reopened because the first pass read it and closed it.
                    imageStream = getContentResolver().openInputStream(imageUri);
                    mBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                } catch (FileNotFoundException | OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    if (null != imageStream) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 读取成功则进行裁剪
                if (null != mBitmap) {
                    mCropImageView.setImageBitmap(mBitmap);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 501 comes from the album, with the picked Uri in data. Request 500 comes from
        // the camera, whose image is at the stored mImageUri. A cancel, missing data or unknown
        // request code finishes the activity.
        switch (requestCode) {
            case 501:
                if (Activity.RESULT_OK == resultCode && null != data) {
                    loadImage(data.getData());
                } else {
                    finish();
                }
                break;
            case 500:
                if (Activity.RESULT_OK == resultCode && mImageUri != null) {
                    loadImage(mImageUri);
                } else {
                    finish();
                }
                // Cleared after either outcome, so a used camera Uri is not kept or saved again.
                mImageUri = null;
                break;
            default:
                finish();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.avatar_edit_confirm, R.id.avatar_edit_cancel})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_edit_confirm:
                if (null != mCropImageView) {
                    // Both buttons are disabled and the progress bar is shown so the crop is not
                    // started twice or cancelled while it is being written.
                    mBtnConfirm.setEnabled(false);
                    mBtnCancel.setEnabled(false);
                    mBtnConfirm.setVisibility(View.GONE);
                    mProgress.setVisibility(View.VISIBLE);
                    
                    Thread thread = new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // The cropped file is written off the UI thread, and the result and
                            // button state are applied back on the UI thread.
                            final File outFile = mCropImageView.getCropImageFile();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Result code 100 carries the cropped file through the Intents
                                    // helper, and the activity finishes right after.
                                    setResult(100, new Intents.Builder().setFile(outFile).build());
                                    mBtnConfirm.setEnabled(true);
                                    mBtnCancel.setEnabled(true);
                                    mBtnConfirm.setVisibility(View.VISIBLE);
                                    mProgress.setVisibility(View.GONE);
                                    finish();
                                }
                            });
                        }
                    });
                    thread.start();
                }
                break;
            case R.id.avatar_edit_cancel:
                finish();
                break;
            default:
                break;
        }
    }

}
