package com.fentera.comi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.CategoryListAdapter;
import com.fentera.comi.adapter.SearchListAdapter;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CategoryTask;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;
import com.fentera.comi.view.TitleBar.SimpleTitleBarListener;

public class SearchActivity extends BaseActivity {

	TitleBar titleBar;

	GridView gridView;

	ListView searchListView;

	View contentView;

	ErrorView errorView;

	LoadingView loadingView;

	EmptyView emptyView;

	/**
	 * Chooses what a retry reloads: true means the last failure came from the category task, false
	 * means it came from the search task.
	 */
	boolean lastErrorFromCategory = true;

	CategoryListAdapter categoryAdapter = null;
	SearchListAdapter searchAdapter = null;

	private String searchKeyword = null;
	private boolean statReported = false;

	final void loadCategories() {
		CategoryTask categoryTask = new CategoryTask();
		// Every task started here shares this key, so the single cancelByKey in onDestroy can drop
		// category and search tasks alike.
		categoryTask.key = "SearchActivity";
		categoryTask.listener = new SearchActivity$3(this);
		ComiTaskExecutor.getInstance().submit(categoryTask);
	}

	/**
	 * Hides content with INVISIBLE rather than GONE, so the layout keeps its size while a load is
	 * in progress.
	 */
	final void showLoading() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.INVISIBLE);
	}

	private SimpleTitleBarListener titleBarListener = new SearchActivity$1(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);
		ButterKnife.inject(this);

		showLoading();

		searchKeyword = Intents.getSearchKeyword(getIntent());
		TitleBar searchBar = titleBar.hideSettingBtn().setShareVisible(false).setSearchMode(true);
		if (searchBar.editText != null) {
			searchBar.editText.setHint(R.string.search_search_hint);
		}
		titleBar.listener = titleBarListener;

		categoryAdapter = new CategoryListAdapter(this);
		searchAdapter = new SearchListAdapter(this);

		// Both lists share one empty view; its text and image are swapped by whichever result
		// arrives last.
		gridView.setEmptyView(emptyView);
		searchListView.setEmptyView(emptyView);

		errorView.setErrorViewListener(new SearchActivity$2(this));

		loadCategories();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending tasks so their listeners do not touch views after the activity is
		// destroyed.
		ComiTaskExecutor.getInstance().cancelByKey("SearchActivity");
	}

	@Override
	protected void onPause(){
		super.onPause();

	}

	@Override
	protected void onResume(){
		super.onResume();

		// Reports page entry only once per instance, even though onResume runs on each return to
		// the foreground.
		if (!statReported) {
			statReported = true;
			ComiStat.reportSearchPageEnter(searchKeyword);
		}

	}

	@Override
	public void onBackPressed() {
		// Back first hides the keyboard, then leaves search results for the category grid, and
		// only then closes the activity.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else {
			if (searchListView.getVisibility() == View.VISIBLE) {
				if (titleBar.editText != null) {
					// Clears the keyword so that a later retry falls back to loading categories.
					titleBar.editText.setText(null);
				}
				gridView.setAdapter(categoryAdapter);
				categoryAdapter.notifyDataSetChanged();
				searchListView.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}
}
