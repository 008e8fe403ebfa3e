package com.fentera.comi.activity;

import com.fentera.comi.view.TitleBar$SimpleTitleBarListener;

class EventListActivity$TitleBarListenerImpl extends TitleBar$SimpleTitleBarListener
{
    final EventListActivity activity;

    /**
     * A listener for the title bar whose back button closes the event list.
     */
    private EventListActivity$TitleBarListenerImpl(EventListActivity activity)
    {
        super();
        this.activity = activity;
    }

    EventListActivity$TitleBarListenerImpl(EventListActivity activity, byte marker)
    {
        this(activity);
    }

    @Override
    public void onLeftClick()
    {
        // Only the left button is handled; other title bar actions keep the base behaviour.
        activity.finish();
    }
}
