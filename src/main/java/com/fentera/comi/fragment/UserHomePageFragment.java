/*
 * Shows one user's profile as a single ListView whose rows are rebuilt from UserHomePageTask
 * results. onCreateView binds the views, shows the loading state and submits the task. The task
 * reports through taskCallback, possibly first with cached data and then with a success or failure
 * code. bindUserInfo flattens each successful result into the adapter's item list, then
 * refreshAdapter redraws it, and results are also passed on to the host's resultListener. The
 * scroll listener tracks whether the list sits at its very top, which the host reads through
 * canPullToRefresh.
 */
package com.fentera.comi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.adapter.UserHomeAdapter;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.UserHomePageTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.FavoritesEvent;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:
 * 个人homePage
 */
public class UserHomePageFragment extends BaseFragment implements Refreshable {

    /**
     * Passed unchanged to every UserHomePageTask this fragment submits, including retries.
     */
    public long userId = 0;
    public int sourceType = 0;

    private StatInfo statInfo = null;
  
  private UserHomeAdapter adapter = null;
  
  @BindView(R.id.user_page_list)
  ListView mListView;
  @BindView(R.id.user_page_empty)
  public EmptyView mEmptyView;
  @BindView(R.id.user_page_error)
  public ErrorView mErrorView;
  @BindView(R.id.user_page_loading)
  public LoadingView mLoadingView;

  /**
   * Start true so a pull is allowed before the first scroll callback; onScroll recomputes both on
   * every call.
   */
  private boolean scrolledToTop = true;
  private boolean scrolledToBottom = true;
  /**
   * Handed to the adapter; its isRefreshing() also blocks the retry button while a host refresh
   * runs.
   */
  private LinkageScrollListener parentCallback = null;
  /**
   * Receives success and cached results before this fragment binds them; failure reports are not
   * forwarded.
   */
  private UserHomePageTask.UserHomePageCallback resultListener = null;
  public int pageIndex = 0;
  // height of the page below the host's tabs; the host sizes the loading, error and empty views to it
  public int tabLayoutHeight = 0;

  /**
   * Assigns the fields directly; onCreateView reads them, so they must be set before the view is
   * created.
   */
  public static UserHomePageFragment newInstance(
    LinkageScrollListener listener, long userId, int sourceType, StatInfo info, UserHomePageTask.UserHomePageCallback resultListener
  ) {
    UserHomePageFragment fragment = new UserHomePageFragment();
    fragment.parentCallback = listener;
    fragment.userId = userId;
    fragment.sourceType = sourceType;
    fragment.statInfo = info;
    fragment.resultListener = resultListener;

    return fragment;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
    View view = inflater.inflate(R.layout.fragment_home_page, container, false);
    ButterKnife.bind(this, view);

    showLoading();

    adapter = new UserHomeAdapter(getActivity());
    adapter.linkageListener = parentCallback;
    mListView.setAdapter(adapter);
    mListView.setOnScrollListener(scrollListener);
    // Retry is ignored while the host is refreshing or the activity is finishing; otherwise it
    // returns to the loading state and resubmits the same request.
    mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
      @Override
      public void onRetryClick() {
        if (parentCallback != null && parentCallback.isRefreshing()) {
          return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        
        showLoading();

        loadData(userId, sourceType);
      }
    });

    loadData(userId, sourceType);
    
    return view;
  }

  /**
   * The list becomes INVISIBLE rather than GONE so it keeps its layout size; the empty view is
   * left untouched.
   */
  private void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    mErrorView.setVisibility(View.GONE);
    mListView.setVisibility(View.INVISIBLE);
  }
  
  private final UserHomePageTask.UserHomePageCallback taskCallback = new UserHomePageTask.UserHomePageCallback() {
    @Override
    public void onUserInfoLoaded(int type, UserHomePageTask.UserInfoPageResult result) {
      // 498 reports a failed load, 499 a delivered result
      if (type == 498 && adapter.getCount() == 0) {
        // A failure replaces the screen with the error view only when the adapter is still empty;
        // rows from a cached or earlier result stay visible.
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.INVISIBLE);
      } else if (type == 499) {
        // The host is told even when result is null, and the list is shown in every 499 case, so a
        // null result keeps whatever rows the adapter already had.
        if (resultListener != null) {
          resultListener.onUserInfoLoaded(type, result);
        }

        if (result != null) {
          bindUserInfo(result);
          refreshAdapter();
        }
        mListView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
      }
    }
  
    @Override
    public void onCachedUserInfo(UserHomePageTask.UserInfoPageResult result) {
      if (resultListener != null) {
        resultListener.onCachedUserInfo(result);
      }
      // A null cached result changes nothing, leaving the loading view up until the final callback
      // arrives.
      if (result != null) {
        bindUserInfo(result);
        refreshAdapter();
        mListView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
      }
    }
  };

  public void loadData(long userId, int sourceType) {
    UserHomePageTask task = new UserHomePageTask(userId, sourceType);
    task.statInfo = statInfo;
    task.callback = taskCallback;
    task.key = "UserHomePageFragment";
    ComiTaskExecutor.getInstance().submit(task);
  }

  /**
   * Needs a non-null result and only fills adapter state; callers call refreshAdapter()
   * afterwards. On ret 0 the item list is rebuilt from scratch; any other ret sets up the empty
   * view and keeps existing items.
   */
  public void bindUserInfo(UserHomePageTask.UserInfoPageResult result) {

    if (adapter != null) {
      if (result.ret == 0) {

        adapter.userInfo = result;

        adapter.favorList = result.favor_list;
        adapter.comicList = result.comi_list;

        // Clearing first stops a cached result followed by a fresh one from duplicating rows.
        adapter.items.clear();
        adapter.otherInfos.clear();
        
        adapter.items.add(new UserHomeAdapter.Item(2, 0));
        adapter.items.add(
          new UserHomeAdapter.Item(4, 2));

        // The ccid row appears only on the signed-in user's own page: the profile id is compared
        // as text with the account's, and 0 never qualifies.
        if (result.ccid != 0 && String.valueOf(result.ccid).equals(ComiAccount.getCcid())){
          adapter.otherInfos.add(
            new UserHomePageTask.UserOtherInfo(
              "single",
              TextTool.getString(R.string.ccid),
              String.valueOf(result.ccid))
          );
        }
        if (result.level != 0) {
          adapter.otherInfos.add(
            new UserHomePageTask.UserOtherInfo(
              "single",
              TextTool.getString(R.string.level),
              String.valueOf(result.level))
          );
        }
        if (!TextUtils.isEmpty(result.gender)) {
          // Codes match case-insensitively; a non-empty value other than m or f adds no gender
          // row, while an empty one adds the unknown row.
          if (result.gender.equalsIgnoreCase("m")){
            adapter.otherInfos.add(
              new UserHomePageTask.UserOtherInfo(
                "single",
                TextTool.getString(R.string.gender),
                TextTool.getString(R.string.gender_male_short))
            );
          }else if (result.gender.equalsIgnoreCase("f")){
            adapter.otherInfos.add(
              new UserHomePageTask.UserOtherInfo(
                "single",
                TextTool.getString(R.string.gender),
                TextTool.getString(R.string.gender_female_short))
            );
          }
        } else {
          adapter.otherInfos.add(
            new UserHomePageTask.UserOtherInfo(
              "single",
              TextTool.getString(R.string.gender),
              TextTool.getString(R.string.gender_unknow))
          );
        }

        // A birthday of 0 shows the unknown text; any other value is rendered by
        // TimeTool.formatDate.
        if (result.birthday != 0) {
          adapter.otherInfos.add(
            new UserHomePageTask.UserOtherInfo(
              "single",
              TextTool.getString(R.string.birthday),
              TimeTool.formatDate(result.birthday))
          );
        } else {
          adapter.otherInfos.add(
            new UserHomePageTask.UserOtherInfo(
              "single",
              TextTool.getString(R.string.birthday),
              TextTool.getString(R.string.birthday_unknow))
          );
        }

        if (!TextUtils.isEmpty(result.desc)) {
          adapter.otherInfos.add(
            new UserHomePageTask.UserOtherInfo(
              "single",
              TextTool.getString(R.string.desc),
              result.desc)
          );
        }

        if (!TextUtils.isEmpty(result.weibo)) {
          adapter.otherInfos.add(
            new UserHomePageTask.UserOtherInfo(
              "weibo",
              TextTool.getString(R.string.weibo),
              result.weibo)
          );
        }

        if (adapter.otherInfos != null) {
          // Rows are split by usage and keep each entry's index in otherInfos; an empty usage is
          // skipped and an unrecognised one joins the single group. Example: with otherInfos
          // [level, gender, birthday, weibo], singleList gets indices 0, 1, 2 and weiboList gets
          // 3.
          List<UserHomeAdapter.Item> singleList = new ArrayList<>();
          List<UserHomeAdapter.Item> weiboList = new ArrayList<>();
          for (int index = 0; index < adapter.otherInfos.size(); ++index) {
            UserHomePageTask.UserOtherInfo info = adapter.otherInfos.get(index);
            if (TextTool.isEmpty(info.usage)) {
              continue;
            }
            switch (info.usage) {
              case "single": {
                singleList.add(new UserHomeAdapter.Item(1, index));
              } break;
              case "weibo": {
                weiboList.add(new UserHomeAdapter.Item(1, index));
              } break;
              default: {
                singleList.add(new UserHomeAdapter.Item(1, index));
              } break;
            }
          }

          if (singleList.size() > 0) {
            adapter.items.add(
              new UserHomeAdapter.Item(2, 0));
            for (UserHomeAdapter.Item item: singleList) {
              adapter.items.add(item);
            }
            // Flags the final row of the group just appended; the size check guarantees the group
            // is non-empty.
            adapter.items.get(adapter.items.size() - 1).lastInGroup = true;
          }
          if (weiboList.size() > 0) {
            adapter.items.add(
              new UserHomeAdapter.Item(2, 0));
            for (UserHomeAdapter.Item item: weiboList) {
              adapter.items.add(item);
            }
            adapter.items.get(adapter.items.size() - 1).lastInGroup = true;
          }
        }

        if (adapter.comicList != null && adapter.comicList.size() > 0) {
          adapter.items.add(
            new UserHomeAdapter.Item(2, 0)
          );
          adapter.items.add(
            new UserHomeAdapter.Item(4, 0)
          );
          // Each comic gets an Item(2, ...) row before its Item(0, index) row, and only the first
          // such row carries 2; for two comics the rows are (2,2), (0,0), (2,0), (0,1).
          for (int index = 0; index < adapter.comicList.size(); ++index) {
            adapter.items.add(
              new UserHomeAdapter.Item(
                2,
                index == 0 ? 2 : 0));
            adapter.items.add(
              new UserHomeAdapter.Item(0, index)
            );
          }

        }

        if (adapter.favorList != null && adapter.favorList.size() > 0) {
          adapter.items.add(
            new UserHomeAdapter.Item(2, 0)
          );
          adapter.items.add(
            new UserHomeAdapter.Item(4, 1)
          );
          // Same pattern as the comic section, with Item(3, index) indexing favorList.
          for (int index = 0; index < adapter.favorList.size(); ++index) {
            adapter.items.add(
              new UserHomeAdapter.Item(
                2,
                index == 0 ? 2 : 0));
            adapter.items.add(
              new UserHomeAdapter.Item(3, index)
            );
          }
        }

        adapter.items.add(
          new UserHomeAdapter.Item(2, 0));
      } else {
        mEmptyView.setTexts(R.string.empty_search_line_1, R.string.empty_search_line_2);
        // The ListView shows mEmptyView whenever the adapter reports no items.
        mListView.setEmptyView(mEmptyView);
      }
    }
  }

  @Override
  public boolean canPullToRefresh() {
    // A pull may start at the top of the list or when there is nothing to scroll.
    return (scrolledToTop || adapter == null || adapter.getCount() == 0);
  }

  @Override
  public void scrollToTop() {
    if(mListView!=null){
      if(DeviceInfo.isApiAtLeast(11)){
        // A duration of 0 makes this a jump to position 0 at offset 0 rather than an animation.
        mListView.smoothScrollToPositionFromTop(0, 0, 0);
        return;
      }
      mListView.smoothScrollToPosition(0);
    }
  }

  private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      scrolledToTop = false;
      scrolledToBottom = false;

      // At top means row 0 is showing with its top edge exactly at the list's top; scrolling even
      // one pixel gives a negative offset.
      if (firstVisibleItem == 0 && mListView != null) {
        View v = mListView.getChildAt(0);
        if (v != null) {
          int offset = v.getTop();
          int position = mListView.getFirstVisiblePosition();
          if (offset == 0 && position == 0) {
            scrolledToTop = true;
          }
        }
      }
      // At bottom means the last row is on screen and the last visible child's bottom does not
      // exceed mListView.getBottom().
      if (firstVisibleItem + visibleItemCount >= totalItemCount && mListView != null) {
        View v = mListView.getChildAt(visibleItemCount - 1);
        if (v != null) {
          int bottomBoundary = v.getBottom();
          int listBottomBoundary = mListView.getBottom();
          if (bottomBoundary <= listBottomBoundary) {
            scrolledToBottom = true;
          }
        }
      }
    }
  };

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEvent(FavoritesEvent event){
    // Only redraws existing rows; the item list is not rebuilt for this event.
    if(event!=null && adapter!=null){
      adapter.notifyDataSetChanged();
    }
  }

  public void refreshAdapter(){
    if(adapter!=null){
      adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered from onCreate to onDestroy, so an event can arrive before onCreateView creates
    // the adapter; handleEvent checks for that.
    EventCenter.register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventCenter.unregister(this);
  }
}
