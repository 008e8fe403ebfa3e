/*
 * Keeps the per-resource side of an episode download and maps resource URLs to files in a
 * comicId/epId folder under the download directory. setResourceList turns the saved item list into
 * ResourceDownInfo slots, adds the bytes already downloaded to the owning entity and sets its
 * status from whether every item ended. updateResourceBytes turns absolute byte reports into
 * increments of entity.downloadedBytes. The nested JSON classes are the saved form, and
 * EpEntitySaveTask writes an entity's row from a task.
 */
package com.fentera.comi.support.downloader;

import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;

import java.io.File;
import java.io.IOException;
import java.util.List;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.data.model.ComiGsonDataBase;

public class EpDownloadEntityPrivate {

    public static String getEpDir(long comicId, long epId) {
        String path = FileTool.joinPath(Configs.getDownloadDir(), String.valueOf(comicId));
        path = FileTool.joinPath(path, String.valueOf(epId));
        return path;
    }

    public static String getResourcePath(long comicId, long epId, String url) {
        if (TextTool.isEmpty(url) == false && url.startsWith("file://")) {
            // local file
            return url;
        }

        String path = FileTool.joinPath(Configs.getDownloadDir(), String.valueOf(comicId));
        path = FileTool.joinPath(path, String.valueOf(epId));

        if (TextTool.isEmpty(url) == false && url.endsWith(".jpg")) {
            url = url.substring(0, url.length() - 4);
        }
        if (TextTool.isEmpty(url) == false && url.endsWith(".mp3")) {
            url = url.substring(0, url.length() - 4);
        }
        if (TextTool.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            url = TextTool.md5Hex(url);
        }
        String resourcePath = FileTool.joinPath(path, url);
        // If the joined path resolves outside the episode folder, as a name with '../' parts can,
        // the name is replaced by its md5 hex.
        if (!isInsideDir(path, resourcePath)) {
            resourcePath = FileTool.joinPath(path, TextTool.md5Hex(url));
        }
        return resourcePath;
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator after the base keeps a sibling from passing, for example base /d/12
            // against /d/123/x; a path that can't be resolved counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holds downloadedBytes as of the scheduler's last speed tick, not a time.
     */
    public long                    lastUpdateTime = 0;
    public EpDownloadEntity        entity;
    public EpDownloadEntityPrivate.ResouceListJsonData     listData;

    /**
     * The index matches the item list and the frame index that download tasks report.
     */
    public EpDownloadEntityPrivate.ResourceDownInfo[]   resources;
    public boolean infoFetched = false;
    /**
     * When true, the manager drops the entity without scheduling anything.
     */
    public boolean allResourcesDone = false;
    public boolean deleted = false;

    EpDownloadEntityPrivate() {
    }

    final void updateResourceBytes(int index, long currentBytes) {
        if (resources != null) {
            // Reports are running totals for each resource, so only the increase over lastBytes is
            // added; 300 and then 800 adds 500, while a smaller report resets lastBytes and
            // subtracts nothing.
            long addBytes = currentBytes - resources[index].lastBytes;
            resources[index].lastBytes = currentBytes;

            if (addBytes > 0) {
                entity.downloadedBytes += addBytes;
            }
        }
    }

    public final void setResourceList(List<EpDownloadEntityPrivate.ResourceItemInfo> infoList) {
        if (infoList == null) {
            return;
        }

        // Rebuilds every slot with state 0 and fail count 0, which replaces any earlier progress.
        resources = new EpDownloadEntityPrivate.ResourceDownInfo[infoList.size()];
        boolean ended = true;

        for (int i = 0; i < resources.length; ++i) {
            EpDownloadEntityPrivate.ResourceItemInfo itemInfo = infoList.get(i);
            resources[i] = new EpDownloadEntityPrivate.ResourceDownInfo();
            resources[i].url = itemInfo.mUrl;

            if (itemInfo.mHaveDownend) {
                // An item marked as downloaded adds its saved byte count once, since lastBytes
                // starts at 0.
                updateResourceBytes(i, itemInfo.mDownEndbytes);
            } else {
                ended = false;
            }
        }

        do {
            // An empty list also counts as ended, so it sets status 4.
            if (ended) {
                entity.setStatus(4);
            }

            // An entity already in status 4 whose list now has an unfinished item moves to -2.
            if (entity.status == 4 && !ended) {
                entity.setStatus(-2);
            }
        } while(false);
    }

    public static class EpEntitySaveTask extends ComiTaskBase {
        EpDownloadEntity entity;

        EpEntitySaveTask(EpDownloadEntity entity) {
            this.entity = entity;
        }

        @Override
        protected final void doWork() {
            ComiDB.saveComicDownload(entity.toDbData());
            // Drops the reference once the row is saved.
            entity = null;
        }
    }

    public static class ResourceDownInfo {
        public int state = 0;        // 0:pending; 1:downloading; 2:finished
        public int failCount = 0;
        public String url;

        long lastBytes;     // last reported byte count, used to add only the new bytes
    }

    public static class ResouceListJsonData implements ComiGsonDataBase {
        public List<EpDownloadEntityPrivate.ResourceItemInfo> resouce_list;
    }

    public static class ResourceItemInfo implements ComiGsonDataBase {
        public String mUrl;
        public long mDownEndbytes = 0;
        public boolean mHaveDownend = false;

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof EpDownloadEntityPrivate.ResourceItemInfo) {
                // Items compare and hash by mUrl alone.
                return ((EpDownloadEntityPrivate.ResourceItemInfo) o).mUrl.equals(mUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return mUrl.hashCode();
        }
    }
}
