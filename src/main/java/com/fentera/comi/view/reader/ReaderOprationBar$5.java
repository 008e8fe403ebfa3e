package com.fentera.comi.view.reader;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.task.business.DetailsPageTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Receives the comic details that loadData requests when the bar has no episode id list. It takes
 * the comic title. For event 501 with type 499, or event 502 with type 501, it rebuilds epInfoList
 * and a sorted epIds and relocates epIndex for the current epId. Frames are loaded only on the
 * first callback.
 */
class ReaderOprationBar$5 implements DetailsPageTask.DetailsPageTaskListener
{
    final ReaderOprationBar bar;

    ReaderOprationBar$5(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onDetailsLoaded(final int eventId, final int eventType, final ComicInfo comicInfo, final List<EpisodeInfo> list, final Bookmark bookmark) {
        // Captured before epIds is filled below, so only the callback that first supplies the ids
        // starts loadFrames; later callbacks just refresh the lists.
        final boolean firstRead = bar.epIds == null;
        boolean needUpdate = false;
        switch (eventId) {
        case 501:
            if (eventType == 499) {
                needUpdate = true;
                break;
            }
            needUpdate = false;
            break;
        case 502:
            if (eventType == 501) {
                needUpdate = true;
                break;
            }
            needUpdate = false;
            break;
        }
        if (comicInfo != null) {
            bar.comicTitle = comicInfo.comic_title;
        }
        if (needUpdate && list != null && list.size() > 0) {
            // bar.epInfoList is the same list object, so sorting and reversing it also reorders
            // list. The ids are copied afterwards but then sorted ascending, so the order of epIds
            // does not depend on that. Example: episodes with ids 30, 10 and 20 give epIds {10,
            // 20, 30}.
            bar.epInfoList = list;
            Collections.sort(bar.epInfoList);
            Collections.reverse(bar.epInfoList);
            bar.epIds = new long[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                bar.epIds[i] = list.get(i).ep_id;
            }
            Arrays.sort(bar.epIds);
            // An epId that is not among the ids leaves epIndex unchanged; epId 0 selects the
            // lowest id and drops the bookmark.
            if (bar.epId != 0L) {
                for (int j = 0; j < bar.epIds.length; ++j) {
                    if (bar.epId == bar.epIds[j]) {
                        bar.epIndex = j;
                        break;
                    }
                }
            }
            else {
                bar.epIndex = 0;
                bar.epId = bar.epIds[bar.epIndex];
                bar.bookmark = null;
            }
        }
        if (firstRead) {
            bar.loadFrames();
        }
    }
}
