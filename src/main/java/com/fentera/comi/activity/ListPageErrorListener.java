/*
 * On retry, reloads the page with the activity's saved id and type and switches the screen back to
 * its loading state.
 */
package com.fentera.comi.activity;

import com.fentera.comi.view.ErrorView;

class ListPageErrorListener implements ErrorView.ErrorViewListener {
    final ListPageActivity activity;

    ListPageErrorListener(ListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetryClick() {
        activity.loadPage(activity.pageId, activity.pageType);
        activity.showLoading();
    }
}
