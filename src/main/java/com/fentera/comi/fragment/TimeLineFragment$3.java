package com.fentera.comi.fragment;

import com.fentera.comi.view.TimeLineTitleBar;

class TimeLineFragment$3 implements TimeLineTitleBar.OnPageChangeListener
{
    final TimeLineFragment fragment;

    TimeLineFragment$3 (TimeLineFragment fragment)
    {
        super ();
        this.fragment = fragment;
    }

    @Override
    public final void onPageStateChanged()
    {
        // Any page state change restarts the idle timer for the title animation.
        fragment.restartTitleAnimation();
    }
}
