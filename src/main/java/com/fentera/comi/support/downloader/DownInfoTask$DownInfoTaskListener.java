package com.fentera.comi.support.downloader;

/**
 * Called once when DownInfoTask has finished, whether it succeeded or failed.
 */
public interface DownInfoTask$DownInfoTaskListener {
    public void onFinished();
}
