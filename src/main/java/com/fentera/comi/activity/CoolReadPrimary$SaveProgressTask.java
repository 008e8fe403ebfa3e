package com.fentera.comi.activity;

import java.util.TimerTask;

/**
 * Timer callback that saves reading progress. It runs on the Timer's thread, not the UI thread.
 */
class CoolReadPrimary$SaveProgressTask extends TimerTask
{
    final CoolReadPrimary primary;

    CoolReadPrimary$SaveProgressTask(CoolReadPrimary primary)
    {
        super();
        this.primary = primary;
    }

    @Override
    public void run()
    {
        primary.saveProgress();
    }
}
