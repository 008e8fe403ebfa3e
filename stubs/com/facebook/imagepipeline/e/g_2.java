// Stand-in for Fresco's image pipeline (obfuscated as g_2): its caches are Universal Image Loader's;
// b_4.a() clears the memory cache, c.a() the disk cache.
package com.facebook.imagepipeline.e;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g_2 {
    public final Cache b_4 = new Cache(false);
    public final Cache c = new Cache(true);

    public static final class Cache {
        private final boolean disk;

        Cache(boolean disk) {
            this.disk = disk;
        }

        public void a() {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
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
