/*
 * Background task that reads the comic's ComicExtInfo from ComiDB by bar.comicId in doWork. In
 * onEvent it copies comment_count onto the bar and reports it through onCommentCountChanged. When
 * the lookup yields null, onEvent leaves the count and the listener untouched.
 */
package com.fentera.comi.view.reader;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComicExtInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;

public class ReaderOprationBar$1 extends ComiTaskBase
{
    private ComicExtInfo comicInfo;
    final ReaderOprationBar bar;

    public ReaderOprationBar$1(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    protected final void doWork() {
        this.comicInfo = ComiDB.getComicExtInfo(bar.comicId);
        this.sendEvent(499);
    }

    @Override
    protected final void onEvent(final ComiTaskEvent comiTaskEvent) {
        if (this.comicInfo != null) {
            bar.commentCount = this.comicInfo.comment_count;
            if (bar.listener != null) {
                bar.listener.onCommentCountChanged(this.comicInfo.comment_count);
            }
        }
    }
}
