package com.fentera.comi.support.downloader;

/**
 * Map key for one download. Two entities are equal when both url and localPath match; neither may
 * be null.
 */
public class ComiFileDownloader$DownloadEntity {
    public String url;
    public String localPath;
    public ComiFileDownloader$DownloadEntity(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof ComiFileDownloader$DownloadEntity) {
            ComiFileDownloader$DownloadEntity anotherObj = (ComiFileDownloader$DownloadEntity) obj;
            if (anotherObj.url.equals(url) && anotherObj.localPath.equals(localPath)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The sum stays consistent with equals, but swapping the two strings gives the same hash.
        return (url.hashCode() + localPath.hashCode());
    }
}
