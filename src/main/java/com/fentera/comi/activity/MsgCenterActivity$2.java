package com.fentera.comi.activity;

import android.widget.AbsListView;

/**
 * Same trigger for the inbox; loadMessages drops the call while a request is in flight.
 */
class MsgCenterActivity$2
  implements AbsListView.OnScrollListener
{

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalItemCount)
    {
        if ((!activity.inboxHasMore) && (firstVisible + visibleCount >= totalItemCount))
            activity.loadMessages("inbox");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

     final MsgCenterActivity activity;

    MsgCenterActivity$2(MsgCenterActivity activity)
    {
        this.activity = activity;
    }
}
