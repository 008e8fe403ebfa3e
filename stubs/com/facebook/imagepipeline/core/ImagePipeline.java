// Stand-in for Fresco's image pipeline ImagePipeline: its caches are Universal Image Loader's;
// mBitmapMemoryCache.clearAll() clears the memory cache, mMainBufferedDiskCache.clearAll() the disk cache.
package com.facebook.imagepipeline.core;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePipeline {
    public final Cache mBitmapMemoryCache = new Cache(false);
    public final Cache mMainBufferedDiskCache = new Cache(true);

    public static final class Cache {
        private final boolean disk;

        Cache(boolean disk) {
            this.disk = disk;
        }

        public void clearAll() {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                // Nothing is cleared until Universal Image Loader has been set up, which
                // SimpleDraweeView.setController does.
                return;
            }
            if (disk) {
                loader.clearDiskCache();
            } else {
                loader.clearMemoryCache();
            }
        }
    }
}
