package com.fentera.comi.fragment;

import com.fentera.comi.view.ErrorView;

class TimeLineFragment$2 implements ErrorView.ErrorViewListener
{
    final TimeLineFragment fragment;

    TimeLineFragment$2 (TimeLineFragment fragment)
    {
        super ();
        this.fragment = fragment;
    }

    @Override
    public final void onRetryClick()
    {
        // Sets the flag first; otherwise fetchTimeLineData would skip the request.
        fragment.markVisible();
        fragment.fetchTimeLineData(true);
    }
}
