/*
 * Shows a search screen that first loads a category grid and, when the user submits a keyword from
 * the title bar, swaps it for a list of search results. Work runs as CategoryTask and SearchTask
 * submitted to ComiTaskExecutor under the shared key "SearchActivity", which onDestroy cancels.
 * Results come back through static nested listeners that hold the activity and toggle its error,
 * loading and content views. lastErrorFromCategory records which kind of request failed last, so
 * the retry button repeats the right one.
 */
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
import com.fentera.comi.task.business.SearchTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ErrorView.ErrorViewListener;
import com.fentera.comi.data.model.CategoryResult.CategoryItem;
import com.fentera.comi.task.business.CategoryTask.CategoryTaskListener;
import java.util.List;
import com.fentera.comi.data.model.SearchResult.SearchResultItem;
import com.fentera.comi.task.business.SearchTask.SearchTaskListener;

public class SearchActivity extends BaseActivity {

	TitleBar titleBar;

	GridView gridView;

	ListView searchListView;

	View contentView;

	ErrorView errorView;

	LoadingView loadingView;

	EmptyView emptyView;

	/**
	 * Set to true after a failed category load and to false after a failed search; retry reads it
	 * to choose which request to resend. It starts true, so a retry before any search reloads
	 * categories.
	 */
	boolean lastErrorFromCategory = true;

	/**
	 * Both adapters are created in onCreate and refilled by the result listeners; the grid is
	 * given categoryAdapter again when back leaves the results.
	 */
	CategoryListAdapter categoryAdapter = null;
	SearchListAdapter searchAdapter = null;

	/**
	 * Keyword carried by the launching Intent; it is read only for the page-enter stat in
	 * onResume.
	 */
	private String searchKeyword = null;
	/**
	 * Makes onResume report page entry once per activity instance rather than on every resume.
	 */
	private boolean statReported = false;

	/**
	 * Every request here uses the key "SearchActivity" so that onDestroy can cancel them together;
	 * the outcome arrives in CategoryLoadListener.
	 */
	final void loadCategories() {
		CategoryTask categoryTask = new CategoryTask();
		categoryTask.key = "SearchActivity";
		categoryTask.listener = new CategoryLoadListener(this);
		ComiTaskExecutor.getInstance().submit(categoryTask);
	}

	/**
	 * contentView becomes INVISIBLE rather than GONE, so it keeps its layout space while loading
	 * or error is shown.
	 */
	final void showLoading() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Built during field initialisation, before onCreate runs, and assigned to the title bar
	 * there.
	 */
	private SimpleTitleBarListener titleBarListener = new SearchTitleBarListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);
		// Must follow setContentView so the bound views exist, and must precede every use of
		// titleBar and the other view fields below.
		ButterKnife.inject(this);

		showLoading();

		searchKeyword = Intents.getSearchKeyword(getIntent());
		TitleBar searchBar = titleBar.hideSettingBtn().setShareVisible(false).setSearchMode(true);
		// editText may be null; this method and every listener check it before use.
		if (searchBar.editText != null) {
			searchBar.editText.setHint(R.string.search_search_hint);
		}
		titleBar.listener = titleBarListener;

		categoryAdapter = new CategoryListAdapter(this);
		searchAdapter = new SearchListAdapter(this);

		// The grid and the result list share one EmptyView; the listeners change its texts and
		// image to suit whichever list is showing.
		gridView.setEmptyView(emptyView);
		searchListView.setEmptyView(emptyView);

		errorView.setErrorViewListener(new RetryErrorViewListener(this));

		loadCategories();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the category and search tasks submitted under the key that every request in this
		// activity uses.
		ComiTaskExecutor.getInstance().cancelByKey("SearchActivity");
	}

	@Override
	protected void onPause(){
		super.onPause();

	}

	@Override
	protected void onResume(){
		super.onResume();

		// statReported flips on the first resume, so returning to the screen later does not report
		// again.
		if (!statReported) {
			statReported = true;
			ComiStat.reportSearchPageEnter(searchKeyword);
		}

	}

	@Override
	public void onBackPressed() {
		// Back acts in three steps. If the soft input state is VISIBLE, this press only hides the
		// keyboard and marks it hidden. Otherwise, if results are showing, it clears the keyword
		// and returns to categories. Otherwise it closes the screen.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else {
			if (searchListView.getVisibility() == View.VISIBLE) {
				if (titleBar.editText != null) {
					titleBar.editText.setText(null);
				}
				// Reattaching categoryAdapter and notifying it puts the category data back into
				// the grid before the result list is hidden.
				gridView.setAdapter(categoryAdapter);
				categoryAdapter.notifyDataSetChanged();
				searchListView.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

    /**
     * Routes title bar clicks and searches back to the activity; the class is static and holds the
     * activity through its own field.
     */
    static class SearchTitleBarListener extends SimpleTitleBarListener {
        final SearchActivity activity;

        SearchTitleBarListener(final SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLeftClick() {
            // The keyboard is hidden before finish so it does not stay up after the screen closes.
            final InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getApplicationContext().getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(this.activity.titleBar.getWindowToken(), 0);
            this.activity.finish();
        }

        @Override
        public final void onSearch(final String keyword) {
            // Checks run in order: an empty keyword shows one toast, a keyword longer than 50
            // characters shows another, and only then does a search start. For example, a
            // 51-character keyword stops at the second toast and sends no request.
            if (!TextTool.isEmpty(keyword)) {
                if (keyword.length() > 50) {
                    ComiToast.show(2131362041);
                    return;
                }
                this.activity.showLoading();
                final SearchTask searchTask = new SearchTask(keyword);
                searchTask.key = "SearchActivity";
                searchTask.listener = new SearchResultListener(this.activity);
                ComiTaskExecutor.getInstance().submit(searchTask);
                // The search click is reported only for a keyword that passed both checks and was
                // submitted.
                ComiStat.reportSearchClick(keyword);
                return;
            }
            ComiToast.show(2131362040);
        }
    }

    /**
     * Handles the error view's retry button by resending whichever kind of request failed last.
     */
    static class RetryErrorViewListener implements ErrorViewListener {
        final SearchActivity activity;

        RetryErrorViewListener(final SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onRetryClick() {
            this.activity.showLoading();
            // Categories are reloaded when the last failure came from categories or the search box
            // is now empty. Otherwise the search reruns with the box's current text. For example,
            // after a failed search for "cat", clearing the box and pressing retry loads
            // categories instead.
            if (this.activity.lastErrorFromCategory || TextTool.isEmpty(this.activity.titleBar.getSearchKeyword())) {
                this.activity.loadCategories();
                return;
            }
            final SearchTask searchTask = new SearchTask(this.activity.titleBar.getSearchKeyword());
            searchTask.key = "SearchActivity";
            searchTask.listener = new SearchResultListener(this.activity);
            ComiTaskExecutor.getInstance().submit(searchTask);
        }
    }

    static class CategoryLoadListener implements CategoryTaskListener {
        final SearchActivity activity;

        CategoryLoadListener(final SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCategoryResult(final int requestType, final int result, final List<CategoryItem> items) {
            switch (requestType) {
                case 502: {
                    if (result == 501) {
                        this.activity.categoryAdapter.categoryItems = items;
                        this.activity.gridView.setAdapter(this.activity.categoryAdapter);
                        this.activity.categoryAdapter.notifyDataSetChanged();
                        this.activity.errorView.setVisibility(View.GONE);
                        this.activity.loadingView.setVisibility(View.GONE);
                        this.activity.contentView.setVisibility(View.VISIBLE);
                        // The empty view gets the category texts and image, since the grid is the
                        // list that will show it.
                        this.activity.emptyView.setTexts(2131361913, -1);
                        this.activity.emptyView.setImage(2130837656);
                        this.activity.searchListView.setVisibility(View.GONE);
                        this.activity.gridView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (this.activity.categoryAdapter.getCount() == 0) {
                        this.activity.lastErrorFromCategory = true;
                        this.activity.errorView.setVisibility(View.VISIBLE);
                        this.activity.loadingView.setVisibility(View.GONE);
                        this.activity.contentView.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 501: {
                    if (result == 499) {
                        this.activity.categoryAdapter.categoryItems = items;
                        this.activity.gridView.setAdapter(this.activity.categoryAdapter);
                        this.activity.categoryAdapter.notifyDataSetChanged();
                        this.activity.errorView.setVisibility(View.GONE);
                        this.activity.loadingView.setVisibility(View.GONE);
                        this.activity.contentView.setVisibility(View.VISIBLE);
                        this.activity.emptyView.setTexts(2131361913, -1);
                        this.activity.emptyView.setImage(2130837656);
                        this.activity.searchListView.setVisibility(View.GONE);
                        this.activity.gridView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                default: {
                }
            }
        }
    }

    static class SearchResultListener implements SearchTaskListener {
        final SearchActivity activity;

        SearchResultListener(final SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSearchResult(final int result, final List<SearchResultItem> items) {
            if (result == 499) {
                if (items != null && items.size() > 0) {
                    TitleBar titleBar = this.activity.titleBar;
                    if (titleBar.editText != null) {
                        ((InputMethodManager) titleBar.getContext().getSystemService("input_method"))
                                .hideSoftInputFromWindow(titleBar.editText.getWindowToken(), 0);
                    }
                }
                this.activity.searchAdapter.results = items;
                this.activity.searchListView.setAdapter(this.activity.searchAdapter);
                this.activity.searchAdapter.notifyDataSetChanged();
                this.activity.errorView.setVisibility(View.GONE);
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.contentView.setVisibility(View.VISIBLE);
                // The empty view switches to the search texts and image, so an empty result list
                // shows it in place of rows.
                this.activity.emptyView.setTexts(2131361922, 2131361923);
                this.activity.emptyView.setImage(2130837657);
                this.activity.searchListView.setVisibility(View.VISIBLE);
                this.activity.gridView.setVisibility(View.GONE);
                return;
            }
            // Marking the failure as a search makes the next retry resend the search instead of
            // reloading categories.
            this.activity.lastErrorFromCategory = false;
            this.activity.errorView.setVisibility(View.VISIBLE);
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.contentView.setVisibility(View.INVISIBLE);
        }
    }
}
