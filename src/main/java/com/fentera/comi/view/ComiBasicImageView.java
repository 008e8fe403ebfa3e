/*
 * Wraps an ImageView inflated from its own layout and loads remote images into it. loadImage turns
 * the given path into a full URL with Configs.getImageUrl and hands it to ComiImageLoader's
 * default display. The scale type is FIT_XY while loading and after failure or cancel, and
 * CENTER_CROP once a bitmap arrives. An empty resolved URL shows the bundled default picture
 * instead.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.toolbox.TextTool;

/**
 * 基础图片单元
 * 管格式设定/默认图等
 */
public class ComiBasicImageView extends RelativeLayout {
    /**
     * Public and nullable, so loadImage and each loader callback check it before use; the
     * callbacks may run after it has been cleared.
     */
    public ImageView imageView = null;

    public ComiBasicImageView(Context context) {
        super(context);
        initView(context);
    }

    public ComiBasicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_img_base, this);
        ButterKnife.inject(this);
    }

    public final void loadImage(String imageUrl) {
        String url = Configs.getImageUrl(imageUrl);

        if (imageView != null) {
            // The resolved URL is tested rather than the input, so any path that resolves to empty
            // falls back to the default picture.
            if (!TextTool.isEmpty(url)) {
                ComiImageLoader.getInstance().displayDefault(url, imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        if (imageView != null) {
                            // FIT_XY stretches whatever the view shows before the bitmap arrives
                            // across the whole view; CENTER_CROP on completion fills the view with
                            // the real image, keeps its aspect ratio and crops the overflow.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (imageView != null) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (imageView != null) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        if (imageView != null) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                });
            } else {
                // No load is started on this path, and FIT_XY stretches the default picture across
                // the view.
                imageView.setImageResource(R.drawable.ic_default_pic);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Returns null before injection or after imageView has been cleared.
     */
    public ImageView getImageView() {
        return imageView;
    }
}
