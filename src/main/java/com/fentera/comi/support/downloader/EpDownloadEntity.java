/*
 * Holds one episode download: its ids, status, byte counts and speed, plus a detail object with
 * the per-resource slots. setStatus notifies the OfflineDownloader listeners and submits a
 * background save of toDbData, but only when the value changes. loadFromDbData rebuilds the entity
 * from a saved row and writes status directly, with neither step. Equality is decided by the pair
 * of comicId and epId.
 */
package com.fentera.comi.support.downloader;

import com.fentera.comi.data.db.ComicDownloadData;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.ComiParser;

public class EpDownloadEntity {

    public long     comicId;
    public long     epId;

    /**
     * Database row id; the scheduler starts the lowest dbId first, so it sets the download order.
     */
    public long     dbId;
    public int      status;
    public long     downloadedBytes;
    public long     totalBytes;
    public int      speed;
    /**
     * Set from System.currentTimeMillis when every resource has finished, and stored in the row.
     */
    public long     finishTime = 0;

    DownloadEntityKey   key;
    EpDownloadEntityPrivate detail = new EpDownloadEntityPrivate();

    EpDownloadEntity(long comicId_, long epId_) {
        comicId = comicId_;
        epId = epId_;
        status = 0;

        key = new DownloadEntityKey(comicId, epId);

        // This back-reference lets detail call setStatus and add to downloadedBytes.
        detail.entity = this;
    }

    final ComicDownloadData   toDbData() {
        ComicDownloadData data = new ComicDownloadData();
        data.setComic_id(comicId);
        data.setEp_id(epId);
        data.setStatus(status);
        // Resources are saved only as listData; slot states and fail counts go into no column of
        // the row.
        data.setFrameinfo(ComiParser.toJson(detail.listData));
        data.setTotalbytes(totalBytes);
        data.setFinish_time(finishTime);

        return data;
    }

    public final void setStatus(int value) {
        // Setting the same value does nothing: no listener is called and nothing is saved.
        if (status != value) {
            status = value;

            // Entering status 3 or 1 clears every fail count, so resources past the three-failure
            // limit are tried again.
            if (status == 3 || status == 1) {
                if (detail.resources != null) {
                    for (EpDownloadEntityPrivate.ResourceDownInfo info : detail.resources) {
                        if (info != null) {
                            info.failCount = 0;
                        }
                    }
                }
            }

            for (OfflineDownloader.SimpleOfflineDownloaderListener listener : OfflineDownloader.getInstance().listeners) {
                listener.onEntityUpdated(this);
            }

            // The save runs as a separate task, after the listeners have been told.
            EpDownloadEntityPrivate.EpEntitySaveTask saveTask = new EpDownloadEntityPrivate.EpEntitySaveTask(this);
            ComiTaskExecutor.getInstance().submit(saveTask);
        }
    }

    final boolean loadFromDbData(ComicDownloadData data) {
        if (data == null || comicId != data.getComic_id() || epId != data.getEp_id()) {
            return false;
        }

        boolean succeed = false;

        do {
            EpDownloadEntityPrivate.ResouceListJsonData jsonData = ComiParser.fromJson(data.getFrameinfo(), EpDownloadEntityPrivate.ResouceListJsonData.class);
            if (jsonData == null || jsonData.resouce_list == null) {
                break;
            }

            // A row saved in status 3 or 1 loads as 2, so it comes back as neither downloading nor
            // queued.
            if (data.getStatus() == 3 || data.getStatus() == 1) {
                status = 2;
            } else {
                status = data.getStatus();
            }

            finishTime = data.getFinish_time();

            detail.listData = jsonData;
            // Can change the status through setStatus, for example to 4 when every item is marked
            // as downloaded.
            detail.setResourceList(jsonData.resouce_list);
            totalBytes = data.getTotalbytes();
            dbId = data.getId();

            succeed = true;
        } while (false);

        return succeed;
    }

    public final int countFinishedResources() {
        int finished = 0;
        if (detail != null && detail.resources != null) {
            for (EpDownloadEntityPrivate.ResourceDownInfo info : detail.resources) {
                // State 2 is set by the manager when a resource task reports completion.
                if (info.state == 2) {
                    ++finished;
                }
            }
        }
        return finished;
    }

    public final int countResources() {
        if (detail != null && detail.resources != null) {
            return detail.resources.length;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null && obj instanceof EpDownloadEntity) {
            EpDownloadEntity an = (EpDownloadEntity)obj;
            if (an.comicId == comicId && an.epId == epId) {
                result = true;
            }
        }

        return result;
    }
}
