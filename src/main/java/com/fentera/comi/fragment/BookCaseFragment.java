/*
 * Shows the user's bookcase as three ViewPager tabs: favorites, bookmarks and offline comics. A
 * BookCaseTask runs on ComiTaskExecutor and reports back through a listener that fills the lists.
 * The fragment owns one BookCaseFragmentAdapter, which keeps those lists and hands each cached
 * BookCasePageFragment a shared data listener; that listener turns each list into rows framed by a
 * header placeholder and a tail placeholder. Reloads start from onResume, from account and
 * bookcase-task events sent through EventCenter, and after the favorites' comic info arrives.
 * Download callbacks and blacklist events update the lists without a reload, and the title bar's
 * left button leads to login or to the message center, its icon following the unread message
 * count.
 */
package com.fentera.comi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.fentera.comi.Intents;
import com.fentera.comi.activity.LoginActivity;
import com.fentera.comi.activity.MsgCenterActivity;
import com.fentera.comi.activity.SettingActivity;
import com.fentera.comi.adapter.BookCasePageListAdapter;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.OfflineComic;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.event.BlackListActiveEvent;
import com.fentera.comi.event.BookCaseTaskEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.MsgCenterEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountTask;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.task.business.ComicInfoListTask;
import com.fentera.comi.task.business.MsgCountTask;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;
import com.fentera.comi.view.bookcase.BookmarkItemView;
import com.fentera.comi.view.bookcase.FavoritesBaseView;
import com.fentera.comi.view.bookcase.OfflineComicItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fills in MainFragmentBase's hooks (createView, onShow, onRelease, onLayoutAnimationStart); the
 * animationMode and visible fields read below are inherited from that base.
 */
public class BookCaseFragment extends MainFragmentBase {
    /**
     * 书架页
     */
    public static BookCaseFragment newInstance() {
        // The argument bundle is empty, so getArguments() is non-null later even though no key is
        // ever read.
        BookCaseFragment fragment = new BookCaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These view fields are package-private so the generated BookCaseFragment$$ViewInjector in the
     * same package can assign them; they stay null until createView binds the layout.
     */
    ViewPager mViewPager;
    LoadingView mLoadingView;
    View mLayoutTop;
    PagerSlidingTabStrip mTabPageIndicator;
    TitleBar mTitleBar;
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1006 is the request code onLeftClick uses for the login screen. Success is judged from
        // ComiAccount rather than from resultCode, so the message center opens only if an account
        // with info exists on return, and a cancelled login does nothing.
        if (requestCode == 1006 && ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null) {
            startActivity(
                    new Intents.Builder(getActivity(), MsgCenterActivity.class).mIntent
            );
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The adapter outlives the view. It is built once, and a later onCreate on the same
        // instance only swaps in the current child fragment manager, keeping the loaded lists and
        // the cached pages.
        if (mAdapter == null)
        {
            mAdapter = new BookCaseFragmentAdapter(this, getChildFragmentManager());
        } else
        {
            mAdapter.setFragmentManager(getChildFragmentManager());
        }
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null gives no custom animation and leaves transit and nextAnim to the
        // FragmentManager; the top bar's own entrance animation runs in onLayoutAnimationStart.
        return null;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(2130903111, container, false);
        // Binding must come first: every view field used below is null until ButterKnife fills it
        // from rootView.
        ButterKnife.bind(this, rootView);

        mTitleBar.rightTextBtn.setVisibility(View.INVISIBLE);
        mTitleBar.downloadBtn.setVisibility(View.GONE);
        mTitleBar.rightTextBtn.setVisibility(View.GONE);
        // setShareVisible returns the TitleBar, which allows the chained calls. The starting left
        // icon is the one onResume and onShow use when there are no unread messages.
        mTitleBar.setShareVisible(false)
                .setTitle(2131361833)
                .setLeftIcon(2130837835);

        // mTitleBarListener is a field initializer, so it already exists when createView runs.
        mTitleBar.listener = mTitleBarListener;

        mViewPager.setAdapter(mAdapter);
        // The adapter is set on the pager before the indicator gets the pager, because the tab
        // strip builds its tabs from the adapter's count and page titles.
        mTabPageIndicator.setViewPager(mViewPager);

        // Only the loading view shows at first. One of the BookCaseTask callbacks in loadBookCase
        // swaps it for the pager and tabs; until a callback arrives the tabs stay hidden.
        mLoadingView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.INVISIBLE);
        mTabPageIndicator.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    protected final void onLayoutAnimationStart()
    {
        // Mode 1 and mode 2 each play a different animation on the top bar; any other mode leaves
        // it still.
        switch (animationMode)
        {
            case 1:
                mLayoutTop.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), 2130968583));
                break;
            case 2:
                mLayoutTop.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), 2130968582));
                break;
            default:
                break;
        }
    }

    private final TitleBar.SimpleTitleBarListener mTitleBarListener = new TitleBar.SimpleTitleBarListener()
    {
        @Override
        public final void onLeftClick()
        {
            // Not logged in: the login screen opens for a result under request code 1006, and
            // onActivityResult then moves on to the message center if login succeeded.
            if (ComiAccount.getInstance() == null || ComiAccount.getInstance().info == null) {
                Fragment fragment = BookCaseFragment.this;
                Intent intent = new Intents.Builder(getActivity(), LoginActivity.class).withFlag(true).mIntent;
                // Fails with IllegalStateException if the fragment is no longer attached, before
                // the request is started.
                if (fragment.getActivity() == null) {
                    throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                }
                fragment.startActivityForResult(intent, 1006);
            } else {
                // Logged in: goes straight to the message center, with no result expected.
                BookCaseFragment.this.startActivity(
                        new Intents.Builder(getActivity(), MsgCenterActivity.class).mIntent
                );
            }
        }

        @Override
        public final void onSettingClick() {
            // Starts settings through the host activity, so the fragment must be attached when the
            // click arrives.
            BookCaseFragment.this.getActivity().startActivity(
                    new Intents.Builder(BookCaseFragment.this.getActivity(), SettingActivity.class).mIntent
            );
        }
    };

    /**
     * Download callbacks are acted on only when the offline tab is the pager's current page;
     * updates that arrive while another tab shows are not applied to offlineComics.
     */
    private final OfflineDownloader.SimpleOfflineDownloaderListener mDownloaderListener = new OfflineDownloader.SimpleOfflineDownloaderListener()
    {
        @Override
        public final void onEntityUpdated(EpDownloadEntity entity)
        {
            // Merges the downloader's entities into offlineComics, re-sorts the list, and then
            // redraws only the cached offline page. The favorites and bookmark pages are
            // untouched.
            if (mAdapter != null && mViewPager.getCurrentItem() == BookCaseFragmentAdapter.TAB_POSITION_OFFLINE)
            {
                mAdapter.updateOfflineDownloads();
                mAdapter.refreshPagesOfType(BookCaseFragmentAdapter.TAB_POSITION_OFFLINE);
            }
        }

        @Override
        public final void onLoadFinished()
        {
            return;
        }

        @Override
        public final void onDownloadChanged()
        {
            // Handled exactly like onEntityUpdated: the same tab check, the same merge and the
            // same single-page redraw.
            if (mAdapter != null && mViewPager.getCurrentItem() == BookCaseFragmentAdapter.TAB_POSITION_OFFLINE)
            {
                mAdapter.updateOfflineDownloads();
                mAdapter.refreshPagesOfType(BookCaseFragmentAdapter.TAB_POSITION_OFFLINE);
            }
        }
    };

    /**
     * Listeners registered here are removed in onPause and in onRelease, and the bookcase is reloaded
     * every time this runs.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Subscribes the onEventMainThread handlers below to account, blacklist, bookcase task and
        // message center events.
        EventCenter.register(this);

        // Type 502 is the same type an AccountEvent with resultCode 7 triggers; loadBookCase also
        // clears visible, so the next onShow replays the list animation.
        loadBookCase(502);

        OfflineDownloader.getInstance().addListener(mDownloaderListener);

        // The unread icon shows when MsgCountTask reports any unread message, the plain one
        // otherwise. onShow and the MsgCenterEvent handler apply the same rule.
        if (MsgCountTask.getUnreadCount() > 0){
            mTitleBar.setLeftIcon(2130837836);
        } else {
            mTitleBar.setLeftIcon(2130837835);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        EventCenter.unregister(this);
        OfflineDownloader.getInstance().removeListener(mDownloaderListener);
    }

    @Override
    protected final void onRelease()
    {
        EventCenter.unregister(this);
        OfflineDownloader.getInstance().removeListener(mDownloaderListener);
    }

    @Override
    protected final void onShow()
    {
        EventCenter.register(this);

        // getItem creates and caches a page if none is cached for this position, so the page may
        // be brand new with a null listView; the null checks cover that case.
        BookCasePageFragment currentFragment = (BookCasePageFragment) mAdapter.getItem(mViewPager.getCurrentItem());
        if (currentFragment != null && currentFragment.listView != null)
        {
            // Each loadBookCase call sets visible to false, so after a reload the current page's
            // list gets the layout animation again when the fragment is shown.
            if (!visible) {
                applyLayoutAnimation(currentFragment.listView);
            }
        }

        // When ComiData.shouldRefresh() is true, a ComiAccountTask of type 6 is submitted to the
        // executor; its outcome arrives later and asynchronously, not in this method.
        if (ComiData.shouldRefresh())
        {
            ComiAccountTask task = new ComiAccountTask(6);
            ComiTaskExecutor.getInstance().submit(task);
        }

        // Re-checked on every show, because the unread count can change while the fragment is
        // hidden.
        if (MsgCountTask.getUnreadCount() > 0){
            mTitleBar.setLeftIcon(2130837836);
        } else {
            mTitleBar.setLeftIcon(2130837835);
        }
    }

    /**
     * Only resultCode 7 reloads the bookcase, with the same type 502 that onResume uses. A null
     * event or any other code is ignored.
     */
    public void onEventMainThread(AccountEvent event)
    {
        if (event != null)
        {
            new StringBuilder("AccountEvent mAccountState = ").append(event.resultCode);
            switch (event.resultCode) {
                case 7:
                    loadBookCase(502);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies the blacklist locally. filterAndSort drops blacklisted and duplicate comics from all
     * three lists, and then every cached page redraws. No task is submitted, and an inactive event
     * changes nothing.
     */
    public void onEventMainThread(BlackListActiveEvent event)
    {
        new StringBuilder("func onEventMainThread event = ").append(event);
        if (event != null && event.active && mAdapter != null)
        {
            mAdapter.filterAndSort();
            mAdapter.refreshAllPages();
        }
    }

    /**
     * Maps task types to reloads: 503 and 504 reload with type 509, 505 to 507 reload with 508,
     * and any other type is ignored. Type 509 is also what updateFavorites triggers after comic
     * info arrives.
     */
    public void onEventMainThread(BookCaseTaskEvent event)
    {
        if (event != null)
        {
            new StringBuilder("BookCaseTaskEvent tastType = ").append(event.taskType).append(" , isResumed = ").append(isResumed());
            switch (event.taskType)
            {
                case 503:
                case 504:
                    loadBookCase(509);
                    break;
                case 505:
                case 506:
                case 507:
                    loadBookCase(508);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the unread count carried by the event rather than asking MsgCountTask, with the same
     * two icons as onResume.
     */
    public void onEventMainThread(MsgCenterEvent event){
        if (event.unreadCount > 0){
            mTitleBar.setLeftIcon(2130837836);
        } else {
            mTitleBar.setLeftIcon(2130837835);
        }
    }

    /*
     * Told by the newer bookcase pages (Favorites/Bookmark/OfflineFragment) when this fragment is
     * their parent; this bookcase has no edit mode of its own, so nothing changes here.
     */
    public final void updateSelectState(boolean selectAll, boolean hasSelect) {
    }

    /**
     * Like updateSelectState, these selection and edit-mode callbacks are empty, so calling them
     * has no effect here.
     */
    public final void onChildSelectionChanged(boolean selectAll, boolean hasSelect) {
    }

    public final void onChildEnterEditMode() {
    }

    public final void onChildExitEditMode() {
    }

    /**
     * Clears visible, then for any type except 501 submits a BookCaseTask. Its listener writes the
     * loaded lists into mAdapter, redraws the affected pages, and swaps the loading view for the
     * pager and tabs. Results are dropped if mAdapter is null. For example, loadBookCase(509)
     * submits BookCaseTask(509); if the task answers with onFavoritesLoaded, only the cached page
     * at position 0 redraws. Type 501 clears visible and does nothing else.
     */
    private void loadBookCase(int taskType)
    {
        visible = false;
        if (taskType != 501) {
            BookCaseTask task = new BookCaseTask(taskType);
            task.listener = new BookCaseTask.BookCaseTaskListener() {
                @Override
                public final void onFavoritesLoaded(List<Favorites> favorites) {
                    if (mAdapter != null) {
                        // Favorites go through updateFavorites, which may start a
                        // ComicInfoListTask; that task's result calls loadBookCase(509) again, and
                        // mNeedRequestFavorComic limits this to a single round.
                        mAdapter.updateFavorites(favorites);

                        mAdapter.refreshPagesOfType(BookCaseFragmentAdapter.TAB_POSITION_FAVORITES);

                        mLoadingView.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);
                        mTabPageIndicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public final void onBookCaseLoaded(List<Favorites> favorites, List<Bookmark> bookmarks, List<OfflineComic> offlineComics) {
                    if (mAdapter != null) {
                        // Bookmarks and offline comics are assigned as the task delivers them. No
                        // filterAndSort or updateOfflineDownloads runs here, so the lists keep the
                        // task's order and state until a blacklist event or download callback
                        // arrives.
                        mAdapter.bookmarks = bookmarks;
                        mAdapter.updateFavorites(favorites);
                        mAdapter.offlineComics = offlineComics;
                        mAdapter.refreshAllPages();

                        mLoadingView.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);
                        mTabPageIndicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public final void onBookmarksLoaded(List<Bookmark> bookmarks) {
                    if (mAdapter != null) {
                        // Only the bookmark list is replaced, and only the bookmark page redraws;
                        // favorites and offline comics keep their current contents.
                        mAdapter.bookmarks = bookmarks;

                        mAdapter.refreshPagesOfType(BookCaseFragmentAdapter.TAB_POSITION_BOOKMARK);

                        mLoadingView.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);
                        mTabPageIndicator.setVisibility(View.VISIBLE);
                    }
                }
            };

            // The callbacks fire later, so the loading view stays up until one of them runs.
            ComiTaskExecutor.getInstance().submit(task);
        }
    }


    // 书架ViewPager的Adapter
    BookCaseFragmentAdapter mAdapter = null;

    /**
     * Holds the three bookcase lists and one BookCasePageFragment per tab. A page's pager position
     * also serves as its page type, so the TAB_POSITION constants are compared both with
     * mViewPager.getCurrentItem() and with BookCasePageFragment.position.
     */
    class BookCaseFragmentAdapter extends ComiFragmentPagerAdapter {
        //总共3个Tab
        static final int TAB_POSITION_FAVORITES = 0;
        static final int TAB_POSITION_BOOKMARK = 1;
        static final int TAB_POSITION_OFFLINE = 2;

        /**
         * Used for resources and for the activity context of new row views, and it is the fragment
         * whose loadBookCase runs after comic info arrives.
         */
        final BookCaseFragment fragment;

        //Fragment的标题
        private final int[] tabTitleResIds = new int[]{
                2131361839,
                2131361837,
                2131361838
        };

        /**
         * Created with the tab count, 3. getItem fills a slot and destroyItem releases it, so the
         * refresh methods only reach pages the pager currently holds.
         */
        private ComiFragmentCacher fragmentCacher = new ComiFragmentCacher(tabTitleResIds.length);

        //收藏（Favorites）列表
        List<Favorites> favorites = null;

        //锚点（Bookmark）列表
        List<Bookmark> bookmarks = null;

        //离线（Offline）列表
        List<OfflineComic> offlineComics = null;

        public BookCaseFragmentAdapter(BookCaseFragment fragment, android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragment = fragment;

        }

        @Override
        public final int getCount() {
            // Three tabs, one per title id. getPageTitle indexes the same array, so a position
            // outside 0 to 2 would go past its end.
            return tabTitleResIds.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return fragment.getResources().getString(tabTitleResIds[position]);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            //Fragment被释放后，需要删除Cacher中对应的缓存
            fragmentCacher.releaseAt(position);
        }

        //收藏列表中的全部岛屿信息的Request是否已经发出了
        boolean mFavorComicRequesting = false;
        //收藏列表中是否需要通过岛屿信息Request，实时获取岛屿信息
        boolean mNeedRequestFavorComic = true;

        /**
         * Always replaces favorites. When no request is in flight, no request has yet completed,
         * and the list is non-empty, it also asks ComicInfoListTask for the info of every
         * favorite's comic id. Example: favorites with ids 10 and 11 give aidList [10, 11] and one
         * request. Its type 502 or 503 result clears both flags and reloads with 509, and that
         * reload passes through here again, but since nothing sets mNeedRequestFavorComic back to
         * true, no second request is sent.
         */
        public final void updateFavorites(List<Favorites> feList) {
            this.favorites = feList;

            new StringBuilder("postFavorComicInfoRequest : mFavorComicRequesting = ").append(mFavorComicRequesting)
                    .append(" , mNeedRequestFavorComic = ").append(mNeedRequestFavorComic);

            //如果收藏列表中需要通过岛屿信息Request，实时获取岛屿信息
            if (!mFavorComicRequesting
                    && mNeedRequestFavorComic
                    && this.favorites != null && this.favorites.size() > 0)
            {
                // Set before submitting, so an updateFavorites call that comes while the request
                // is in flight does not send another.
                mFavorComicRequesting = true;

                List<Long> aidList = new ArrayList<Long>();
                for (Favorites fd : this.favorites)
                {
                    // Ids follow the favorites order, and duplicates are passed on as they are.
                    aidList.add(fd.mComicID);
                }

                ComicInfoListTask task = new ComicInfoListTask(aidList, true);
                task.listener = new ComicInfoListTask.ComicInfoListListener()
                {
                    ;

                    @Override
                    public final void onComicInfoResult(int taskType, List<Long> comicIDList, Map<Long, ComicInfo> comicMap)
                    {
                        // Only a result of type 502 or 503 ends the request; with any other type
                        // both flags keep their values.
                        if (taskType == 502
                                || taskType == 503)
                        {
                            mFavorComicRequesting = false;
                            mNeedRequestFavorComic = false;

                            //刷新收藏列表
                            fragment.loadBookCase(509);
                        }
                    }
                };
                // Runs asynchronously; the favorites just stored are shown meanwhile, without the
                // requested info.
                ComiTaskExecutor.getInstance().submit(task);
            }
        }

        /**
         * Returns the cached page for a position, or creates one with the shared mPageDataListener
         * and caches it. The pager and onShow therefore get the same instance for a position until
         * destroyItem releases it.
         */
        @Override
        public final Fragment getItem(int position) {
            //获得当前页对应的Fragment
            ComiFragmentBase fragment = fragmentCacher.get(position);
            if (fragment == null) {
                fragment = BookCasePageFragment.newInstance(position, mPageDataListener);
                fragmentCacher.put(position, fragment);
            }
            return fragment;
        }

        /**
         * Redraws only cached pages whose position equals type; a page that is not cached is
         * skipped.
         */
        public final void refreshPagesOfType(int type) {
            if (fragmentCacher != null) {
                List<ComiFragmentBase> fragList = fragmentCacher.toList();
                if (fragList.size() > 0) {
                    for (ComiFragmentBase f : fragList) {
                        if (f instanceof BookCasePageFragment) {
                            BookCasePageFragment bf = (BookCasePageFragment) f;
                            if (bf.position == type) {
                                bf.notifyDataChanged();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Walks the cached pages like refreshPagesOfType, without the position filter.
         */
        public final void refreshAllPages() {
            if (fragmentCacher != null) {
                List<ComiFragmentBase> fragList = fragmentCacher.toList();
                if (fragList.size() > 0) {
                    for (ComiFragmentBase f : fragList) {
                        if (f instanceof BookCasePageFragment) {
                            BookCasePageFragment bf = (BookCasePageFragment) f;
                            bf.notifyDataChanged();
                        }
                    }
                }
            }
        }

        /**
         * Groups every downloader entity by comicId, hands each offline comic the list for its own
         * id, then sorts offlineComics by OfflineComic's natural order. Example: entities A and B
         * for comic 7 and C for comic 9 give the map {7: [A, B], 9: [C]}; if only comic 7 is in
         * the list, it gets [A, B] and C goes unused. Comics with no entity are not updated. A
         * null or empty list does nothing, not even the sort.
         */
        public final void updateOfflineDownloads() {
            if (offlineComics != null && offlineComics.size() > 0) {
                Collection<EpDownloadEntity> entities = OfflineDownloader.getInstance().entities.values();
                Map<Long, List<EpDownloadEntity>> map = new HashMap<>();
                for (EpDownloadEntity entity : entities) {
                    List<EpDownloadEntity> list = map.get(entity.comicId);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(entity.comicId, list);
                    }
                    list.add(entity);
                }

                for (OfflineComic offlineComic : offlineComics) {
                    List<EpDownloadEntity> list = map.get(offlineComic.mComicID);
                    if (list != null) {
                        offlineComic.updateDownloadTask(list);
                    }
                }

                Collections.sort(offlineComics);
            }
        }

        /**
         * For each non-null list, builds a new list that skips blacklisted ids and keeps only the
         * first entry per comic id, sorts it by the element type's natural order, and assigns it
         * in place of the old one. Example: bookmarks for ids 3, 5, 3, with 5 blacklisted, become
         * the first id-3 entry alone. Favorites are assigned directly rather than through
         * updateFavorites, so no comic info request starts here.
         */
        public final void filterAndSort() {
            if (this.favorites != null) {
                List<Favorites> list = new ArrayList<>();
                Set<Long> exists = new HashSet<>();
                for (Favorites favorites1 : this.favorites) {
                    if (!ComiData.isBlackListed(favorites1.mComicID)) {
                        if (!exists.contains(favorites1.mComicID)) {
                            list.add(favorites1);
                            exists.add(favorites1.mComicID);
                        }
                    }
                }
                Collections.sort(list);
                this.favorites = list;
            }

            if (this.bookmarks != null) {
                List<Bookmark> list = new ArrayList<>();
                Set<Long> exists = new HashSet<>();
                for (Bookmark bookmark : this.bookmarks) {
                    if (!ComiData.isBlackListed(bookmark.mComicID)) {
                        if (!exists.contains(bookmark.mComicID)) {
                            list.add(bookmark);
                            exists.add(bookmark.mComicID);
                        }
                    }
                }
                Collections.sort(list);
                this.bookmarks = list;
            }

            if (this.offlineComics != null) {
                List<OfflineComic> list = new ArrayList<>();
                Set<Long> exists = new HashSet<>();
                for (OfflineComic offlineComic : this.offlineComics) {
                    if (!ComiData.isBlackListed(offlineComic.mComicID)) {
                        if (!exists.contains(offlineComic.mComicID)) {
                            // An offline comic with no offline episodes is dropped, and its id is
                            // not recorded, so a later entry with the same id that does have
                            // episodes is still kept.
                            if (offlineComic.getOfflineCount() > 0) {
                                list.add(offlineComic);
                                exists.add(offlineComic.mComicID);
                            }
                        }
                    }
                }
                Collections.sort(list);
                this.offlineComics = list;
            }
        }

        /**
         * Shared by all three pages, which pass their position as pageType. It reads the adapter's
         * list fields on every call, so it always works on whichever list is assigned at that
         * moment.
         */
        private BookCasePageListAdapter.BookCasePageDataListener mPageDataListener = new BookCasePageListAdapter.BookCasePageDataListener() {
            @Override
            public final int getItemViewType(int pageType, int position, int itemCount) {
                switch (pageType) {
                    case BookCaseFragmentAdapter.TAB_POSITION_FAVORITES:
                    case BookCaseFragmentAdapter.TAB_POSITION_BOOKMARK:
                    case BookCaseFragmentAdapter.TAB_POSITION_OFFLINE:
                        // Row 0 is the header placeholder (type 1), the last row is the tail
                        // placeholder (type 0), and the rows between are items (type 2). Example:
                        // 3 favorites give itemCount 5, so positions 1 to 3 are items and position
                        // 4 is the tail. An unknown pageType gets 1.
                        if (position > 0 && position < itemCount - 1) {
                            return 2;
                        } else if (position == 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    default:
                        break;
                }

                return 1;
            }

            @Override
            public final int getPageItemCount(int pageType) {
                switch (pageType) {
                    case BookCaseFragmentAdapter.TAB_POSITION_FAVORITES:
                        if (favorites != null && favorites.size() > 0) {
                            return 1 + favorites.size() + 1;
                        }
                        break;
                    case BookCaseFragmentAdapter.TAB_POSITION_BOOKMARK:
                        if (bookmarks != null && bookmarks.size() > 0) {
                            return 1 + bookmarks.size() + 1;
                        }
                        break;
                    case BookCaseFragmentAdapter.TAB_POSITION_OFFLINE:
                        if (offlineComics != null && offlineComics.size() > 0) {
                            return 1 + offlineComics.size() + 1;
                        }
                        break;
                }
                return 0;
            }

            @Override
            public final View getPageView(int pageType, int position, View convertView, int itemViewType) {
                View view = convertView;
                switch (pageType) {
                    case BookCaseFragmentAdapter.TAB_POSITION_FAVORITES:
                        // 在收藏页显示的View
                        switch (itemViewType) {
                            case 2:
                                // 首尾为ListItemPlaceHolder
                                FavoritesBaseView fvView = null;
                                Favorites fvfData = null;
                                if (convertView instanceof FavoritesBaseView) {
                                    fvView = (FavoritesBaseView) convertView;
                                } else {
                                    fvView = new FavoritesBaseView(fragment.getActivity());
                                }

                                // The bounds check means a position outside 1 to size passes null
                                // to update instead of reading out of range.
                                if (favorites != null && position > 0 && position <= favorites.size()) {
                                    fvfData = favorites.get(position - 1);
                                }
                                fvView.update(fvfData);
                                view = fvView;
                                break;
                            case 0:
                                ListItemPlaceHolder tailPH = null;
                                if (convertView instanceof ListItemPlaceHolder) {
                                    tailPH = (ListItemPlaceHolder) convertView;
                                } else {
                                    tailPH = new ListItemPlaceHolder(fragment.getActivity());
                                }
                                // The favorites tail uses a color background, and its height is
                                // the sum of two dimensions; the bookmark and offline tails use a
                                // drawable and a single dimension.
                                tailPH.setBackgroundCol(2131099675);
                                tailPH.setHeightPixel(fragment.getResources().getDimensionPixelSize(2131165222)
                                                + fragment.getResources().getDimensionPixelSize(2131165281)
                                );
                                view = tailPH;
                                break;
                            case 1:
                                ListItemPlaceHolder headerPH = null;
                                if (convertView instanceof ListItemPlaceHolder) {
                                    headerPH = (ListItemPlaceHolder) convertView;
                                } else {
                                    headerPH = new ListItemPlaceHolder(fragment.getActivity());
                                }
                                // All three headers share one height dimension; the favorites
                                // header uses a different color id from the other two.
                                headerPH.setBackgroundCol(2131099675);
                                headerPH.setHeightDimens(2131165344);
                                view = headerPH;
                                break;
                            default:
                                break;
                        }
                        break;
                    case BookCaseFragmentAdapter.TAB_POSITION_BOOKMARK:
                        // 在锚点页显示的View
                        switch (itemViewType) {
                            case 2:
                                BookmarkItemView bkView = null;
                                Bookmark bkData = null;
                                if (convertView instanceof BookmarkItemView) {
                                    bkView = (BookmarkItemView) convertView;
                                } else {
                                    bkView = new BookmarkItemView(fragment.getActivity());
                                }

                                if (bookmarks != null && position > 0 && position <= bookmarks.size()) {
                                    bkData = bookmarks.get(position - 1);
                                }
                                bkView.update(bkData);
                                view = bkView;
                                break;
                            case 0:
                                ListItemPlaceHolder tailPH = null;
                                if (convertView instanceof ListItemPlaceHolder) {
                                    tailPH = (ListItemPlaceHolder) convertView;
                                } else {
                                    tailPH = new ListItemPlaceHolder(fragment.getActivity());
                                }
                                tailPH.setBackgroundRes(2130837577);
                                tailPH.setHeightDimens(2131165222);
                                view = tailPH;
                                break;
                            case 1:
                                ListItemPlaceHolder headerPH = null;
                                if (convertView instanceof ListItemPlaceHolder) {
                                    headerPH = (ListItemPlaceHolder) convertView;
                                } else {
                                    headerPH = new ListItemPlaceHolder(fragment.getActivity());
                                }
                                headerPH.setBackgroundCol(2131099676);
                                headerPH.setHeightDimens(2131165344);
                                view = headerPH;
                                break;
                            default:
                                break;
                        }
                        break;
                    case BookCaseFragmentAdapter.TAB_POSITION_OFFLINE:
                        // 在离线页显示的View
                        switch (itemViewType) {
                            case 2:
                                OfflineComicItemView itemView = null;
                                OfflineComic data = null;
                                if (convertView instanceof OfflineComicItemView) {
                                    itemView = (OfflineComicItemView) convertView;
                                } else {
                                    itemView = new OfflineComicItemView(fragment.getActivity());
                                }

                                // Same bounds rule as the other tabs: an out-of-range position
                                // gives update a null comic.
                                if (offlineComics != null && position > 0 && position <= offlineComics.size()) {
                                    data = offlineComics.get(position - 1);
                                }
                                itemView.update(data);
                                view = itemView;
                                break;
                            case 0:
                                ListItemPlaceHolder tailPH = null;
                                if (convertView instanceof ListItemPlaceHolder) {
                                    tailPH = (ListItemPlaceHolder) convertView;
                                } else {
                                    tailPH = new ListItemPlaceHolder(fragment.getActivity());
                                }
                                tailPH.setBackgroundRes(2130837577);
                                tailPH.setHeightDimens(2131165222);
                                view = tailPH;
                                break;
                            case 1:
                                ListItemPlaceHolder headerPH = null;
                                if (convertView instanceof ListItemPlaceHolder) {
                                    headerPH = (ListItemPlaceHolder) convertView;
                                } else {
                                    headerPH = new ListItemPlaceHolder(fragment.getActivity());
                                }
                                headerPH.setBackgroundCol(2131099676);
                                headerPH.setHeightDimens(2131165344);
                                view = headerPH;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:

                        break;
                }
                return view;
            }

            @Override
            public final void bindEmptyView(int pageType, EmptyView emptyView) {
                // Each tab gets its own pair of texts, and all three use the same image. A null
                // emptyView or an unknown pageType is left untouched.
                if (emptyView != null) {
                    switch (pageType) {
                        case BookCaseFragmentAdapter.TAB_POSITION_FAVORITES:
                            // 显示在收藏页的EmptyView
                            emptyView.setTexts(2131361918, 2131361919);
                            emptyView.setImage(2130837656);
                            break;
                        case BookCaseFragmentAdapter.TAB_POSITION_BOOKMARK:
                            // 显示在锚点页的EmptyView
                            emptyView.setTexts(2131361911, 2131361912);
                            emptyView.setImage(2130837656);
                            break;
                        case BookCaseFragmentAdapter.TAB_POSITION_OFFLINE:
                            // 显示在离线管理页的EmptyView
                            emptyView.setTexts(2131361920, 2131361921);
                            emptyView.setImage(2130837656);
                            break;
                        default:

                            break;
                    }
                }
            }
        };

    }
}
