/*
 * Shows an author's page as a list. When the view is created it starts an AuthorTask for authorId,
 * and AuthorTaskCallback fills the adapter first from the cached result, then from the server's.
 * setAuthorData turns the three lists into the adapter's flat row sequence, refreshAdapter redraws
 * it, and the show*State methods keep exactly one of the list, error and loading views visible. A
 * retry on the error view runs the load again, and a scroll listener records the first row and
 * whether the list is at its top. Every result is also passed on to the callback given to
 * newInstance.
 */
package com.fentera.comi.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.adapter.AuthorInfoAdapter;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.AuthorBaseInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.AuthorTask;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.interfaces.ScrollTopCheckable;
import com.fentera.comi.view.linkage.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者信息界面
 */
public class AuthorInfoFragment extends BaseFragment implements ScrollTopCheckable {

    /**
     * Created with the fragment, so each task submitted by loadAuthor reports to this same object,
     * which updates the views before forwarding to callback.
     */
    final private AuthorTask.AuthorPageCallback taskCallback = new AuthorTaskCallback(this);

    /**
     * Author to load; set through newInstance and reused by the retry listener.
     */
    long authorId = 0;
    /**
     * Copied into a fresh StatInfo for each task.
     */
    private String statFrom = null;

    AuthorInfoAdapter adapter = null;
    /**
     * Cleared only by a server result that carries an author, so cached content alone still counts
     * as empty in isEmpty.
     */
    boolean firstLoad = true;
    boolean pending = true;
    /**
     * Handed to the adapter in onCreateView, so it must be set before the view is created, as
     * newInstance does.
     */
    ViewEventListener adapterListener = null;
    /**
     * Receives every result after this fragment has handled it; may be null.
     */
    AuthorTask.AuthorPageCallback callback = null;

    /**
     * Index of the first visible row, updated on each scroll callback.
     */
    public int scrollPosition = 0;
    public int subpageHeight = 0;
    /**
     * Starts true, so an unscrolled list reports being at its top.
     */
    boolean atTop = true;

    @BindView(R.id.author_page_list)
    ListView mListView;
    @BindView(R.id.author_page_error) public ErrorView mErrorView;
    @BindView(R.id.author_page_loading) public LoadingView mLoadingView;

    final void showContentState() {
        mListView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    final void showErrorState() {
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the arguments directly in fields, which onCreateView later reads.
     */
    public static AuthorInfoFragment newInstance(
            ViewEventListener adapterListener,
            long authorId,
            String from,
            AuthorTask.AuthorPageCallback callback) {

        AuthorInfoFragment fragment = new AuthorInfoFragment();
        fragment.adapterListener = adapterListener;
        fragment.authorId = authorId;
        fragment.statFrom = from;
        fragment.callback = callback;

        return fragment;
    }

    /**
     * Views are bound before they are touched. The adapter is built before loadAuthor, so an early
     * result finds it; while the adapter is null, setAuthorData does nothing.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_author, container, false);
        ButterKnife.bind(this, view);

        showLoadingState();

        adapter = new AuthorInfoAdapter(getHostActivity());
        adapter.viewEventListener = adapterListener;
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(scrollListener);

        mErrorView.setErrorViewListener(new AuthorErrorRetryListener(this));

        loadAuthor(authorId);

        return view;
    }

    /**
     * Each call builds a new task, so a retry starts a fresh one; its results arrive in
     * taskCallback.
     */
    private void loadAuthor(long authorId) {
        AuthorTask authorTask = new AuthorTask(authorId);
        StatInfo statInfo = new StatInfo();
        statInfo.stat_from = statFrom;
        authorTask.statInfo = statInfo;
        authorTask.callback = taskCallback;
        authorTask.key = "AuthorFragment";
        ComiTaskExecutor.getInstance().submit(authorTask);
    }

    final void showLoadingState() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the adapter's lists and rebuilds its items from scratch, so a second call does not
     * duplicate rows. It does not redraw, so refreshAdapter must follow. It does nothing before
     * onCreateView creates the adapter.
     */
    public final void setAuthorData(
            List<AuthorTask.AuthorComicInfo> comicList,
            List<AuthorTask.AuthorOtherInfo> otherInfoList,
            List<AuthorTask.AuthorComicInfo> extraComicList) {
        if (this.adapter != null) {
            AuthorInfoAdapter adapter = this.adapter;
            adapter.comicList = comicList;
            adapter.otherInfoList = otherInfoList;
            adapter.extraComicList = extraComicList;
            adapter.items.clear();
            if (adapter.otherInfoList != null) {
                // other info entries are grouped by their usage
                List<AuthorInfoAdapter.Item> singleItems = new ArrayList<>();
                List<AuthorInfoAdapter.Item> multiItems = new ArrayList<>();
                List<AuthorInfoAdapter.Item> weiboItems = new ArrayList<>();
                // Each other-info row stores its index in otherInfoList, which lets the adapter
                // look the entry up later.
                for (int index = 0; index < adapter.otherInfoList.size(); index++) {
                    AuthorTask.AuthorOtherInfo info = adapter.otherInfoList.get(index);
                    // Entries with an empty or null usage get no row. The check also keeps switch
                    // from being handed a null string, which would throw.
                    if (!TextTool.isEmpty(info.usage)) {
                        switch (info.usage) {
                            case "weibo":
                                weiboItems.add(new AuthorInfoAdapter.Item(1, index));
                                break;
                            case "multi":
                                multiItems.add(new AuthorInfoAdapter.Item(1, index));
                                break;
                            case "single":
                            // Any usage other than weibo or multi falls into the single group.
                            default:
                                singleItems.add(new AuthorInfoAdapter.Item(1, index));
                                break;
                        }
                    }
                }
                // Groups are emitted in the fixed order single, weibo, multi, whatever their order
                // in the list. Each group opens with a type-2 item, and its last row is marked
                // isGroupEnd. For example, usages [weibo, null, x, single] give (2,0),(1,2),(1,3
                // end),(2,0),(1,0 end).
                if (singleItems.size() > 0) {
                    adapter.items.add(new AuthorInfoAdapter.Item(2, 0));
                    for (AuthorInfoAdapter.Item item : singleItems) {
                        adapter.items.add(item);
                    }
                    adapter.items.get(adapter.items.size() - 1).isGroupEnd = true;
                }
                if (weiboItems.size() > 0) {
                    adapter.items.add(new AuthorInfoAdapter.Item(2, 0));
                    for (AuthorInfoAdapter.Item item : weiboItems) {
                        adapter.items.add(item);
                    }
                    adapter.items.get(adapter.items.size() - 1).isGroupEnd = true;
                }
                if (multiItems.size() > 0) {
                    adapter.items.add(new AuthorInfoAdapter.Item(2, 0));
                    for (AuthorInfoAdapter.Item item : multiItems) {
                        adapter.items.add(item);
                    }
                    adapter.items.get(adapter.items.size() - 1).isGroupEnd = true;
                }
            }
            // Comics get a type-2 item and a type-4 header with value 0. Each comic then gets a
            // type-2 item (value 2 before the first, 0 after) and a type-0 row holding its index.
            // Two comics give (2,0),(4,0),(2,2),(0,0),(2,0),(0,1).
            if (adapter.comicList != null && adapter.comicList.size() > 0) {
                adapter.items.add(new AuthorInfoAdapter.Item(2, 0));
                adapter.items.add(new AuthorInfoAdapter.Item(4, 0));
                for (int index = 0; index < adapter.comicList.size(); index++) {
                    adapter.items.add(new AuthorInfoAdapter.Item(2, index == 0 ? 2 : 0));
                    adapter.items.add(new AuthorInfoAdapter.Item(0, index));
                }
            }
            // Same layout for the extra list, but its header carries value 1 and its rows use type
            // 3.
            if (adapter.extraComicList != null && adapter.extraComicList.size() > 0) {
                adapter.items.add(new AuthorInfoAdapter.Item(2, 0));
                adapter.items.add(new AuthorInfoAdapter.Item(4, 1));
                for (int index = 0; index < adapter.extraComicList.size(); index++) {
                    adapter.items.add(new AuthorInfoAdapter.Item(2, index == 0 ? 2 : 0));
                    adapter.items.add(new AuthorInfoAdapter.Item(3, index));
                }
            }
            // A closing type-2 item is always appended, even when all three lists are null or
            // empty.
            adapter.items.add(new AuthorInfoAdapter.Item(2, 0));
        }
    }

    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isEmpty() {
        // True until a server result with an author arrives, so on a failed server result the
        // callback shows the error view even over cached rows.
        return firstLoad || adapter == null || adapter.getCount() == 0;
    }

    @Override
    public final void scrollToTop() {
        if (mListView != null) {
            // The FromTop variant is used only from API 11 onward; older devices fall back to
            // smoothScrollToPosition.
            if (DeviceInfo.isApiLevelAtLeast(11)) {
                mListView.smoothScrollToPositionFromTop(0, 0, 0);
            } else {
                mListView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Initialized with the other fields when the fragment is constructed, so it exists by the time
     * onCreateView installs it.
     */
    private final AbsListView.OnScrollListener scrollListener = new AuthorScrollListener(this);

    @Override
    public final boolean isAtTop() {
        return atTop;
    }

    /** The error view's retry loads the author again. */
    static final class AuthorErrorRetryListener implements ErrorView.ErrorViewListener {
        final AuthorInfoFragment fragment;

        AuthorErrorRetryListener(AuthorInfoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Switches back to the loading view first, so the error view is hidden while the new task
         * runs.
         */
        @Override
        public void onRetryClick() {
            fragment.showLoadingState();
            fragment.loadAuthor(fragment.authorId);
        }
    }

    /** Keeps the first shown row and whether the list is scrolled to its top. */
    static final class AuthorScrollListener implements AbsListView.OnScrollListener {
        final AuthorInfoFragment fragment;

        AuthorScrollListener(AuthorInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * The list counts as at its top only when row 0 is first and its top edge is not above the
         * top padding. With padding 8, a top of 8 is at the top, but after 5 px of scrolling a top
         * of 3 is not. A list with no child views counts as at its top.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            fragment.scrollPosition = firstVisibleItem;
            View first = view.getChildAt(0);
            fragment.atTop = firstVisibleItem == 0 && (first == null || first.getTop() >= view.getPaddingTop());
        }
    }

    /** Shows the author's lists (cached first, then the server's) and hands them on to the page's callback. */
    static final class AuthorTaskCallback implements AuthorTask.AuthorPageCallback {
        final AuthorInfoFragment fragment;

        AuthorTaskCallback(AuthorInfoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Any result clears pending. With an author, it marks the first load done and shows the
         * new lists. Without one, it shows the error view only when isEmpty holds; otherwise the
         * rows already shown stay. The outer callback is told in both cases.
         */
        @Override
        public void onResult(int taskRet, String background, AuthorBaseInfo author, List<AuthorTask.AuthorComicInfo> comicList,
                             List<AuthorTask.AuthorComicInfo> favorList, List<AuthorTask.AuthorOtherInfo> authorOtherInfoList) {
            fragment.pending = false;
            if (author != null) {
                fragment.firstLoad = false;
                // favorList is passed as the extra comic list, so it is laid out with type-3 rows.
                fragment.setAuthorData(comicList, authorOtherInfoList, favorList);
                fragment.refreshAdapter();
                fragment.showContentState();
            } else if (fragment.isEmpty()) {
                fragment.showErrorState();
            }
            if (fragment.callback != null) {
                fragment.callback.onResult(taskRet, background, author, comicList, favorList, authorOtherInfoList);
            }
        }

        /**
         * Shows the cached lists but leaves firstLoad set, so a later server result without an
         * author can still switch to the error view.
         */
        @Override
        public void onCachedResult(String background, AuthorBaseInfo author, List<AuthorTask.AuthorComicInfo> comicList,
                                   List<AuthorTask.AuthorComicInfo> favorList, List<AuthorTask.AuthorOtherInfo> authorOtherInfoList) {
            if (author != null) {
                fragment.setAuthorData(comicList, authorOtherInfoList, favorList);
                fragment.refreshAdapter();
                fragment.showContentState();
            }
            if (fragment.callback != null) {
                fragment.callback.onCachedResult(background, author, comicList, favorList, authorOtherInfoList);
            }
        }
    }

}
