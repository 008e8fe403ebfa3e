package com.fentera.comi.activity;

import java.util.TimerTask;

/**
 * Timer task that saves the reading position when it fires.
 */
class CoolReadActivityPrimary$1 extends TimerTask {
    final CoolReadActivityPrimary owner;

    CoolReadActivityPrimary$1(CoolReadActivityPrimary primary) {
        owner = primary;
    }

    @Override
    public void run() {
        owner.saveProgress();
    }
}
