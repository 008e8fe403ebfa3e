package com.fentera.comi.support.downloader;

public class EpDownloadEntityPrivate$ResourceDownInfo {
    public int state = 0;        // 0:pending; 1:downloading; 2:finished
    public int failCount = 0;
    public String url;

    /**
     * Baseline for updateResourceBytes.
     */
    long lastBytes;     // last reported byte count, used to add only the new bytes
}
