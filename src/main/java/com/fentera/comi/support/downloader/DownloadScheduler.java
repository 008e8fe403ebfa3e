/*
 * Runs offline episode downloads one entity at a time on the main looper. startDownloads submits a
 * DownInfoTask for each entity in status 0, or in status 1 with its info fetched, and then posts
 * message 100. Message 100 picks the status-1 entity with resources and the lowest dbId,
 * preferring the comic picked last, and hands it to the EpDownloaderManager. Message 101 reposts
 * itself each second while running, to turn the byte delta into a speed and notify listeners. A
 * finished info task, cancelEntity and the manager's onDownloadsChanged each post 100 again, so
 * every pick runs on the handler.
 */
package com.fentera.comi.support.downloader;

import android.os.Message;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.StaticHandler.StaticHandlerListener;

public class DownloadScheduler implements DownInfoTask.DownInfoTaskListener, EpDownloaderManager.EpDownloaderManagerListener {
    EpDownloaderManager downloaderManager = new EpDownloaderManager();
    OfflineDownloader offlineDownloader;

    StaticHandler handler;
    /**
     * Set true by a successful pick and false by stopScheduling; the 101 loop checks it before
     * doing anything.
     */
    boolean running = false;

    /**
     * Comic of the last picked entity, so the first pass keeps episodes of the same comic
     * together.
     */
    long currentComicId = 0;

    private StaticHandler.StaticHandlerListener messageListener = new StaticHandler.StaticHandlerListener() {
        @Override
        public final void onMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // pick the next entity to download, preferring the current comic
                    int waitingCount = 0;
                    EpDownloadEntity selectedEntity = null;
                    for (EpDownloadEntity entity : offlineDownloader.entities.values()) {
                        // First pass looks only at ready entities of the current comic; while
                        // currentComicId is still 0, only entities with comicId 0 can match.
                        if (entity.comicId == currentComicId && entity.status == 1 && entity.detail.resources != null && entity.detail.resources.length > 0) {
                            if (selectedEntity == null || entity.dbId < selectedEntity.dbId) {
                                currentComicId = entity.comicId;
                                selectedEntity = entity;
                            }
                        }
                        // Any entity in status 3, the status a picked entity gets below, blocks a
                        // new pick.
                        if (entity.status == 3) {
                            ++waitingCount;
                        }
                    }

                    // Fallback pass over every comic, again taking the lowest dbId.
                    if (selectedEntity == null) {
                        for (EpDownloadEntity entity : offlineDownloader.entities.values()) {
                            if (entity.status == 1 && entity.detail.resources != null && entity.detail.resources.length > 0) {
                                if (selectedEntity == null || entity.dbId < selectedEntity.dbId) {
                                    selectedEntity = entity;
                                    currentComicId = entity.comicId;
                                }
                            }
                        }
                    }

                    // A download starts only when no entity is in status 3 and the manager is
                    // idle; with one status-3 entity, selectedEntity is left unused.
                    if (selectedEntity != null && waitingCount == 0 && downloaderManager.currentEntity == null) {
                        downloaderManager.currentEntity = selectedEntity;
                        // Seeds the byte baseline so that the first speed tick counts only bytes
                        // added after the pick.
                        downloaderManager.currentEntity.detail.lastUpdateTime = downloaderManager.currentEntity.downloadedBytes;
                        downloaderManager.currentEntity.speed = 0;
                        downloaderManager.scheduleDownloads();
                        running = true;

                        Message message = handler.obtainMessage(101);
                        message.sendToTarget();

                        // Status 3 stops later 100 messages from starting a second entity, and
                        // setStatus also clears the resources' fail counts.
                        selectedEntity.setStatus(3);
                    } else if (downloaderManager.currentEntity == null) {
                        // Nothing to start and nothing running, so the speed loop stops.
                        stopScheduling();
                    }
                    break;
                }
                case 101: {
                    // refresh the download speed once per second
                    if (running) {
                        if (downloaderManager.currentEntity != null) {
                            if (downloaderManager.currentEntity.detail.lastUpdateTime == 0) {
                                downloaderManager.currentEntity.detail.lastUpdateTime = downloaderManager.currentEntity.downloadedBytes;
                            }

                            // Bytes added since the last tick; for example 250000 and then 400000
                            // gives a speed of 150000 per second, and a negative delta becomes 0.
                            long addBytes = downloaderManager.currentEntity.downloadedBytes - downloaderManager.currentEntity.detail.lastUpdateTime;
                            if (addBytes < 0) {
                                addBytes = 0;
                            }

                            downloaderManager.currentEntity.detail.lastUpdateTime = downloaderManager.currentEntity.downloadedBytes;
                            downloaderManager.currentEntity.speed = (int)addBytes;

                            for (OfflineDownloader.SimpleOfflineDownloaderListener listener : offlineDownloader.listeners) {
                                listener.onDownloadChanged();
                            }
                        } else {
                            // The manager is idle, so the loop ends; the repost below is still
                            // queued, but it does nothing because running is false.
                            stopScheduling();
                        }

                        Message message = handler.obtainMessage(101);
                        handler.sendMessageDelayed(message, 1 * 1000);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public DownloadScheduler(OfflineDownloader downloader) {
        offlineDownloader = downloader;
        // Every message, and so every pick and speed tick, is handled on the main thread.
        handler = new StaticHandler(ComiApplication.instance.getMainLooper(), messageListener);

        downloaderManager.listener = this;
    }

    @Override
    public final void onFinished() {
        postRefresh();
    }

    public final void cancelEntity(EpDownloadEntity entity) {
        // Only the entity now downloading needs stopping; equals compares comicId and epId.
        if (downloaderManager.currentEntity != null && downloaderManager.currentEntity.equals(entity)) {
            downloaderManager.stop();
            postRefresh();
        }
    }

    public final void startDownloads() {
        for (EpDownloadEntity entity : offlineDownloader.entities.values()) {
            // Other entities keep their status, and every matching entity gets a fresh info task.
            if (entity.status == 0 || (entity.status == 1 && entity.detail.infoFetched)) {
                entity.setStatus(1);
                DownInfoTask task = new DownInfoTask(entity, this);
                ComiTaskExecutor.getInstance().submit(task);
            }
        }
        postRefresh();
    }

    public final void stopScheduling() {
        running = false;
        // Removes pending speed ticks only; an already queued 100 message still runs.
        handler.removeMessages(101);
    }

    private void postRefresh() {
        handler.obtainMessage(100).sendToTarget();
    }

    @Override
    public final void onDownloadsChanged() {
        postRefresh();
    }
}
