/*
 * Tracks the download of one episode: each resource gets a DownloadItemState whose byte count
 * feeds a running total on the owning DownloadEntity. A static helper maps a resource URL to its
 * file under the download directory. setResourceItems builds the states and credits bytes already
 * downloaded, and updateDownloadedBytes applies later progress; both write to entity, so it must
 * be set first. CleanupTask drops the entity's entry from DataCache.
 */
package com.fentera.comi.offline;

import com.fentera.comi.ApiEndpoints;
import com.fentera.comi.util.FileUtils;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.task.BaseTask;

import java.util.List;

public final class EpDownloadEntityPrivate {
    EpDownloadEntityPrivate() {
        totalSize = 0;
        isStarted = false;
        isFinished = false;
    }

    public boolean isStarted;
    public boolean isFinished;

    public long totalSize;

    public ResouceListJsonData listJsonData;

    public DownloadEntity entity;
    /**
     * One entry per resource, in the same order as the list given to setResourceItems; it stays
     * null until that method runs, and updateDownloadedBytes ignores calls while it is null.
     */
    public DownloadItemState[] items;

    public static final class DownloadItemState {
        public int retryCount = 0;
        public int maxRetries = 0;
        /**
         * Last byte count reported for this item; updateDownloadedBytes measures each new report
         * against it.
         */
        long bytes;
        public ResourceItemInfo info;
    }

    public static final class CleanupTask extends BaseTask {
        DownloadEntity entity;
        CleanupTask(DownloadEntity entity) {
            this.entity = entity;
        }

        @Override
        protected final void execute() {
            DataCache.remove(entity.getKey());
            entity = null;
        }
    }

    public static String buildImagePath(long comicId, long epId, String url) {
        if (!StringUtils.isEmpty(url) && url.startsWith("file://")) {
            return url;
        }

        String dirPath = FileUtils.join(FileUtils.join(ApiEndpoints.getDownloadDir(), String.valueOf(comicId)), String.valueOf(epId));

        // strip the file extension before building the file name
        if (!StringUtils.isEmpty(url) && url.endsWith(".jpg")) {
            url = url.substring(0, url.length() - 4);
        } else if (!StringUtils.isEmpty(url) && url.endsWith("")) {
            url = url.substring(0, url.length() - 5);
        } else if (!StringUtils.isEmpty(url) && url.endsWith("")) {
            url = url.substring(0, url.length() - 4);
        }

        String name = StringUtils.isEmpty(url) ||
                url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("file://")
                ? StringUtils.encodeUrl(url) : url;

        return FileUtils.join(dirPath, name);
    }

    /**
     * Stores newByte as the item's count and adds only a positive change to
     * entity.downloadedBytes: an item at 100 reported at 250 adds 150, and a later report of 200
     * adds nothing but still sets the item to 200. Out-of-range indexes are ignored.
     */
    final void updateDownloadedBytes(int index, long newByte) {
        if (items == null)
            return;

        if (index < items.length && index >= 0) {
            long deltaByte = newByte - items[index].bytes;
            items[index].bytes = newByte;
            if (deltaByte > 0) {
                this.entity.downloadedBytes += deltaByte;
            }
        }
    }

    public final void setResourceItems(List<ResourceItemInfo> items) {
        if (items == null)
            return;

        // Replaces any earlier state array; isFinished stays true only if every item is already
        // downloaded, so an empty list also sets the entity to status 4.
        this.items = new DownloadItemState[items.size()];
        boolean isFinished = true;
        for (int i = 0; i < this.items.length; ++i) {
            ResourceItemInfo info = items.get(i);
            this.items[i] = new DownloadItemState();
            this.items[i].info = info;
            if (!info.mHaveDownend) {
                isFinished = false;
            } else {
                updateDownloadedBytes(i, info.mDownEndbytes);
            }
        }

        if (isFinished) {
            this.entity.updateStatus(4);
        }
    }


    public static class ResouceListJsonData implements IUnProguardComi {
        public List<ResourceItemInfo> resouce_list;
    }

    public static class ResourceItemInfo implements IUnProguardComi {
        public static final int TYPE_IMAGE = 0x0000_0000;
        public static final int TYPE_SOUND = 0x0000_0001;

        public ResourceItemInfo(String url, int type) {
            this.mUrl = url;
            this.mType = type;
        }

        public String mUrl;
        public int mType;
        public long mDownEndbytes = 0;
        public boolean mHaveDownend = false;

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof ResourceItemInfo))
                return false;

            // Equality and hashCode use only mUrl, so entries with the same URL but a different
            // type or progress match; mUrl must be non-null here.
            return ((ResourceItemInfo) obj).mUrl.equals(this.mUrl);
        }

        @Override
        public int hashCode() {
            return this.mUrl.hashCode();
        }
    }
}
