package com.fentera.comi.fragment;

import android.os.Message;

import com.fentera.comi.toolbox.StaticHandler;

class TimeLineFragment$1 implements StaticHandler.StaticHandlerListener
{
    final TimeLineFragment fragment;

    TimeLineFragment$1 (TimeLineFragment fragment)
    {
        super ();
        this.fragment = fragment;
    }

    @Override
    public final void onMessage (Message msg)
    {
        // Rechecks scrolling at fire time, since the user may have started dragging during the
        // delay.
        switch (msg.what) {
        case TimeLineFragment.MSG_TITLE_ANIMATION:
            if (!fragment.titleBar.scrolling) {
                fragment.titleBar.startAnimation();
            }
            break;
        }
    }
}
