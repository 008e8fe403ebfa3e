package com.fentera.comi.activity;

import android.view.inputmethod.InputMethodManager;

import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.SearchTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.TitleBar.SimpleTitleBarListener;

class SearchActivity$1 extends SimpleTitleBarListener {
    final SearchActivity activity;

    SearchActivity$1(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        // Hides the keyboard before finishing so it does not stay on screen over the previous
        // activity.
        final InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getApplicationContext().getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.activity.titleBar.getWindowToken(), 0);
        this.activity.finish();
    }

    @Override
    public final void onSearch(final String keyword) {
        // Empty keywords show a toast and keywords longer than 50 characters show a different
        // toast; neither starts a task.
        if (!TextTool.isEmpty((CharSequence) keyword)) {
            if (keyword.length() > 50) {
                ComiToast.show(2131362041);
                return;
            }
            this.activity.showLoading();
            final SearchTask searchTask = new SearchTask(keyword);
            searchTask.key = "SearchActivity";
            searchTask.listener = new SearchActivity$4(this.activity);
            ComiTaskExecutor.getInstance().submit(searchTask);
            // The click is reported only after the task has been submitted, so rejected keywords
            // are never counted.
            ComiStat.reportSearchClick(keyword);
            return;
        }
        ComiToast.show(2131362040);
    }
}
