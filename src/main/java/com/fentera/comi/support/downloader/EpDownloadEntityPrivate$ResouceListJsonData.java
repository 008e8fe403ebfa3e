package com.fentera.comi.support.downloader;

import com.fentera.comi.data.model.ComiGsonDataBase;

import java.util.List;

/**
 * Gson shape of the stored frame info. The field name must match the JSON key.
 */
public class EpDownloadEntityPrivate$ResouceListJsonData implements ComiGsonDataBase {
    public List<EpDownloadEntityPrivate$ResourceItemInfo> resouce_list;
}
