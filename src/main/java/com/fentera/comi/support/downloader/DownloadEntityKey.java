/*
 * Value key made of two long ids for use in hash maps: two keys are equal when both ids match, and
 * the hash folds both halves of each id.
 */
package com.fentera.comi.support.downloader;

public class DownloadEntityKey {
    private long firstId;
    private long secondId;
    public DownloadEntityKey(final long firstId, final long secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof DownloadEntityKey) {
            DownloadEntityKey key = (DownloadEntityKey) o;
            if (key.firstId == this.firstId && key.secondId == this.secondId) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Each long adds its low then high 32 bits, with 31 as the multiplier; for ids (1, 2) the
        // steps give 1, 31, 963 and 29853.
        int result = (int)firstId;
        result = 31 * result + (int)(firstId >>> 32);
        result = 31 * result + (int)secondId;
        result = 31 * result + (int)(secondId >>> 32);
        return result;
    }
}
