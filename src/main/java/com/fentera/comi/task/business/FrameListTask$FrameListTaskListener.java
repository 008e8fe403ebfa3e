package com.fentera.comi.task.business;

import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.FrameInfo;

import java.util.List;

/**
 * Receives the results of FrameListTask: cached or remote frame lists, extend-info updates and
 * web-episode URLs.
 */
public interface FrameListTask$FrameListTaskListener
{
    /**
     * event is 501 for cached data or 502 for remote data; error carries the status or outcome
     * code of that event.
     */
    void onFrameListLoaded( int event, int error, EpisodeExtInfo aExtInfo, List<FrameInfo> aFrames, EpisodeEffectInfo effectInfo );
    void onExtInfoUpdated(EpisodeExtInfo currentExtInfo);
    void onWebEpDataLoaded(boolean accepted, String aHtml, String aInjectJS, EpisodeExtInfo aExtInfo);
}
