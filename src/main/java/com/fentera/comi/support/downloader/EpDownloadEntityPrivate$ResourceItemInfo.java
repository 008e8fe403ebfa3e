package com.fentera.comi.support.downloader;

import com.fentera.comi.data.model.ComiGsonDataBase;

/**
 * Compared and hashed by mUrl alone. A null mUrl makes equals and hashCode throw.
 */
public class EpDownloadEntityPrivate$ResourceItemInfo implements ComiGsonDataBase {
    public String mUrl;
    public long mDownEndbytes = 0;
    public boolean mHaveDownend = false;

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof EpDownloadEntityPrivate$ResourceItemInfo) {
            return ((EpDownloadEntityPrivate$ResourceItemInfo) o).mUrl.equals(mUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mUrl.hashCode();
    }
}
