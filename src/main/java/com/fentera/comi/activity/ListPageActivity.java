/*
 * Shows one list page whose id, type, title and source come from the launch intent. onCreate shows
 * the loading state, sets up the title bar and adapter, and submits a ListPageTask keyed by TAG.
 * ListPageResultListener fills the adapter and switches views on results, and
 * ListPageErrorListener reloads on retry. onDestroy cancels this screen's pending tasks by the
 * same key.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.ListPageAdapter;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.ListPageTask;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;

public class ListPageActivity extends BaseActivity {
    /**
     * Used as the task key so onDestroy can cancel this screen's tasks by key.
     */
    final static String TAG = ListPageActivity.class.getSimpleName();

    TitleBar mTitleBar;

    ListView mListView;

    ErrorView mErrorView;

    LoadingView mLoadingView;

    /**
     * Kept so a retry from the error view can reload the same page.
     */
    long pageId;
    int pageType;
    ListPageAdapter adapter = null;

    void loadPage(long id, int type) {
        ListPageTask task = new ListPageTask(id, type);

        task.key = TAG;
        task.listener = new ListPageResultListener(this);
        ComiTaskExecutor.getInstance().submit(task);
    }

    private ErrorView.ErrorViewListener errorViewListener = new ListPageErrorListener(this);

    /**
     * The list goes INVISIBLE rather than GONE, which the result listener checks to decide whether
     * to fade it in.
     */
    final void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpage);

        ButterKnife.inject(this);
        showLoading();

        pageId = Intents.getPageId(getIntent());
        pageType = Intents.getPageType(getIntent());

        // Falls back to the app name when the intent has no title; a title in the result header
        // can replace it later.
        String title = Intents.getPageTitle(getIntent());
        if (!TextTool.isEmpty(title)) {
            mTitleBar.setTitle(title);
        } else {
            mTitleBar.setTitle(R.string.app_name);
        }

        mTitleBar.hideSettingBtn().setShareVisible(false);
        mTitleBar.listener = new ListPageTitleBarListener(this);

        adapter = new ListPageAdapter(this);
        String pageSource = Intents.getPageSource(getIntent());
        adapter.pageSource = pageSource;

        mListView.setAdapter(adapter);

        /**
         * Error view setting
         *
         */
        mErrorView.setErrorViewListener(errorViewListener);

        loadPage(pageId, pageType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComiTaskExecutor.getInstance().cancelByKey(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
