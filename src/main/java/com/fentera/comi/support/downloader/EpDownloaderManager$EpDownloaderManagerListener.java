package com.fentera.comi.support.downloader;

/**
 * Told when the manager drops its current entity, so the next one can be chosen.
 */
public interface EpDownloaderManager$EpDownloaderManagerListener {
    void onDownloadsChanged();
}
