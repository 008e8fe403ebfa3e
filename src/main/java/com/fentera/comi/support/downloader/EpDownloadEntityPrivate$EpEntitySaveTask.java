package com.fentera.comi.support.downloader;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.task.ComiTaskBase;

/**
 * Persists one entity to the database off the calling thread.
 */
public class EpDownloadEntityPrivate$EpEntitySaveTask extends ComiTaskBase {
    EpDownloadEntity entity;

    EpDownloadEntityPrivate$EpEntitySaveTask(EpDownloadEntity entity) {
        this.entity = entity;
    }

    @Override
    protected final void doWork() {
        ComiDB.saveComicDownload(entity.toDbData());
        // Releases the entity so the task does not keep it alive.
        entity = null;
    }
}
