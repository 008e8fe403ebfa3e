package com.fentera.comi.support.downloader;

import com.fentera.comi.task.ComiTaskExecutor;

/**
 * Downloads the resources of currentEntity, keeping at most 3 running at once.
 */
public class EpDownloaderManager {

    EpDownloaderManager$EpDownloaderManagerListener listener;
    EpDownloadEntity            currentEntity;

    private EpDownloaderManager$ResourceDownTask$FrameDownTaskListener frameListener = new EpDownloaderManager$ResourceDownTask$FrameDownTaskListener() {
        @Override
        public final void onResourceFailed(int frameIndex) {
            // Callbacks that arrive after stop or completion are dropped, because currentEntity is
            // then null.
            if (currentEntity != null) {
                currentEntity.detail.resources[frameIndex].state = 0;
                ++ (currentEntity.detail.resources[frameIndex].failCount);

                scheduleDownloads();
            }
        }

        @Override
        public final void onResourceFinished(int frameIndex, long bytes) {
            if (currentEntity != null) {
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
            // All resource tasks of one episode share this key so stop can cancel them together.
            key = "com.fentera.comi.support.downloader.ResourceDownTask" + currentEntity.comicId + currentEntity.epId;
        }

        return key;
    }

    public final void stop() {
        ComiTaskExecutor.getLowPriorityInstance().cancelByKey(taskKey());

        // Requires currentEntity to be set. All resources go back to pending so a later run
        // restarts them.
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
            EpDownloadEntityPrivate$ResourceDownInfo info = currentEntity.detail.resources[i];

            if (info.state == 1) {
                downloadingFrames++;
            } else if (info.state == 2) {
                finishedFrames++;
            }

            // A resource is treated as given up once it has failed more than 3 times, that is, on
            // its 4th failure.
            if (info.failCount > 3) {
                pendingFrames++;
            }
        }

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

        // When every resource is either finished or given up, the episode is marked -1.
        if (finishedFrames + pendingFrames == currentEntity.detail.resources.length) {
            // no pending resource
            currentEntity.setStatus(-1);
            currentEntity = null;

            if (listener != null) {
                listener.onDownloadsChanged();
            }
            return;
        }

        // At most 3 concurrent resource tasks. For example, with 1 running, up to 2 more are
        // started.
        if (downloadingFrames < 3) {
            for (int i = 0; i < currentEntity.detail.resources.length; ++i) {
                EpDownloadEntityPrivate$ResourceDownInfo info = currentEntity.detail.resources[i];

                if (info.state == 0 && downloadingFrames < 3 && info.failCount <= 3) {
                    info.state = 1;
                    downloadingFrames++;

                    EpDownloaderManager$ResourceDownTask task = new EpDownloaderManager$ResourceDownTask(i, info, EpDownloadEntityPrivate.getResourcePath(currentEntity.comicId, currentEntity.epId, info.url));
                    task.key = taskKey();
                    task.listener = frameListener;
                    ComiTaskExecutor.getLowPriorityInstance().submit(task);
                }
            }
        }
    }
}
