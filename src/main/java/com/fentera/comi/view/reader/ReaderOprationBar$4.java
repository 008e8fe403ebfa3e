/*
 * Reloads the episode list and the user's bookmarks for bar.comicId. doWork reads both from
 * ComiDB, orders the episodes in reverse of EpisodeInfo's natural order, then sends event 499.
 * onEvent stores both lists on the bar and only then runs the optional callback, so the callback
 * sees the new lists.
 */
package com.fentera.comi.view.reader;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;

import java.util.Collections;
import java.util.List;

class ReaderOprationBar$4 extends ComiTaskBase
{
    private List<EpisodeInfo> episodes;
    private List<Bookmark> bookmarks;
    final ReaderOprationBar bar;
    final Runnable callback;

    ReaderOprationBar$4(final ReaderOprationBar bar, final Runnable callback) {
        this.bar = bar;
        this.callback = callback;
    }
    
    @Override
    protected final void doWork() {
        this.episodes = ComiDB.getEpisodesByComic(bar.comicId);
        if (this.episodes != null) {
            Collections.sort(this.episodes);
            Collections.reverse(this.episodes);
        }
        
        // With no account or no account info, uid stays null and is passed to getBookmarksByComic
        // as is.
        String uid = null;
        if (ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null) {
            uid = ComiAccount.getInstance().info.ccid;
        }
        this.bookmarks = ComiDB.getBookmarksByComic(bar.comicId, uid);
        this.sendEvent(499);
    }

    @Override
    protected final void onEvent(final ComiTaskEvent comiTaskEvent) {
        bar.epInfoList = this.episodes;
        bar.bookmarkList = this.bookmarks;
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
