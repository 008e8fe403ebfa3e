package com.fentera.comi.task.business;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;

import java.util.List;

public interface DetailsPageTask$DetailsPageTaskListener {
    /**
     * event_type 501 carries database data, 502 carries server data. The same callback fires
     * twice.
     */
    void onDetailsLoaded(int event_type, int result_code, ComicInfo info, List<EpisodeInfo> episodes,
                         Bookmark bookmark);
}
