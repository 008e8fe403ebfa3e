package com.fentera.comi.support.downloader;

/**
 * Callbacks from one resource task, identified by its index in the resources array.
 */
public interface EpDownloaderManager$ResourceDownTask$FrameDownTaskListener {
    void onResourceFinished(int frameIndex, long bytes);
    void onResourceProgress(int frameIndex, long bytes);
    void onResourceFailed(int frameIndex);
}
