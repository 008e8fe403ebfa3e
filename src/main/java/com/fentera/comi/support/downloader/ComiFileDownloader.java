package com.fentera.comi.support.downloader;

import com.fentera.comi.Configs;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.FileDownloadTask;
import com.fentera.comi.task.business.FileDownloadTask.FileDownloadListener;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.HashMap;

public class ComiFileDownloader implements FileDownloadTask.FileDownloadListener {
    private static ComiFileDownloader instance = null;
    /**
     * Maps each running download to the listeners waiting on it; a non-empty list means a task is
     * already running for that entity.
     */
    public HashMap<ComiFileDownloader.DownloadEntity, ArrayList<FileDownloadTask.FileDownloadListener>> listenersByEntity;
    private ComiFileDownloader() {
        listenersByEntity  = new HashMap<ComiFileDownloader.DownloadEntity, ArrayList<FileDownloadTask.FileDownloadListener>>();
    }

    /**
     * Creates the single instance on first use, checking again inside the class lock so two first
     * callers get the same object.
     */
    public static ComiFileDownloader getInstance() {
        if (instance == null) {
            synchronized (ComiFileDownloader.class) {
                if (instance == null) {
                    instance = new ComiFileDownloader();
                }
            }
        }
        return instance;
    }

    public final void startDownload(String url, String localPath, boolean reportOnProgress, FileDownloadTask.FileDownloadListener listener) {
        // A request with an empty url or path, or with no listener, is dropped without any
        // callback.
        if (TextTool.isEmpty(url) || TextTool.isEmpty(localPath) || listener == null) {
            return;
        }
        url = Configs.getRealUrl(url);
        // A file url is never downloaded: the listener gets success if that file exists with data,
        // otherwise failure.
        if (url.startsWith("file://")) {
            if (FileTool.isFileExists(url) && FileTool.getFileLength(url) > 0) {
                listener.onDownloadSuccess(url, localPath);
            } else {
                listener.onDownloadFailed(url, localPath);
            }
        } else if (FileTool.isFileExists(localPath) && FileTool.getFileLength(localPath) > 0) {
            // A non-empty file already at localPath counts as done; a zero-length file there is
            // downloaded again.
            listener.onDownloadSuccess(url, localPath);
        } else {
            ComiFileDownloader.DownloadEntity entity = new ComiFileDownloader.DownloadEntity(url, localPath);
            ArrayList<FileDownloadTask.FileDownloadListener> listeners = listenersByEntity.get(entity);
            if (listeners != null && listeners.size() > 0 ) {
                new StringBuilder("already have download : ").append(url).append(", localpath:").append(localPath);
                // a download of this entity is running, just wait for its result
                listeners.add(listener);
            } else {
                listeners = new ArrayList<FileDownloadTask.FileDownloadListener>();
                listeners.add(listener);
                listenersByEntity.put(entity, listeners);
                new StringBuilder("start real download : ").append(url).append(", localpath:").append(localPath);
                FileDownloadTask downloadTask = new FileDownloadTask(url, localPath);
                // Callbacks come back to this object, which finds the waiters by the url and
                // localPath the task reports, so the task must report the same url and path it was
                // created with.
                downloadTask.key = url;
                downloadTask.listener = this;
                downloadTask.reportProgress = reportOnProgress;
                // Downloads run on the low-priority executor.
                ComiTaskExecutor.getLowPriorityInstance().submit(downloadTask);
            }
        }
    }
    // -----------------------------------------------------------------------------------------------------------------------
    // FileDownloadListener interface
    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public final void onDownloadSuccess(String url, String localPath) {
        // Tells each waiter in the order they joined, then drops the entry; a success for an
        // entity with no entry is ignored.
        ComiFileDownloader.DownloadEntity entity = new ComiFileDownloader.DownloadEntity(url, localPath);
        ArrayList<FileDownloadTask.FileDownloadListener> listeners = listenersByEntity.get(entity);
        if (listeners != null) {
            for (FileDownloadTask.FileDownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onDownloadSuccess(url, localPath);
                }
            }
            listenersByEntity.remove(entity);
        }
    }

    @Override
    public final void onDownloadProgress(String url, String localPath, long progress) {
        // Progress is forwarded without removing the entry, so a listener that joins mid-download
        // sees only later progress.
        ComiFileDownloader.DownloadEntity entity = new ComiFileDownloader.DownloadEntity(url, localPath);
        ArrayList<FileDownloadTask.FileDownloadListener> listeners = listenersByEntity.get(entity);
        if (listeners != null) {
            for (FileDownloadTask.FileDownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onDownloadProgress(url, localPath, progress);
                }
            }
        }
    }

    @Override
    public final void onDownloadFailed(String url, String localPath) {
        // A failure also removes the entry, before the waiters are told, so the next request for
        // the entity (one made from a waiter's onDownloadFailed too) retries.
        ComiFileDownloader.DownloadEntity entity = new ComiFileDownloader.DownloadEntity(url, localPath);
        ArrayList<FileDownloadTask.FileDownloadListener> listeners = listenersByEntity.remove(entity);
        if (listeners != null) {
            for (FileDownloadTask.FileDownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onDownloadFailed(url, localPath);
                }
            }
        }
    }

    /**
     * Map key for listenersByEntity: two entities are equal when both url and localPath match, and
     * the hash is the sum of the two string hashes, which keeps it consistent with equals. Both
     * fields must be non-null, since equals and hashCode call methods on them.
     */
    public static class DownloadEntity {
        public String url;
        public String localPath;
        public DownloadEntity(String url, String localPath) {
            this.url = url;
            this.localPath = localPath;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj != null && obj instanceof ComiFileDownloader.DownloadEntity) {
                ComiFileDownloader.DownloadEntity anotherObj = (ComiFileDownloader.DownloadEntity) obj;
                if (anotherObj.url.equals(url) && anotherObj.localPath.equals(localPath)) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return (url.hashCode() + localPath.hashCode());
        }
    }
}
