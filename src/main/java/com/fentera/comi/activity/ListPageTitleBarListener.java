/*
 * Closes the list page when the title bar's left button is clicked; other title bar callbacks keep
 * SimpleTitleBarListener's behaviour.
 */
package com.fentera.comi.activity;

import com.fentera.comi.view.TitleBar;

class ListPageTitleBarListener extends TitleBar.SimpleTitleBarListener {
    final ListPageActivity activity;

    ListPageTitleBarListener(ListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
