/*
 * Wraps Environment, getExternalFilesDirs and StatFs to give volume roots and their free and total
 * bytes, and deletes the cache folder's children one by one through FileTool. Paired names such as
 * getPrimaryStoragePath and getAvailableSize forward to the same worker. The space queries catch
 * runtime errors and report 0, so a caller cannot tell an unreadable path from a volume with no
 * bytes.
 */
package com.fentera.comi.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.FileTool;

import java.io.File;

/**
 * The storage volumes the offline folder can live on (primary and secondary card), their space,
 * and cleaning of the app's cache folder.
 */
public class CacheCleaner {

    private CacheCleaner() {
    }

    public static String getPrimarySdcardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getPrimaryStoragePath() {
        return getPrimarySdcardPath();
    }

    /** Root of a second card, or null when the device has one volume. */
    public static String getSlaveSdcardPath() {
        Context context = ComiApplication.context;
        // Index 0 is the app folder on the primary volume; index 1, when present, lies on the
        // second card.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            String path = dirs[1].getPath();
            // Trims the app-specific tail, so /storage/ABCD/Android/data/pkg/files becomes
            // /storage/ABCD; if the marker is missing or starts at index 0, the full path is kept.
            int appDir = path.indexOf("/Android/data/");
            return appDir > 0 ? path.substring(0, appDir) : path;
        }
        return null;
    }

    public static String getSecondaryStoragePath() {
        return getSlaveSdcardPath();
    }

    public static long getAvailableSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            // The long cast comes before the multiply so int times int cannot overflow; for
            // example, 1,000,000 free blocks of 4096 bytes is about 4 GB.
            return (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (RuntimeException e) {
            // StatFs throws IllegalArgumentException for a missing or invalid path; that case is
            // reported as 0.
            return 0L;
        }
    }

    public static long getAvailableSize(String path) {
        return getAvailableSpace(path);
    }

    public static long getTotalSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Same long widening as the free-space query, using the total block count.
            return (long) stat.getBlockCount() * stat.getBlockSize();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** The offline (download) folder. */
    public static String getOfflineDir() {
        return Configs.getDownloadDir();
    }

    /** Makes sure the offline folder exists before a download. */
    public static void prepare() {
        // mkdirs also creates missing parents and does nothing when the folder already exists; its
        // boolean result is ignored.
        new File(getOfflineDir()).mkdirs();
    }

    /** Deletes everything in the app's cache folder. */
    public static void clean() {
        File[] children = new File(FileTool.getCacheDirPath()).listFiles();
        // listFiles returns null when the folder is missing or not a directory; the cache folder
        // itself is never deleted.
        if (children != null) {
            for (File child : children) {
                FileTool.deleteRecursively(child);
            }
        }
    }
}
