/*
 * Submits feedback from the contact box: for key code 66 with action 0 it hides the status line,
 * calls submitFeedback and consumes the event; other keys pass through unhandled.
 */
package com.fentera.comi.activity;

import android.view.KeyEvent;
import android.view.View;

class FeedBackKeyListener implements View.OnKeyListener {
    final FeedBackActivity activity;

    FeedBackKeyListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        if (66 == keyCode && event.getAction() == 0) {
            activity.mTvStatus.setVisibility(View.INVISIBLE);
            activity.submitFeedback();
            handled = true;
        }

        return handled;
    }
}
