package com.fentera.comi.activity;

import android.widget.AbsListView;

/**
 * Loads the next outbox page once the last row is visible, but only while outboxHasMore is false.
 */
class MsgCenterActivity$1
  implements AbsListView.OnScrollListener
{

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalItemCount)
    {
        if ((!activity.outboxHasMore) && (firstVisible + visibleCount >= totalItemCount))
            activity.loadMessages("outbox");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

     final MsgCenterActivity activity;

    MsgCenterActivity$1(MsgCenterActivity activity)
    {
        this.activity = activity;
    }
}
