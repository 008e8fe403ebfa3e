/*
 * Sets up process-wide state when the application is created: it publishes the application object
 * and its context through static fields, then configures the image loader's disk cache. Code that
 * reads ComiApplication.context must run after onCreate, since both fields are null until then.
 */
package com.fentera.comi;

import android.app.Application;
import android.content.Context;

import com.fentera.comi.toolbox.FileTool;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The manifest's Application: holds the static context that the program's classes read, and sets up
 * the image loader before any screen displays an image. The database (ComiDB) opens on first use and
 * the account starts from MainActivity (ComiAccount.init()).
 */
public class ComiApplication extends Application {

    /**
     * Assigned in onCreate; null before the application is created.
     */
    public static ComiApplication instance = null;
    /**
     * The application context, not an activity, so holding it statically does not keep a screen
     * alive.
     */
    public static Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Guards against initialising the shared ImageLoader twice in the same process; the cache
        // folder comes from FileTool.getCacheDirPath.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .diskCache(new UnlimitedDiskCache(new File(FileTool.getCacheDirPath()))).build());
        }
    }
}
