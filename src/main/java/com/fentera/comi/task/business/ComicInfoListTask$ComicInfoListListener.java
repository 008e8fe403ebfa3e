package com.fentera.comi.task.business;

import com.fentera.comi.data.model.ComicInfo;

import java.util.List;
import java.util.Map;

/**
 * type is 501, 502 or 503; longs is the requested id list; map is null for 503.
 */
public interface ComicInfoListTask$ComicInfoListListener {
    public void onComicInfoResult(int type, List<Long> longs, Map<Long, ComicInfo> map);
}
