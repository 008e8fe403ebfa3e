package com.fentera.comi.data;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fentera.comi.Configs;
import com.fentera.comi.data.process.RoundedCropBitmapDisplayer;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.FileDownloadTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * Loads the program's images through Universal Image Loader (set up by ComiApplication), kept in
 * its memory and disk caches; an image file downloaded here lands in the disk cache file of its url.
 * An image key without a scheme is a path on the image host (Configs.getFullImageUrl).
 */
public class ComiImageLoader {

    private static ComiImageLoader instance = null;

    /**
     * Listener of an image request through the image pipeline (a view that keeps the decoded
     * image itself, NetNinePatchView).
     */
    public interface ImageLoadListener {
        /**
         * Every callback carries the id of the request it belongs to.
         */
        void onSubmit(String requestId);

        void onFinalImageSet(String requestId,
                             com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource);

        void onFailure(String requestId);

        void onRelease(String requestId);
    }

    /**
     * Public so callers can reuse it; both memory and disk caching are on.
     */
    public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Copies the cache flags of displayOptions and only adds the rounded crop displayer.
     */
    private final DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
            .cloneFrom(displayOptions)
            .displayer(new RoundedCropBitmapDisplayer())
            .build();

    /**
     * Synchronized, so two threads calling for the first time at once still share one instance.
     */
    public static synchronized ComiImageLoader getInstance() {
        if (instance == null) {
            instance = new ComiImageLoader();
        }
        return instance;
    }

    public void displayDefault(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(Configs.getFullImageUrl(url), imageView, displayOptions, listener);
    }

    public void displayPlain(String url, ImageView imageView, ImageLoadingListener listener) {
        // Same as displayDefault, as is displayImage below.
        displayDefault(url, imageView, listener);
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        displayDefault(url, imageView, listener);
    }

    /**
     * Shows the image center-cropped with round corners (a circle for a square view).
     */
    public void displayRounded(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(Configs.getFullImageUrl(url), imageView, roundedOptions);
    }

    /**
     * Loads the bitmap into the caches; the listener gets it in onLoadingComplete.
     */
    public void preloadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(Configs.getFullImageUrl(url), displayOptions, listener);
    }

    /**
     * Loads the bitmap on the calling thread, so that it is in the caches afterwards.
     */
    public Bitmap loadBitmap(String url) {
        // loadImageSync blocks until the bitmap is loaded or loading fails, so this belongs off
        // the main thread.
        return ImageLoader.getInstance().loadImageSync(Configs.getFullImageUrl(url), displayOptions);
    }

    /**
     * Downloads the file of url into the disk cache, where preloadImage finds it afterwards; a
     * file:// url is there already.
     */
    public void downloadFile(final String url, final FileDownloadTask.FileDownloadListener listener) {
        if (url != null && url.startsWith("file://")) {
            // A local file needs no download: reported done on the main thread, as the task would.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSuccess(url, Uri.parse(url).getPath());
                }
            });
            return;
        }
        String fullUrl = Configs.getFullImageUrl(url);
        // The disk cache gives the file of a url whether or not it exists yet, and the task writes
        // to exactly that path.
        File file = ImageLoader.getInstance().getDiskCache().get(fullUrl);
        FileDownloadTask task = new FileDownloadTask(fullUrl, file.getPath());
        task.listener = listener;
        // Runs on the task executor; the task, not this method, reports to the listener.
        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * The disk cache file of url, or null when it is not cached.
     */
    public String getCachedPath(String url) {
        // Looked up under the full url, the same key that downloadFile and the display calls store
        // under.
        File file = DiskCacheUtils.findInCache(Configs.getFullImageUrl(url), ImageLoader.getInstance().getDiskCache());
        return file != null ? file.getPath() : null;
    }

    /**
     * Same as getCachedPath for the url that is loaded for an image key (Configs.getLoadUrl).
     */
    public String getLocalPath(String url) {
        return getCachedPath(Configs.getLoadUrl(url));
    }
}
