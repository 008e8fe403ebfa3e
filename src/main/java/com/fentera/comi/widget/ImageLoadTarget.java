/*
 * Extends a Fresco drawee view but loads its images with Universal Image Loader, using the
 * hierarchy's placeholder and failure layers as the loader's loading and failure images. Every
 * load, url and uri overload ends in display, which initialises the loader on first use, builds
 * options from the current layers, and attaches a StateListener. That listener records the display
 * state on this view and then forwards each callback to the caller's listener. Subclasses turn
 * resource ids into drawables and supply the pressed look, which setPressed keeps in step with the
 * view's pressed state.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image view that loads a URL and keeps its display state: 0 idle, 1 loading, 2 shown, 3 failed
 * or cancelled. Subclasses give the placeholder and failure drawables and the pressed look.
 */
public abstract class ImageLoadTarget extends SimpleDraweeView {
    /**
     * Set when a caller replaced the placeholder / failure drawable, so the defaults stay away.
     */
    protected boolean placeholderCustomized = false;
    protected boolean failureCustomized = false;
    /**
     * Written only by StateListener callbacks and read through getImageDisplayState.
     */
    private int imageDisplayState = 0;

    public ImageLoadTarget(Context context) {
        super(context);
        // Every constructor begins in the unpressed look; because this runs inside the super
        // constructor chain, a subclass's own field initialisers have not run yet when
        // setPressedState is first called.
        setPressedState(false);
    }

    public ImageLoadTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPressedState(false);
    }

    public ImageLoadTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPressedState(false);
    }

    public ImageLoadTarget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setPressedState(false);
    }

    public ImageLoadTarget(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        setPressedState(false);
    }

    protected abstract Drawable loadDrawable(int resId);

    public abstract void setPressedState(boolean showPressed);

    protected abstract Drawable getDefaultDrawable();

    protected abstract Drawable getFailedDrawable();

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The view's pressed state is updated first, then the subclass matches its look to it.
        setPressedState(pressed);
    }

    /**
     * Shows a drawable in place of a loaded image.
     */
    public void loadDrawable(Drawable drawable) {
        // A pending load for this view is cancelled first, so it cannot finish later and overwrite
        // the drawable.
        ImageLoader.getInstance().cancelDisplayTask(this);
        setImageDrawable(drawable);
    }

    public void setPlaceholder(int resId) {
        placeholderCustomized = true;
        // The flag is set before the placeholder layer is replaced; later loads pick up the new
        // layer because display reads the layers on every call.
        getHierarchy().setChildDrawable(GenericDraweeHierarchy.PLACEHOLDER, loadDrawable(resId));
    }

    public void setFailureImage(int resId) {
        failureCustomized = true;
        getHierarchy().setChildDrawable(GenericDraweeHierarchy.FAILURE, loadDrawable(resId));
    }

    public int getImageDisplayState() {
        return imageDisplayState;
    }

    public void loadImage(String url) {
        loadImage(url, null);
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        display(url, null, listener);
    }

    public void loadImage(Uri uri, int width, int height) {
        // A null Uri becomes a null url, which the options show with the failure layer; width and
        // height become the loader's target size.
        display(uri != null ? uri.toString() : null, new ImageSize(width, height), null);
    }

    public void loadUri(Uri uri, int width, int height) {
        loadImage(uri, width, height);
    }

    public void loadUrl(String url) {
        loadImage(url, null);
    }

    public void loadUrl(String url, ImageLoadingListener listener) {
        loadImage(url, listener);
    }

    public void load(String url, ImageLoadingListener listener) {
        loadImage(url, listener);
    }

    public void setImageUrl(String url) {
        loadImage(url, null);
    }

    public void setImageUrl(String url, ImageLoadingListener listener) {
        loadImage(url, listener);
    }

    private void display(String url, ImageSize size, ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        // If no one has initialised the shared loader yet, it gets the default configuration,
        // built from the application context rather than the view's.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        // Built anew on each call so the current placeholder and failure layers are used; an empty
        // url and a failed load both show the failure layer, and results are cached in memory and
        // on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(getHierarchy().getLayer(GenericDraweeHierarchy.PLACEHOLDER))
                .showImageForEmptyUri(getHierarchy().getLayer(GenericDraweeHierarchy.FAILURE))
                .showImageOnFail(getHierarchy().getLayer(GenericDraweeHierarchy.FAILURE))
                .cacheInMemory(true).cacheOnDisk(true).build();
        // ImageViewAware lets the loader set the bitmap on this view and cancel by view; the final
        // null means no progress listener.
        loader.displayImage(url, new ImageViewAware(this), options, size, new ImageLoadTarget.StateListener(this, listener), null);
    }

    /**
     * Keeps the display state and hands each callback on to the caller's listener.
     */
    private static class StateListener implements ImageLoadingListener {
        final ImageLoadTarget target;
        final ImageLoadingListener listener;

        StateListener(ImageLoadTarget target, ImageLoadingListener listener) {
            this.target = target;
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The state is set before forwarding, so a caller's listener that reads
            // getImageDisplayState already sees the new value.
            target.imageDisplayState = 1;
            if (listener != null) {
                listener.onLoadingStarted(imageUri, view);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            target.imageDisplayState = 3;
            if (listener != null) {
                listener.onLoadingFailed(imageUri, view, failReason);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            target.imageDisplayState = 2;
            if (listener != null) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Cancellation shares state 3 with failure, so the state alone cannot tell them apart.
            target.imageDisplayState = 3;
            if (listener != null) {
                listener.onLoadingCancelled(imageUri, view);
            }
        }
    }
}
