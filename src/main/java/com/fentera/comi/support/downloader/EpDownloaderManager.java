/*
 * Downloads the resources of one entity at a time, the currentEntity set by the scheduler, with up
 * to three resource tasks on the low-priority executor. scheduleDownloads recounts the slot states
 * after each finish or failure, then marks the entity done, marks it stuck, or starts more pending
 * resources. Task events return through frameListener, which updates byte counts and slot states
 * and then reschedules. Clearing currentEntity calls the listener's onDownloadsChanged so the
 * scheduler can pick the next entity. All tasks of one entity share a key built from comicId and
 * epId, and stop uses that key to cancel them.
 */
package com.fentera.comi.support.downloader;

import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.Configs;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.HttpDownloader;
import com.fentera.comi.toolbox.FileTool;

public class EpDownloaderManager {

    EpDownloaderManager.EpDownloaderManagerListener listener;
    EpDownloadEntity            currentEntity;

    private EpDownloaderManager.ResourceDownTask.FrameDownTaskListener frameListener = new EpDownloaderManager.ResourceDownTask.FrameDownTaskListener() {
        @Override
        public final void onResourceFailed(int frameIndex) {
            if (currentEntity != null) {
                // A failure puts the slot back to pending and counts it; after the fourth failure,
                // scheduleDownloads stops retrying it.
                currentEntity.detail.resources[frameIndex].state = 0;
                ++ (currentEntity.detail.resources[frameIndex].failCount);

                scheduleDownloads();
            }
        }

        @Override
        public final void onResourceFinished(int frameIndex, long bytes) {
            if (currentEntity != null) {
                // The final byte count is applied before the slot is marked finished, so
                // downloadedBytes includes the last chunk.
                currentEntity.detail.updateResourceBytes(frameIndex, bytes);

                currentEntity.detail.resources[frameIndex].state = 2; // finished;
                scheduleDownloads();
            }
        }

        @Override
        public final void onResourceProgress(int frameIndex, long bytes) {
            if (currentEntity != null) {
                currentEntity.detail.updateResourceBytes(frameIndex, bytes);
            }
        }
    };

    private String taskKey() {
        String key = null;

        if (currentEntity != null) {
            // Every task of the entity shares this key; comic 12, episode 7 gives the class path
            // followed by '127'.
            key = "com.fentera.comi.support.downloader.ResourceDownTask" + currentEntity.comicId + currentEntity.epId;
        }

        return key;
    }

    public final void stop() {
        // Cancels the entity's tasks by key and then resets every slot to pending, so a later run
        // starts them again.
        ComiTaskExecutor.getLowPriorityInstance().cancelByKey(taskKey());

        for (int i = 0; i < currentEntity.detail.resources.length; ++i) {
            currentEntity.detail.resources[i].state = 0;
        }

        currentEntity = null;
    }

    final void scheduleDownloads() {
        if (currentEntity == null) {
            return;
        }

        if (currentEntity.detail.allResourcesDone) {
            currentEntity = null;

            if (listener != null) {
                listener.onDownloadsChanged();
            }
            return;
        }

        int pendingFrames = 0;
        int downloadingFrames = 0;
        int finishedFrames = 0;


        for (int i = 0; i < currentEntity.detail.resources.length; ++i) {
            EpDownloadEntityPrivate.ResourceDownInfo info = currentEntity.detail.resources[i];

            if (info.state == 1) {
                downloadingFrames++;
            } else if (info.state == 2) {
                finishedFrames++;
            }

            // A resource that failed more than three times counts as given up, whatever its state.
            if (info.failCount > 3) {
                pendingFrames++;
            }
        }

        // Every resource is finished, so the entity gets a finish time and status 4 and is
        // released.
        if (finishedFrames == currentEntity.detail.resources.length) {
            new StringBuilder("scheduleFrameDown change to finish: ").append(currentEntity.epId).append(", epid:").append(currentEntity.epId);
            currentEntity.finishTime = System.currentTimeMillis();
            currentEntity.setStatus(4);

            currentEntity.speed = 0;
            currentEntity = null;

            if (listener != null) {
                listener.onDownloadsChanged();
            }
            return;
        }

        // Every resource is either finished or given up, for example 10 resources with 8 finished
        // and 2 failed four times, so the entity gets status -1 and is released.
        if (finishedFrames + pendingFrames == currentEntity.detail.resources.length) {
            // no pending resource
            currentEntity.setStatus(-1);
            currentEntity = null;

            if (listener != null) {
                listener.onDownloadsChanged();
            }
            return;
        }

        // Fills free slots, up to three at once, with pending resources under the failure limit,
        // in index order.
        if (downloadingFrames < 3) {
            for (int i = 0; i < currentEntity.detail.resources.length; ++i) {
                EpDownloadEntityPrivate.ResourceDownInfo info = currentEntity.detail.resources[i];

                if (info.state == 0 && downloadingFrames < 3 && info.failCount <= 3) {
                    info.state = 1;
                    downloadingFrames++;

                    // Each task carries its index so its callbacks can find its slot.
                    EpDownloaderManager.ResourceDownTask task = new EpDownloaderManager.ResourceDownTask(i, info, EpDownloadEntityPrivate.getResourcePath(currentEntity.comicId, currentEntity.epId, info.url));
                    task.key = taskKey();
                    task.listener = frameListener;
                    ComiTaskExecutor.getLowPriorityInstance().submit(task);
                }
            }
        }
    }

    public static interface EpDownloaderManagerListener {
        void onDownloadsChanged();
    }

    static class ResourceDownTask extends ComiTaskBase implements HttpDownloader.HttpDownloaderListener {

        private String localPath;
        private String url;
        private int index;

        private long downloadedBytes;

        EpDownloaderManager.ResourceDownTask.FrameDownTaskListener listener;

        public ResourceDownTask(int index, EpDownloadEntityPrivate.ResourceDownInfo info, String localPath) {
            this.url = info.url;
            this.index = index;
            this.localPath = localPath;
        }

        @Override
        protected final void doWork() {
            String url = this.url;

            // A file already at the target path counts as finished without a download, reporting 0
            // bytes.
            if (FileTool.isFileExists(localPath)) {
                sendEvent(499);
            } else {
                // download to a temporary file first, then move it into place
                String tempPath = localPath + ".don";
                boolean downResult = download(Configs.getDownloadUrl(url), tempPath, this);

                new StringBuilder("down resource: ").append(Configs.getDownloadUrl(url)).append(" result: ").append(downResult);
                if (downResult) {
                    // The file is moved into place only after success, so a partial download stays
                    // in the .don file.
                    FileTool.renameFile(tempPath, localPath);
                    sendEvent(499);
                } else {
                    sendEvent(498);
                }
            }
        }

        @Override
        public final void onProgress(long bytes) {
            downloadedBytes = bytes;
            // Progress values are running totals, passed on as event 501.
            sendEvent(501);
        }

        @Override
        public final void onEvent(ComiTaskEvent event) {
            // Event 499 follows success or an existing file; the listener is cleared after it.
            if (event.type == 499) {
                listener.onResourceFinished(index, downloadedBytes);
                listener = null;
            } else if (event.type == 501) {
                listener.onResourceProgress(index, downloadedBytes);
            } else if (event.type == 498) {
                listener.onResourceFailed(index);
            }
        }

        public static interface FrameDownTaskListener {
            void onResourceFinished(int frameIndex, long bytes);
            void onResourceProgress(int frameIndex, long bytes);
            void onResourceFailed(int frameIndex);
        }
    }
}
