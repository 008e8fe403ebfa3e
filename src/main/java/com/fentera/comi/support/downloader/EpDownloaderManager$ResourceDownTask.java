package com.fentera.comi.support.downloader;

import com.fentera.comi.Configs;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.HttpDownloader$HttpDownloaderListener;
import com.fentera.comi.toolbox.FileTool;

/**
 * Downloads a single resource. Results are delivered through sendEvent, then onEvent: 499
 * finished, 498 failed, 501 progress.
 */
class EpDownloaderManager$ResourceDownTask extends ComiTaskBase implements HttpDownloader$HttpDownloaderListener {

    private String localPath;
    private String url;
    private int index;

    private long downloadedBytes;

    EpDownloaderManager$ResourceDownTask$FrameDownTaskListener listener;

    public EpDownloaderManager$ResourceDownTask(int index, EpDownloadEntityPrivate$ResourceDownInfo info, String localPath) {
        this.url = info.url;
        this.index = index;
        this.localPath = localPath;
    }

    @Override
    protected final void doWork() {
        String url = this.url;

        // An existing file counts as finished without downloading. downloadedBytes then stays 0.
        if (FileTool.isFileExists(localPath)) {
            sendEvent(499);
        } else {
            // download to a temporary file first, then move it into place
            String tempPath = localPath + ".don";
            boolean downResult = download(Configs.getDownloadUrl(url), tempPath, this);

            new StringBuilder("down resource: ").append(Configs.getDownloadUrl(url)).append(" result: ").append(downResult);
            if (downResult) {
                // Renaming only after success keeps partial files out of localPath, so the
                // existence check above stays meaningful.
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
        sendEvent(501);
    }

    @Override
    public final void onEvent(ComiTaskEvent event) {
        if (event.type == 499) {
            listener.onResourceFinished(index, downloadedBytes);
            // Cleared after finishing, so a later event would dereference null.
            listener = null;
        } else if (event.type == 501) {
            listener.onResourceProgress(index, downloadedBytes);
        } else if (event.type == 498) {
            listener.onResourceFailed(index);
        }
    }
}
