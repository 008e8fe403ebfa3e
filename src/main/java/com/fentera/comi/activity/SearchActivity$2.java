package com.fentera.comi.activity;

import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.SearchTask;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ErrorView.ErrorViewListener;

class SearchActivity$2 implements ErrorViewListener {
    final SearchActivity activity;

    SearchActivity$2(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetryClick() {
        this.activity.showLoading();
        // Retries the category load when the last failure came from it, or when no keyword is left
        // to search for.
        if (this.activity.lastErrorFromCategory || TextTool.isEmpty((CharSequence) this.activity.titleBar.getSearchKeyword())) {
            this.activity.loadCategories();
            return;
        }
        // Searches with the text currently in the title bar, which may differ from the keyword
        // that failed.
        final SearchTask searchTask = new SearchTask(this.activity.titleBar.getSearchKeyword());
        searchTask.key = "SearchActivity";
        searchTask.listener = new SearchActivity$4(this.activity);
        ComiTaskExecutor.getInstance().submit(searchTask);
    }
}
