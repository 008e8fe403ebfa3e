/*
 * Closes the feedback screen when the title bar's left button is clicked; other title bar events
 * keep SimpleTitleBarListener's behaviour.
 */
package com.fentera.comi.activity;

import com.fentera.comi.view.TitleBar;

class FeedBackTitleBarListener extends TitleBar.SimpleTitleBarListener {
    final FeedBackActivity activity;

    FeedBackTitleBarListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
