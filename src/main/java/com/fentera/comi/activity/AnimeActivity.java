/*
 * Runs the details screen for one anime: a player fragment sits above a three-tab pager of info,
 * episode list and posts. onCreate reads the anime id, starting episode and stat info from the
 * intent, builds the pager and its tab indicator, registers on the event bus and starts the
 * details task. The task's onCached and onComplete callbacks fill animeInfo and episodeList, hand
 * them to the player and updatePageContent, and switch between the loading, error and content
 * views. Bookmark, favorite and player events keep the episode list, favor icon and playback in
 * step. Orientation changes switch the player between fullscreen and a fixed-height strip.
 */
package com.fentera.comi.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.data.model.AnimeEpisode;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ContentExtInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PlayerEvent;
import com.fentera.comi.fragment.BaseFragment;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.BasicInfoFragment;
import com.fentera.comi.fragment.EpisodeListFragment;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.PlayerFragment;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.AnimeDetailsTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.user.event.FavoritesEvent;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.view.ComiSharePopupWindow;
import com.fentera.player.stat.PlayerLogger;
import com.zalnera.sdk.PPTVSdkMgr;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnimeActivity extends BaseActivity {

    /**
     * Found by id in onCreate from the layout; the load callbacks, onKeyDown and
     * onConfigurationChanged use it without a null check, so the layout must always declare it.
     */
    private PlayerFragment  playerFragment;

    @BindView(R.id.anime_page_content)
    LinearLayout            mContentView;

    @BindView(R.id.anime_layout_infos)
    RelativeLayout          mInfoRoot;

    @BindView(R.id.anime_page_error)
    ErrorView               mErrorView;

    @BindView(R.id.anime_page_loading)
    LoadingView             mLoadingView;

    @BindView(R.id.anime_icon_share)
    ImageView               mIconShare;

    @BindView(R.id.anime_progress_star)
    ProgressBar             mProgressStar;

    @BindView(R.id.anime_txt_title)
    TextView                mTxtTitle;

    @BindView(R.id.anime_pager)
    ViewPager               mInfoPager;

    @BindView(R.id.anime_tabs)
    MagicIndicator          mInfoTab;

    @BindView(R.id.anime_icon_favor)
    ImageView               mIconFavor;

    private InfoPagerAdapter                pagerAdapter;

    /**
     * Returned by TitleTabHelper.setUp; calling notifyDataSetChanged on it makes the tabs read
     * their titles again from pagerAdapter.getPageTitle, which is how the sort-order and
     * post-count labels change.
     */
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator indicatorNavigator;
    /**
     * Latest post count from the posts tab, read by getPageTitle(2) to build that tab's title.
     */
    private int                             postCount;

    /**
     * Set as the callback of the posts fragment created in getItem(2).
     */
    private final PostFragment.PostCallback postCountListener   = new PostFragment.PostCallback() {
        @Override
        public final void onScrolled(int count, int total) {
            if (isFinishing())
                return;

            new StringBuilder("anime post count update : ").append(count).append(" , ").append(total);
            // Store the count first, then notify the navigator so getPageTitle(2) sees the new
            // value.
            AnimeActivity.this.postCount = count;
            AnimeActivity.this.indicatorNavigator.notifyDataSetChanged();
        }
    };

    /**
     * Read from the intent; bookmark and favorite events are matched against it.
     */
    private long                            animeId;
    /**
     * Passed to the player's loadAnime on every successful load so playback starts at this
     * episode.
     */
    private long                            startEpisodeId;

    /**
     * Shows the spinner again and reloads; loadDetails does nothing while a load is still running.
     */
    private final ErrorView.ErrorViewListener errorRetryListener = new ErrorView.ErrorViewListener() {
        @Override
        public final void onRetryClick() {
            AnimeActivity.this.showLoadingState();
            AnimeActivity.this.loadDetails();
        }
    };

    private final AnimeDetailsTask.AnimeDetailsListener detailsCallback = new AnimeDetailsTask.AnimeDetailsListener() {
        @Override
        public final void onComplete(int code, AnimeInfo anime, List<AnimeEpisode> episodes) {
            if (!AnimeActivity.this.isFinishing()) {
                switch (code) {
                    case 499:
                        // 更新本地缓存动漫信息 和集列表
                        AnimeActivity.this.animeInfo = anime;
                        // episodeList is final, so it is refilled in place; a null episodes
                        // argument leaves it empty.
                        AnimeActivity.this.episodeList.clear();
                        if (episodes != null) {
                            AnimeActivity.this.episodeList.addAll(episodes);
                        }

                        playerFragment.loadAnime(animeInfo, episodeList, startEpisodeId);
                        updatePageContent(animeInfo, episodeList);

                        AnimeActivity.this.mErrorView.setVisibility(View.GONE);
                        AnimeActivity.this.mLoadingView.setVisibility(View.GONE);
                        AnimeActivity.this.mContentView.setVisibility(View.VISIBLE);
                        break;
                    case 501:
                        break;
                    default:
                        // Example: onCached already filled the screen, then the task ends with
                        // another code; animeInfo is set and the list is non-empty, so the content
                        // stays visible.
                        if (AnimeActivity.this.animeInfo == null || AnimeActivity.this.episodeList.size() == 0) {
                            AnimeActivity.this.mErrorView.setVisibility(View.VISIBLE);
                            AnimeActivity.this.mLoadingView.setVisibility(View.GONE);
                            AnimeActivity.this.mContentView.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
            // Cleared even when the activity is finishing, so a later retry can start a new task.
            isLoading = false;
        }

        @Override
        public final void onCached(AnimeInfo anime, List<AnimeEpisode> episodes) {
            if (AnimeActivity.this.isFinishing())
                return;

            if (AnimeActivity.this.animeInfo != null)
                return;

            if (anime != null && episodes != null && episodes.size() > 0) {
                // 更新本地缓存动漫信息 和集列表
                AnimeActivity.this.animeInfo = anime;
                AnimeActivity.this.episodeList.clear();
                AnimeActivity.this.episodeList.addAll(episodes);
                playerFragment.loadAnime(animeInfo, episodeList, startEpisodeId);
                updatePageContent(animeInfo, episodeList);
                AnimeActivity.this.mErrorView.setVisibility(View.GONE);
                AnimeActivity.this.mLoadingView.setVisibility(View.GONE);
                AnimeActivity.this.mContentView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Null until the first successful load; onCached also checks it to decide whether cached data
     * may be shown.
     */
    private AnimeInfo                       animeInfo;
    private final List<AnimeEpisode>        episodeList         = new ArrayList<>();
    /**
     * Set by loadDetails and cleared in onComplete; stops a second details task from starting
     * while one runs.
     */
    private boolean                         isLoading           = false;

    /**
     * Makes onResume track the entry source only once per activity instance.
     */
    private boolean                         statReported        = false;
    private StatInfo                        statInfo            = null;

    /**
     * Set on the episode list fragment created in getItem(1).
     */
    private final EpisodeListFragment.EpisodeSelectListener episodeClickListener = new EpisodeListFragment.EpisodeSelectListener() {
        @Override
        public final void onEpisodeSelected(AnimeEpisode episode) {
            if (episode != null) {
                // The bookmark is read before switching, so its saved position is still the one
                // from before this selection.
                Bookmark bk = ComiAccount.getBookmark(episode.anime_id, episode.ep_id);
                playerFragment.switchEpisode(episode);

                // 尚无书签时为该集添加书签
                if (bk == null || !bk.isReaded()) {
                    // Adds a bookmark of type 2 when none exists or it is not read yet, keeping
                    // its old mark position or 0 when there was no bookmark.
                    FavorTask.addBookmark(2, episode.anime_id, episode.ep_id, ((null != bk) ? bk.mMarkPos : 0));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the base class already holds this value while it sets
        // up; this activity unregisters from EventCenter only in onDestroy.
        unregisterOnPause = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime);
        ButterKnife.bind(this);

        // The spinner shows until a load callback switches to content or error.
        showLoadingState();

        animeId = Intents.getAnimeId(getIntent());
        startEpisodeId = Intents.getEpisodeId(getIntent());
        statInfo = Intents.getStatInfo(getIntent());

        playerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.anime_fragment_player);
        mErrorView.setErrorViewListener(errorRetryListener);

        pagerAdapter = new InfoPagerAdapter(getSupportFragmentManager());
        mInfoPager.setAdapter(pagerAdapter);
        // Connects the adapter, indicator and pager with gray and pink tab colors; the listener
        // handles a reselected tab and a tab click.
        indicatorNavigator = net.lucode.hackware.magicindicator.TitleTabHelper.setUp(this, pagerAdapter, mInfoTab, mInfoPager, getResources()
                .getColor(R.color.tab_textcolor_gray), getResources().getColor(R.color.common_color_pink), new net.lucode.hackware.magicindicator.OnTitleTabClickListener() {
                    @Override
                    public final void onTabReselected(int position) {
                        // Reselecting tab 0 or 2 refreshes that page; tab 1 is left out because a
                        // click on it flips the sort order.
                        if (AnimeActivity.this.pagerAdapter != null && (position == 0 || position == 2)) {
                            AnimeActivity.this.pagerAdapter.refreshPage(position);
                        }
                    }

                    @Override
                    public final void onTabClick(int position, int counts) {
                        // A click on the episode tab with counts equal to 1 flips the sort: order
                        // 1 becomes 2 and anything else becomes 1. Example: order 1 shows
                        // "ascending"; after the click, order 2 makes getPageTitle return
                        // "descending".
                        if (pagerAdapter != null && position == 1 && counts == 1) {
                            String log = null;
                            EpisodeListFragment ef = pagerAdapter.getEpisodeListFragment();
                            if (ef != null) {
                                if (ef.sortOrder == 1) {
                                    ef.setSortOrder(2);
                                    log="切换倒序";
                                } else {
                                    ef.setSortOrder(1);
                                    log="切换正序";
                                }

                                Analytics.trackClick(log);
                                ef.refresh();
                                // Relabels the episode tab with the new order.
                                AnimeActivity.this.indicatorNavigator.notifyDataSetChanged();
                            }
                        }
                    }

                });

        // Opens on the episode list tab, without animation.
        mInfoPager.setCurrentItem(1, false);

        // Registered before the load starts and undone in onDestroy.
        EventCenter.register(this);
        loadDetails();
    }

    @Override
    protected void onDestroy() {
        EventCenter.unregister(this);
        // Cancels tasks started under the "AnimeActivity" key, the same key loadDetails passes to
        // AnimeDetailsTask.
        ComiTaskExecutor.getInstance().cancelByKey("AnimeActivity");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!statReported) {
            statReported = true;
            // Reports null when the intent carried no stat info.
            Analytics.trackSource(statInfo != null ? statInfo.stat_from_name : null);
        }
    }

    private void showLoadingState() {
        // INVISIBLE rather than GONE, so the content keeps its layout space while the spinner
        // shows.
        mContentView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void updatePageContent(AnimeInfo anime, List<AnimeEpisode> episodes) {
        if (isFinishing())
            return;

        // 更新 info 页面
        Fragment f = pagerAdapter.getItem(0);
        BasicInfoFragment bf = null;
        if (f instanceof BasicInfoFragment) {
            bf = (BasicInfoFragment) f;
        }
        if (bf != null) {
            // The adapter's fields are written directly. comicInfo is cleared because this screen
            // shows anime info only.
            BasicInfoFragment.InfoAdapter adapter = bf.adapter;
            adapter.animeInfo = anime;
            adapter.comicInfo = null;
            if (adapter.animeInfo != null && adapter.animeInfo.ext_list != null) {
                // Only entries where isIntect is true are kept, and only the first category entry
                // is kept. Example: [category A, X, category B, Y] gives categoryInfo A and
                // extInfos [X, Y]. categoryInfo is not reset here, so a value set by an earlier
                // call stays.
                adapter.extInfos = new ArrayList<>();
                for (ContentExtInfo info : adapter.animeInfo.ext_list) {
                    if (info.isIntect()) {
                        // 分类信息只保留第一条
                        if (info.isCategory()) {
                            if (adapter.categoryInfo == null) {
                                adapter.categoryInfo = info;
                            }
                            continue;
                        }
                        adapter.extInfos.add(info);
                    }
                }
            }
            bf.adapter.notifyDataSetChanged();
        }

        if (anime != null) {
            // The share icon shows only when share_url is not empty and AppInfo.shareEnabled is
            // true.
            mIconShare.setVisibility(TextTool.isNotEmpty(anime.share_url) && AppInfo.shareEnabled  ? View.VISIBLE : View.GONE);
            mTxtTitle.setText(anime.anime_title);
            if (anime.rating > 0) {
                // The rating is rounded to a whole number for the star bar, for example 8.6
                // becomes 9; a rating of 0 or below hides the bar.
                mProgressStar.setProgress(Math.round(anime.rating));
                mProgressStar.setVisibility(View.VISIBLE);
            } else {
                mProgressStar.setVisibility(View.GONE);
            }
        }

        EpisodeListFragment epF = pagerAdapter.getEpisodeListFragment();
        if (epF != null) {
            epF.setData(anime, episodes);
        }

        // Passing false refreshes the icon without the success toast.
        updateFavorIcon(false);

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the icon from the favorite state held by ComiAccount; the success toast shows only for
     * a change the user asked for.
     */
    private void updateFavorIcon(boolean userTriggered) {
        if (isFinishing())
            return;
        if (ComiAccount.isFavored(animeId)) {
            mIconFavor.setImageResource(R.drawable.anime_details_btn_favored);
            if (userTriggered) {
                ComiToast.show(R.string.detailspage_favor_suc);
            }
        } else {
            mIconFavor.setImageResource(R.drawable.anime_details_btn_favor);
        }
    }

    private void loadDetails() {
        if (!isLoading) {
            isLoading = true;
            // The "AnimeActivity" key lets onDestroy cancel this task.
            AnimeDetailsTask.start(animeId, detailsCallback, statInfo, "AnimeActivity");
        }
    }

    /**
     * Bound by the view binding class with a debounced click listener. The favor click only starts
     * the add or remove task; the icon changes later, when the matching FavoritesEvent arrives.
     */
    @OnClick({
            R.id.anime_icon_favor, R.id.anime_icon_share
    })
    public void handleClick(View view) {
        if (isFinishing()) return;

        if (null == view) return;
        switch (view.getId()) {
            case R.id.anime_icon_favor:
                if (ComiAccount.isFavored(animeId)) {
                    FavorTask.removeFavor(2, animeId, -1L, "anime_page");
                } else {
                    FavorTask.addFavor(2, animeId, -1L, "anime_page", null);
                }
                break;
            case R.id.anime_icon_share:
                // Sharing needs loaded info with a non-empty share_url.
                if (animeInfo != null && !TextTool.isEmpty(animeInfo.share_url)) {
                    ComiSharePopupWindow dlg = new ComiSharePopupWindow(this);
                    dlg.loadByShareInfo(animeInfo.anime_title, animeInfo.anime_desc, animeInfo.anime_cover_url, animeInfo.share_url);
                    dlg.showDialog();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        PlayerFragment playerFrag = this.playerFragment;
        // In landscape, back is consumed: it does nothing while the controls are locked, and
        // otherwise leaves fullscreen through adjustLayoutForOrientation, logging an event only
        // when the return button is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK && playerFrag.isLandscape()) {
            /** 全屏状态按返回 */
            if (playerFrag.controlView.locked) {
                /** 锁屏时不处理 */
                handled = true;
            } else {
                /** 退出全屏 */
                if (playerFrag.controlView.returnButton.getVisibility() == View.VISIBLE) {
                    playerFrag.adjustLayoutForOrientation();
                } else {
                    /** 半屏 */
                    playerFrag.adjustLayoutForOrientation();
                    PlayerLogger.logEvent("物理半屏");
                }
                handled = true;
            }
        }

        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            /** 竖屏下按返回 */
            PlayerLogger.logEvent("物理退出");
            // In portrait, the exit is reported with the current episode, play status, playback
            // position, duration and error code; the key then goes on to super.onKeyDown.
            AnimeEpisode ep = playerFrag.findEpisodeByIndex(playerFrag.episodeIndex);
            if (ep != null) {
                PlayerLogger.reportExit(ep.anime_id, ep.ep_id, "exit", playerFrag.getPlayStatus(),
                        PPTVSdkMgr.getInstance().getRelTime(), PPTVSdkMgr.getInstance().getDuration(), playerFrag.errorCode);
            }
        }

        if (handled) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // ~ 横竖屏 Layout 处理
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFinishing()) {
            return;
        }

        // Landscape hides the status and navigation bars and stretches the player over the whole
        // window. Portrait undoes this and gives the player the height player_main_min_height.
        // Both casts need the player view's parent to be a LinearLayout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Full Screen
            disableStatusBarTint();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (getWindow().getDecorView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            if (playerFragment.getView() != null && playerFragment.getView().getLayoutParams() != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playerFragment.getView().getLayoutParams();
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                playerFragment.getView().setLayoutParams(lp);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Hiding the info area leaves the player as the only visible content.
            mInfoRoot.setVisibility(View.GONE);
            ft.commitAllowingStateLoss();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	enableStatusBarTint();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (getWindow().getDecorView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (playerFragment.getView() != null && playerFragment.getView().getLayoutParams() != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playerFragment.getView().getLayoutParams();
                lp.height = getResources().getDimensionPixelSize(R.dimen.player_main_min_height);
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                playerFragment.getView().setLayoutParams(lp);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mInfoRoot.setVisibility(View.VISIBLE);
            ft.commitAllowingStateLoss();
        }
    }

    // ~ 书签状态变更处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BookmarkEvent event) {
        if (isFinishing() || event == null) {
            return;
        }

        // Only successful type 5 events count, and only the first item is checked. When it matches
        // animeId, the episode list refreshes to show the new bookmark state.
        if (event.type == 5 && event.items != null && event.items.size() > 0 && event.success) {
            Bookmark bookmark = event.items.get(0);
            if (bookmark != null && bookmark.mComicID == animeId) {
                EpisodeListFragment epF = pagerAdapter.getEpisodeListFragment();
                if (epF != null) {
                    epF.refresh();
                }
            }
        }
    }

    // ~ 收藏状态变更处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(FavoritesEvent event) {
        if (isFinishing() || event == null) {
            return;
        }

        // Events with no items are ignored before anything else runs.
        if (event.items == null || event.items.size() <= 0) {
            return;
        }

        // Every non-empty favorite event refreshes the player's favorite button, whatever the type.
        if (playerFragment != null && playerFragment.animeInfo != null) {
            playerFragment.controlView.updateFavorite(playerFragment.animeInfo);
        }

        // Type 3 scans all items for a type 2 entry matching animeId and only redraws the icon.
        // Types 1 and 2 check only the first item, then show the success toast via
        // updateFavorIcon(true) or a failure toast.
        switch (event.type) {
            case 3:
                if (event.success) {
                    for (Favorites fav : event.items) {
                        if (fav != null && fav.mFavorFor == 2 && fav.mID == animeId) {
                            updateFavorIcon(false);
                            break;
                        }
                    }
                }
                break;
            case 1:
            case 2:
                Favorites fav = event.items.get(0);
                if (fav != null && fav.mID == animeId) {
                    if (event.success) {
                        updateFavorIcon(true);
                    } else {
                        ComiToast.show(R.string.detailspage_favor_fal);
                    }
                }
                break;
        }
    }

    // ~ 播放中收到事件时暂停播放
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PlayerEvent event) {
        // The base class handles the event first.
        super.handleEvent(event);
        if (playerFragment != null) {
            PlayerFragment player = playerFragment;
            // Playback pauses for any player event except types 110 and 100, but only in play
            // state 7 or 11.
            if ((player.state == 7 || player.state == 11) && event.type != 110 && event.type != 100) {
                PPTVSdkMgr.getInstance().pause();
            }
        }
    }

    /**
     * Gives three tabs; each fragment is built once on demand and kept in a cache sized to the
     * number of tabs, so every getItem call for a position returns the same instance.
     */
    private final class InfoPagerAdapter extends ComiFragmentPagerAdapter {

        /**
         * Index 0 and 2 are used as titles; tab 1's title is worked out from the sort order
         * instead.
         */
        private final int[] tabTitleIds = {
                R.string.detailspage_title_info, R.string.ascending, R.string.post_area
        };

        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new ComiFragmentCacher(tabTitleIds.length);
        }

        @Override
        public int getCount() {
            return tabTitleIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(tabTitleIds[0]);
                case 1:
                    EpisodeListFragment epF = getEpisodeListFragment();
                    if (epF != null && epF.sortOrder == 1) {
                        return getResources().getString(R.string.ascending);
                    }
                    return getResources().getString(R.string.descending);
                case 2:
                    // When the formatted count is empty, the plain post title is used instead.
                    String fmt = ConvertTool.formatPostCount(postCount);
                    if (!TextTool.isEmpty(fmt)) {
                        return String.format(getResources().getString(R.string.detailspage_title_post2), fmt);
                    } else {
                        return getResources().getString(tabTitleIds[position]);
                    }
            }
            // Positions outside 0 to 2 get an empty title.
            return "";
        }

        private ComiFragmentCacher fragmentCache;

        @Override
        public Fragment getItem(int position) {
            BaseFragment f = fragmentCache.get(position);
            if (f == null) {
                switch (position) {
                    case 0:
                        f = BasicInfoFragment.newInstance();
                        break;
                    case 1:
                        // Favor type 2 when the account holds a favorite for this anime, otherwise
                        // 1; it is decided once, when the fragment is first created.
                        int favorType = ComiAccount.getFavorite(animeId) != null ? 2 : 1;
                        f = EpisodeListFragment.newInstance(favorType, 2, statInfo);
                        ((EpisodeListFragment) f).episodeSelectListener = episodeClickListener;
                        break;
                    case 2:
                        // The posts fragment is set up for this anime with the source "anime"; its
                        // callback feeds postCount.
                        f = PostFragment.newInstance(0L, 0L, 0L, animeId, "anime",
                                AnimeActivity.this.getResources().getDimensionPixelSize(R.dimen.common_min_gap), 0, null, false, 0, true, null);
                        ((PostFragment) f).callback = postCountListener;
                        ((PostFragment) f).setSourceInfo("anime", 0L, 0L, animeId);
                        break;
                    default:
                        f = BasicInfoFragment.newInstance();
                        break;
                }
                fragmentCache.put(position, f);
            }
            return f;
        }

        /**
         * Refreshes only a fragment that is already cached and implements Refreshable; it never
         * creates one.
         */
        private void refreshPage(int position) {
            BaseFragment f;
            Refreshable refreshable = null;
            if (fragmentCache != null && mInfoPager != null
                    && (f = fragmentCache.get(position)) instanceof Refreshable) {
                refreshable = (Refreshable) f;
            }
            if (refreshable != null) {
                refreshable.onRefresh();
            }
        }

        private EpisodeListFragment getEpisodeListFragment() {
            // Goes through getItem, so the first call creates and caches the episode list
            // fragment.
            Fragment f = getItem(1);
            if (f instanceof EpisodeListFragment) {
                return (EpisodeListFragment) f;
            }
            return null;
        }
    }
}
