/*
 * Shows a recommendation feed in a RecyclerView. NewRecTask pages come back through dataCallback.
 * fillContents turns each content into a FeedItem, and on a first page it also splices banner,
 * entrance, related-rec rows and ads into the items list at computed positions. RecAdapter renders
 * items plus one trailing footer row. Pull-to-refresh is driven by the touch listener: it changes
 * the list's top padding, and a Scroller stepped by handler message 302 animates the padding back.
 * The flags loading, loadingMore, hasMore and loadFailed gate requests and pick the footer state.
 * Event-bus praise and post events patch contents in place, and onDestroy caches the first 50
 * contents.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.fentera.ad.AdEventListener;
import com.fentera.ad.AdFactory;
import com.fentera.ad.AdLoader;
import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.EventListActivity;
import com.fentera.comi.activity.PostListActivity;
import com.fentera.comi.activity.UserHomePageActivity;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.AdContent;
import com.fentera.comi.data.model.CategoryInfo;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.data.model.RecRelatedController;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PostListEvent;
import com.fentera.comi.event.PraiseEvent;
import com.fentera.comi.factory.ViewFactory;
import com.fentera.comi.holder.BannerHolder;
import com.fentera.comi.holder.BaseRecHolder;
import com.fentera.comi.holder.EmptyViewHolder;
import com.fentera.comi.holder.LoadingHolder;
import com.fentera.comi.Intents;
import com.fentera.comi.category.CategoryColors;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.NewRecTask;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.SafeRunnable;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.view.recarea.EntranceView;
import com.fentera.comi.view.recarea.RecMoreView;
import com.fentera.comi.view.recarea.RelatedRecButton;
import com.fentera.comi.widget.BannerView;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.PullRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the AdEventListener for the ad loaders its holders create, so ad clicks and impressions
 * come back here. It is also Refreshable, so a host can scroll it to the top or trigger a refresh.
 */
public class NewRecFragment extends BaseFragment implements AdEventListener, Refreshable {
    @BindView(R.id.new_rec_errorview)
    ErrorView mErrorView;
    @BindView(R.id.new_rec_fragment_layout_root)
    View mLayoutRoot;
    @BindView(R.id.new_rec_loadingview)
    LoadingView mLoadingView;
    @BindView(R.id.new_rec_praise_img_anim)
    ImageView mPraiseAnim;
    @BindView(R.id.new_rec_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.new_rec_refreshview)
    PullRefreshView mRefreshView;
    @BindView(R.id.new_rec_refresh_intro)
    TextView mTxtRefreshIntro;

    /**
     * Set by loadContent and cleared only at the end of onLoaded; while it is true, loadContent
     * returns without starting a request, so at most one NewRecTask load is pending from this
     * fragment.
     */
    private boolean loading = false;
    /**
     * Copied from each successful load result. Both refresh paths clear it before requesting page
     * 0, so scroll-triggered load-more cannot fire until the new first page answers.
     */
    private boolean hasMore = false;
    /**
     * Set only when a load fails while something is already on screen; it makes the footer show
     * retry instead of load-more. It is reset by the next successful load.
     */
    private boolean loadFailed = false;
    /**
     * Set when a load-more starts so the footer shows its loading state; cleared together with
     * loading in onLoaded on success or failure.
     */
    private boolean loadingMore = false;
    /**
     * Keeps the refresh intro from being scheduled more than once per fragment instance, even
     * though onLoaded runs after every page.
     */
    private boolean refreshIntroShown = false;

    // Banner
    private final List<NewRecTask.NewRecBanner> banners = new ArrayList<NewRecTask.NewRecBanner>();
    /**
     * Entrance entries built from the valid entrances of the latest first page; the single
     * entrance row binds this whole list.
     */
    private final List<RecArea.AreaContent> areaContents = new ArrayList<RecArea.AreaContent>();
    /**
     * Every content received, in load order across pages. FeedItem.index of a content row is a
     * position in this list; the first 50 entries become the cache on destroy or refresh.
     */
    private final List<NewRecTask.NewRecContent> contents = new ArrayList<NewRecTask.NewRecContent>();
    /**
     * Rows shown by the adapter, one per position, excluding the footer. Content rows carry an
     * index into contents; inserted rows (banner, entrance, related, ads) carry their own list
     * position as index.
     */
    private final List<FeedItem> items = new ArrayList<FeedItem>();

    private final RecAdapter adapter = new RecAdapter();

    // 内容
    private LinearLayoutManager layoutManager = null;

    /**
     * Y of the previous ACTION_MOVE, reset to 0 on ACTION_UP. A value of 0 means the first move
     * after a release only records its position and does not pull.
     */
    private float lastTouchY = 0;

    // 滚动
    private Scroller scroller = null;
    /**
     * Set by newInstance; receives scroll offsets as the list moves and hideHeader after long
     * upward scrolling.
     */
    private LinkageScrollListener pullListener = null;
    /**
     * Running sum of negative vertical scroll deltas; any positive delta resets it to 0, so it
     * measures continuous travel toward the top.
     */
    private int scrollOffset = 0;
    /**
     * Top padding the list settles back to after a pull or refresh; pulls and refreshes add to it
     * and the Scroller animates back to it.
     */
    private int topPadding = 0;         // 滚动起始位置
    /**
     * Passed in through newInstance and reapplied on every setPadding call, so changing the top
     * padding never drops the bottom inset.
     */
    private int bottomPadding = 0;

    // 是否上报曝光
    private boolean exposureReported = false;

    // 已读的位置标记
    private int lastReadIndex = -1;

    /**
     * Timestamp handed back with cached or loaded data; it is stored on cache load and on every
     * successful load.
     */
    private long contentTime = 0;
    // Banner对比
    private long bannerUpdateTime = 0;
    /**
     * The most recent BannerHolder created by the adapter; onLoaded uses it to reset or advance
     * the banner pager after new data arrives.
     */
    private BannerHolder bannerHolder = null;

    // 相关类控制
    private final RecRelatedController relatedController = new RecRelatedController();

    /**
     * 数据回调封装
     */
    private final NewRecTask.DataCallback dataCallback = new NewRecTask.DataCallback() {
        // Cached data is applied only while nothing is on screen: all three lists and the related
        // controller must be empty. A cache that arrives after network data therefore cannot
        // replace it. It is filled with lastContentID 0, so it gets first-page treatment,
        // including inserted rows.
        @Override
        public void onCacheLoaded(NewRecTask.NewRecResult result, long contentTime) {
            if (result != null &&
                contents.size() == 0 &&
                banners.size() == 0 &&
                areaContents.size() == 0 &&
                relatedController.isEmpty()) {

                NewRecFragment.this.contentTime = contentTime;

                fillContents(result, 0);

                bannerUpdateTime = result.banner_updatetime;

                adapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
            }
        }

        // A lastContentID of 0 marks a first page or refresh. The previous state is cleared, the
        // banner change is detected, and the padding is animated back. A nonzero id marks a
        // load-more page, whose contents are appended after the existing ones.
        @Override
        public void onLoaded(boolean isSuccess, long lastContentID, boolean hasMore, NewRecTask.NewRecResult recs, long contentTime) {
            if (isSuccess) {
                NewRecFragment.this.hasMore = hasMore;
                loadFailed = false;

                NewRecFragment.this.contentTime = contentTime;

                // 重新开始
                if (lastContentID == 0) {
                    // Content positions restart at 0 after the clear, so the read marker must
                    // restart too, or markRead would skip the new items.
                    lastReadIndex = -1;

                    items.clear();
                    banners.clear();
                    areaContents.clear();
                    contents.clear();
                }

                fillContents(recs, lastContentID);

                // Change detection runs only for a first page; on a load-more page bannerChanged
                // stays false, so the else branch below advances the banner one page.
                boolean bannerChanged = false;
                if (lastContentID == 0) {
                    // 数据已经变化了
                    bannerChanged = (bannerUpdateTime != recs.banner_updatetime);
                    bannerUpdateTime = recs.banner_updatetime;
                }

                if (bannerHolder != null) {
                    // The pager is touched only when auto scroll is on and there is more than one
                    // page. Changed data jumps to page 0; otherwise the pager advances one page
                    // and wraps. For example, with 5 pages and current page 4, next is 5, which is
                    // reset to 0.
                    if (bannerChanged) {
                        BannerView banner = bannerHolder.bannerView;
                        if (banner != null) {
                            if (AppInfo.autoScrollBanner && banner.mViewPager != null
                                    && banner.mAdapter != null && banner.mAdapter.getCount() > 1) {
                                banner.mViewPager.setCurrentItem(0, false);
                            }
                        }
                    }
                    else {
                        BannerView banner = bannerHolder.bannerView;
                        if (banner != null) {
                            if (AppInfo.autoScrollBanner && banner.mViewPager != null
                                    && banner.mAdapter != null && banner.mAdapter.getCount() > 1) {
                                int next = banner.mViewPager.getCurrentItem() + 1;
                                if (next >= banner.mAdapter.getCount() || next < 0) {
                                    next = 0;
                                }
                                banner.mViewPager.setCurrentItem(next, false);
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
            }
            else {
                // A failure replaces the list with the error view only when nothing is shown;
                // otherwise the list stays and loadFailed switches the footer to retry.
                if (NewRecFragment.this.banners.size() == 0 &&
                    NewRecFragment.this.areaContents.size() == 0 &&
                    NewRecFragment.this.contents.size() == 0 &&
                    relatedController.isEmpty())
                {
                    mErrorView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                else {
                    loadFailed = true;
                }
            }

            // For a first page, whether it succeeded or failed, the refresh indicator is stopped
            // and the top padding glides back to topPadding over 100 ms.
            if (lastContentID == 0) {
                if (mRefreshView != null) {
                    mRefreshView.stopRefresh();
                    mRefreshView.setOffset(0);
                }

                if (mRecyclerView != null) {
                    int finalTop = topPadding;
                    if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                        if (scroller == null) {
                            scroller = new Scroller(getHostActivity(), new DecelerateInterpolator());
                        }
                        // Any running padding animation and pending step messages are cancelled
                        // first, so the new scroll starts from the current padding. Sending 302
                        // then starts the stepping loop in scrollMessageListener.
                        scroller.forceFinished(true);

                        handler.removeMessages(302);
                        scroller.startScroll(0,
                                mRecyclerView.getPaddingTop(),
                                0,
                                finalTop - mRecyclerView.getPaddingTop(),
                                100);
                        handler.sendEmptyMessage(302);
                    }
                }
            }

            // Both flags are cleared whatever the outcome, so a later scroll or retry can start a
            // new request; the notify redraws the footer with its new state.
            loading = false;
            loadingMore = false;

            adapter.notifyDataSetChanged();

            // The intro is scheduled only if the preference key was never written (default -1). It
            // slides in after 2 s and slides out after 7 s. showRefreshIntro(false) writes the key
            // on any user refresh, so later fragments skip this.
            if (!refreshIntroShown) {
                long time = PreferenceTool.getLong("new_rec_refresh_intro", -1);
                if (time == -1) {
                    refreshIntroShown = true;
                    mTxtRefreshIntro.postDelayed(new SafeRunnable(showIntroTask), 2000);
                    mTxtRefreshIntro.postDelayed(new SafeRunnable(hideIntroTask), 7000);
                }
            }
        }
    };

    /**
     * 填充推荐内容
     * @param recs
     * @param lastContentID
     */
    private void fillContents(NewRecTask.NewRecResult recs, long lastContentID) {
        // Nothing happens for a null result. Content rows are always appended; inserted rows are
        // built only when lastContentID is 0, that is on a first page whose lists were just
        // cleared or were empty for the cache.
        if (recs != null) {
            // fillCount is the number of content rows in this page; every inserted row's requested
            // slot is clamped to it, so no slot is placed past the last content. For example, 8
            // contents turn a requested slot of 12 into 8.
            int fillCount = 0;
            if (recs.content_list != null) {
                fillCount = recs.content_list.size();

                for (int i = 0; i < recs.content_list.size(); ++i) {
                    NewRecTask.NewRecContent newRecContent = recs.content_list.get(i);
                    if (newRecContent != null) {
                        contents.add(newRecContent);


                        // A content_style other than 1, 2 or 3 leaves type at its default 0, which
                        // equals FeedItem_EMPTY, so that row renders with the empty-view holder.
                        FeedItem item = new FeedItem();

                        switch (newRecContent.content_style) {
                            case 1: {
                                item.type = FeedItem_NORMAL;
                            } break;
                            case 2: {
                                item.type = FeedItem_SMALL_POSETR;
                            } break;
                            case 3: {
                                item.type = FeedItem_POST;
                            } break;
                            default:
                                break;
                        }

                        // The index points at the entry just added to contents, counting earlier
                        // pages too. With 20 contents already loaded, the first new item gets 20.
                        item.index = contents.size() - 1;

                        items.add(item);
                    }
                }
            }

            if (lastContentID == 0) {
                // Inserted rows are collected here with their target positions and only spliced in
                // after every position is worked out, so later shifts do not disturb earlier ones.
                List<FeedItem> extItemList = new ArrayList<FeedItem>();

                //------------------------------------------------------------------------------
                // fill Banner
                //------------------------------------------------------------------------------
                boolean hasBanner = false;

                if (recs.banner_list != null && recs.banner_list.size() > 0) {
                    hasBanner = true;

                    // The clamp writes back into recs, so the entrance, related and ad steps below
                    // compare against the clamped banner slot.
                    if (recs.banner_index > fillCount) {
                        recs.banner_index = fillCount;
                    }

                    // All banners share one row; the banner view receives the whole banners list
                    // when it binds.
                    banners.addAll(recs.banner_list);

                    FeedItem item = new FeedItem();
                    item.type = FeedItem_BANNER;
                    item.index = recs.banner_index;

                    extItemList.add(item);
                }

                //------------------------------------------------------------------------------
                // fill Entrance
                //------------------------------------------------------------------------------
                boolean hasEntrance = false;

                // The entrance row is added whenever entrance_list is non-empty, even if no entry
                // passes isValid and areaContents stays empty.
                if (recs.entrance_list != null && recs.entrance_list.size() > 0) {
                    hasEntrance = true;

                    if (recs.entrace_index > fillCount) {
                        recs.entrace_index = fillCount;
                    }

                    for (NewRecTask.NewRecEntrance ent : recs.entrance_list) {
                        if (ent.isValid()) {
                            areaContents.add(new RecArea.AreaContent(ent));
                        }
                    }

                    FeedItem item = new FeedItem();
                    item.type = FeedItem_ENTRANCE;
                    item.index = recs.entrace_index;

                    // If the entrance asks for the banner's slot, it moves one down so the banner
                    // comes first; for example, both at 0 gives banner 0 and entrance 1.
                    if (hasBanner) {
                        if (item.index == recs.banner_index) {
                            item.index += 1;
                        }
                    }

                    extItemList.add(item);
                }

                //------------------------------------------------------------------------------
                // fill Related Rec
                //------------------------------------------------------------------------------
                int relatedSize = 0;

                // The controller is refreshed from every first page before the checks.
                // do/while(false) lets the break statements skip the rest of the related section
                // when it has nothing to show.
                relatedController.updateData(recs);
                do {
                    if (relatedController.isEmpty()) {
                        break;
                    }

                    if (relatedController.maxShow() <= 0) {
                        break;
                    }

                    if (recs.related_rec_index > fillCount) {
                        recs.related_rec_index = fillCount;
                    }

                    // Only exact collisions are shifted: the related block moves one slot past the
                    // banner and then one past the entrance when it would start on their slot.
                    int index = recs.related_rec_index;
                    if (hasBanner) {
                        if (index == recs.banner_index) {
                            index += 1;
                        }
                    }

                    if (hasEntrance) {
                        if (index == recs.entrace_index) {
                            index += 1;
                        }
                    }

                    // One RecArea object is shared by all related rows, so every RecMoreView in
                    // the block binds the same area.
                    final RecArea area = new RecArea(3, 8, 0);
                    int relatedSpanMax = 3;
                    // Related entries are laid out three per row. For example, maxShow 8 gives 2
                    // full rows of span 3, and the remainder 2 adds a third row of span 2.
                    int contentPerC = relatedController.maxShow() / relatedSpanMax;

                    FeedItem item = null;

                    // Rows take consecutive slots starting at the block's first slot. Only the
                    // first full row gets firstInRow, which drives its top margin.
                    for (int i = 0; i < contentPerC; ++i, ++index) {
                        item = new FeedItem();
                        item.type = FeedItem_RELATED_REC_MORE;
                        item.span = 3;
                        item.source = "NewRecFragment";
                        item.area = area;
                        item.firstInRow = (i == 0);
                        item.lastInRow = false;
                        item.index = index;

                        extItemList.add(item);
                    }

                    // The partial row still increments contentPerC so relatedSize counts it. With
                    // maxShow 2 there is no full row, so the single span-2 row has firstInRow
                    // false and lastInRow true.
                    if (relatedController.maxShow() % relatedSpanMax > 0) {
                        ++contentPerC;

                        item = new FeedItem();
                        item.type = FeedItem_RELATED_REC_MORE;
                        item.span = relatedController.maxShow() % relatedSpanMax;
                        item.source = "NewRecFragment";
                        item.area = area;
                        item.index = index;
                        ++index;

                        extItemList.add(item);
                    }

                    // The last row created, full or partial, gets lastInRow so RecMoreView can
                    // give it the bottom margin.
                    if (item != null) {
                        item.lastInRow = true;
                    }

                    // The button row sits right after the last related row and carries its own
                    // one-item RecArea with the related title, subtitle and action 9.
                    FeedItem buttonItem = new FeedItem();
                    buttonItem.type = FeedItem_RELATED_REC_BUTTON;
                    buttonItem.source = "NewRecFragment";
                    buttonItem.area = new RecArea(3, 1, 0);
                    buttonItem.area.mAreaTitle = recs.related_rec_title;
                    buttonItem.area.mSubTitle = recs.related_rec_subtitle;
                    buttonItem.area.mAreaAction = 9;
                    buttonItem.area.mClickAble = true;
                    buttonItem.area.mReckey = "NewRecFragment";
                    buttonItem.index = index;

                    extItemList.add(buttonItem);

                    // relatedSize is the number of related rows plus the button. With maxShow 8
                    // that is 3 rows plus 1, giving 4; ads below use it to step over the block.
                    relatedSize = contentPerC + 1;
                } while (false);

                //------------------------------------------------------------------------------
                // fill Ad
                //------------------------------------------------------------------------------
                if (recs.ad_list != null && recs.ad_list.size() > 0) {
                    // Sorting by requested slot before deduplication means an ad asking for an
                    // earlier slot keeps it, and later ads move down.
                    Collections.sort(recs.ad_list, new AdDateComparator(this));

                    // Each valid ad is clamped to fillCount and then bumped until its slot is
                    // unused. For example, two ads both at 3 become 3 and 4, and an ad at 12 with
                    // 8 contents becomes 8. The new slot is written back into the AdContent.
                    Set<Integer> keys = new HashSet<Integer>();
                    for (AdContent ad : recs.ad_list) {
                        if (ad != null && ad.isValid()) {
                            if (ad.index_in_recommend > fillCount) {
                                ad.index_in_recommend = fillCount;
                            }

                            while (keys.contains(ad.index_in_recommend)) {
                                ad.index_in_recommend++;
                            }

                            keys.add(ad.index_in_recommend);
                        }
                    }

                    for (AdContent ad : recs.ad_list) {
                        if (ad != null && ad.isValid()) {
                            FeedItem item = new FeedItem();
                            // content_type 20 gets FeedItem_AD_COMICOOL and 23 gets
                            // FeedItem_AD_GDT; every other type uses FeedItem_AD, whose loader is
                            // built from content_type when it binds.
                            switch (ad.content_type) {
                            	case 20:
                            	{
		                            item.type = FeedItem_AD_COMICOOL;
	                            } break;
                                case 23:
                                {
                                    item.type = FeedItem_AD_GDT;
                                } break;
	                            default:
	                            {
		                            item.type = FeedItem_AD;
	                            } break;
                            }

                            // The ad steps over the banner and the entrance only on an exact
                            // match, then over the related block. With a block at 2 of size 4, an
                            // ad at 3 lands at 6 and an ad at 7 moves by 3 to 10.
                            int index = ad.index_in_recommend;

                            if (hasBanner && index == recs.banner_index) {
                                ++ index;
                            }

                            if (hasEntrance && index == recs.entrace_index) {
                                ++ index;
                            }

                            if (relatedSize > 0 && index >= recs.related_rec_index) {
                                if (index < recs.related_rec_index + relatedSize) {
                                    int remain = recs.related_rec_index + relatedSize - index;
                                    index += remain;
                                }
                                else {
                                    index += relatedSize - 1;
                                }
                            }

                            item.index = index;
                            // The ad stays on the row so the adapter can pass it to the ad loader
                            // when binding.
                            item.ad = ad;

                            extItemList.add(item);
                        }
                    }
                }

                if (extItemList.size() > 0) {
                    // Rows are inserted in ascending target order, so each add(index, item)
                    // already counts the rows inserted before it. List.add needs 0 ≤ index ≤
                    // items.size() when each call runs.
                    Collections.sort(extItemList, new FeedItemComparator(this));

                    for (FeedItem item : extItemList) {
                        items.add(item.index, item);
                    }
                }
            }
        }
    }

    /**
     * Both values are assigned straight onto the new instance; bottomPadding is reused on every
     * padding change and the listener receives scroll offsets.
     */
    public static NewRecFragment newInstance(int bottomPadding, LinkageScrollListener listener) {
        NewRecFragment fragment = new NewRecFragment();
        fragment.bottomPadding = bottomPadding;
        fragment.pullListener = listener;
        return fragment;
    }

    /**
     * Does nothing while a load is pending. A first page asks for 50 items from position 0 and
     * passes the current first contents for caching; a load-more asks for 10 items starting at
     * contents.size(), with no cache list.
     */
    private void loadContent(long lastID) {
        if (!loading) {
            loading = true;

            int iStart = contents.size();
            List<NewRecTask.NewRecContent> oCacheList = null;
            int iSize = 50;

            if (lastID == 0) {
                oCacheList = new ArrayList<NewRecTask.NewRecContent>();

                // only cache recs.
                iSize = 50;
                iStart = 0;

                // Copies at most the first 50 contents; with 30 loaded, all 30 are passed, and
                // with 0 the list is empty but not null.
                for (int i = 0; i < 50; ++i) {
                    if (i < contents.size()) {
                        oCacheList.add(contents.get(i));
                    }
                }
            }

            if (lastID != 0) {
                // 加载更多
                iSize = 10;
            }

            NewRecTask.load(lastID, iSize, dataCallback, oCacheList, iStart);
        }
    }

    /**
     * 隐藏头部滑动提示
     * @param skipSave
     */
    private void showRefreshIntro(boolean skipSave) {
        // Slides the intro text up by 30 dp over 500 ms and then sets it GONE, but only when it is
        // visible and the host activity is alive. Unless skipSave is true, it first stores the
        // current time under the intro key, so onLoaded stops scheduling the intro.
        if (null != getHostActivity() && !getHostActivity().isFinishing()) {
            if (!skipSave) {
                PreferenceTool.putLong("new_rec_refresh_intro", System.currentTimeMillis());
            }

            if (mTxtRefreshIntro != null &&
                    mTxtRefreshIntro.getVisibility() == View.VISIBLE) {
                final int offset = ConvertTool.dpToPx(30);
                mTxtRefreshIntro.setVisibility(View.VISIBLE);

                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator.ofFloat(mTxtRefreshIntro, "translationY", 0, -offset).setDuration(500));
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                        // nothing
                    }

                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                        // nothing
                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                        // nothing
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        // GONE at the end removes the intro from layout, so the visibility check
                        // above fails until showIntroTask shows it again.
                        mTxtRefreshIntro.setVisibility(View.GONE);
                    }
                });
                set.start();
            }
        }
    }

    /**
     * 显示提示动画
     */
    private Runnable showIntroTask = new Runnable() {
        // Makes the intro visible and slides it from 30 dp above into place over 500 ms; skipped
        // when the host activity is gone or finishing.
        @Override
        public void run() {
            if (null != getHostActivity() && !getHostActivity().isFinishing() &&
                    mTxtRefreshIntro != null) {
                final int offset = ConvertTool.dpToPx(30);
                mTxtRefreshIntro.setVisibility(View.VISIBLE);

                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator.ofFloat(mTxtRefreshIntro, "translationY", -offset, 0).setDuration(500));
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.start();
            }
        }
    };

    /**
     * 自动隐藏头部刷新提示
     */
    private Runnable hideIntroTask = new Runnable() {
        @Override
        public void run() {
            // Passes true, so an intro that is only auto-hidden does not write the preference key,
            // and a later fragment instance will schedule it again until the user refreshes.
            showRefreshIntro(true);
        }
    };

    /**
     * Treats the argument as a position in contents and returns null when it is negative or past
     * the end.
     */
    private NewRecTask.NewRecContent getContent(int lastID) {
        if (lastID >= 0 && lastID < contents.size()) {
            return contents.get(lastID);
        }

        return null;
    }

    /**
     * Returns null for positions outside items, including the footer position items.size().
     */
    private FeedItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    /**
     * These values double as RecyclerView view types. FeedItem_EMPTY is also the default type of a
     * new FeedItem, and FeedItem_LOADING is produced only for the footer position.
     */
    private static final int FeedItem_NORMAL = 1;
    private static final int FeedItem_POST = 6;
    private static final int FeedItem_LOADING = 2;
    private static final int FeedItem_BANNER = 3;
    private static final int FeedItem_ENTRANCE = 4;
    private static final int FeedItem_SMALL_POSETR = 5;
    private static final int FeedItem_AD = 11;    // 广告
    private static final int FeedItem_RELATED_REC_MORE = 7;
    private static final int FeedItem_RELATED_REC_BUTTON = 8;
    private static final int FeedItem_AD_COMICOOL = 10;
    private static final int FeedItem_AD_GDT = 12;
    private static final int FeedItem_EMPTY = 0;

    /**
     * Returns false, so the back press is not consumed here.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Rebinds every row only when the fragment is visible.
     */
    @Override
    protected void onModeChanged(int position) {
        if (mIsVisible) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the views, shows the loading state, wires the error, scroll and touch listeners and
     * the adapter, then requests the first page. The cache path of NewRecTask may fill the list
     * before the network result.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_newrec, container, false);

        ButterKnife.bind(this, v);

        //--------------------------------------------------------------
        // 列表
        //--------------------------------------------------------------
        showLoading();

        mErrorView.setErrorViewListener(errorListener);

        layoutManager = new LinearLayoutManager(getHostActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Removing before adding keeps a single registration of scrollListener on this
        // RecyclerView.
        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addOnScrollListener(scrollListener);

        mRecyclerView.setOnTouchListener(touchListener);

        mRecyclerView.setAdapter(adapter);

        //--------------------------------------------------------------
        // 加载数据
        //--------------------------------------------------------------
        loadContent(0);

        return v;
    }

    /**
     * Jumps to the top and opens the refresh header by setting the top padding to topPadding plus
     * its normal height, then reloads page 0. onLoaded animates the padding back. Nothing happens
     * without a refresh view.
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);

            if (mRefreshView != null) {
                int finalTop = topPadding + mRefreshView.getNormalHeight();
                mRecyclerView.setPadding(0, finalTop, 0, bottomPadding);
                mRefreshView.setOffset(mRefreshView.getNormalHeight());
                mRefreshView.startRefresh();
                mLayoutRoot.requestLayout();

                hasMore = false;

                // Marking read before loadContent means the have_read flags are set on the content
                // objects that are copied into the cache list.
                markRead();
                loadContent(0);

                showRefreshIntro(false);
                Analytics.reportRefresh("bottom");
            }
        }
    }

    @Override
    public void onTabLeave() {
        // nothing
    }

    /**
     * Ignores null ads and calls made while the fragment has no context attached.
     */
    @Override
    public void onAdClick(AdContent ad) {
    	// content_type 20 does nothing here and 23 only reports. Every other type opens the ad
    	// through AreaContentNavigator and reports it.
    	if (ad != null && getContext() != null) {
    		switch (ad.content_type) {
			    case 20: {

			    } break;
                case 23: {
                    Analytics.reportAdClick(ad.content_id, "gdt");
                } break;
			    default: {
                    AreaContentNavigator.navigate(getContext(), ad, new StatInfo("new_rec", "高能"));
				    Analytics.reportAdClick(ad.content_id, "comicool");
		    	} break;
    		}
	    }
    }

    /**
     * Matches the click reporting: type 20 reports nothing, 23 reports under the gdt tag and every
     * other type under the comicool tag.
     */
    @Override
    public void onAdShow(AdContent ad) {
        if (ad != null) {
            switch (ad.content_type) {
                case 20: {
                    // nothing
                } break;
                case 23: {
                    Analytics.reportAdShow(ad.content_id, "gdt");
                } break;
                default: {
                    Analytics.reportAdShow(ad.content_id, "comicool");
                } break;
            }
        }
    }

    /**
     * One row of the feed. The meaning of index depends on type. span, source and the row flags
     * are used only by related rows, and ad only by ad rows.
     */
    final class FeedItem {
        /**
         * 显示的样式
         */
        public int type;
        /**
         * 显示的位置
         */
        public int index;
        /**
         * 字段起的Span数
         */
        public int span;
        /**
         * 来源
         */
        public Object source = null;
        /**
         * For related rows this is the block's shared area; for the button row it holds the title,
         * subtitle and click action.
         */
        public RecArea area = null;
        /**
         * Marks the final related row so RecMoreView can add its bottom margin.
         */
        public boolean lastInRow = false;
        public boolean firstInRow = false;
        /**
         * Set only for ad rows; holds the ad passed to the loader when binding.
         */
        public AdContent ad = null;

    }

    /**
     * The third parameter of onScrolled is the vertical delta dy, not a scroll state; negative
     * values mean the list moved toward its top.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int newState) {
            // Read marking runs on every scroll step.
            markRead();

            // first load more
            if (layoutManager != null) {
                if (hasMore && !loading && !loadingMore) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // adapter.getItemCount() is items.size() + 1; with 20 items this fires once
                    // lastVisibleItem reaches 18.
                    if (lastVisibleItem >= adapter.getItemCount() - 3) {
                        // The flag and the redraw put the footer into its loading state before the
                        // request goes out; loading prevents a second trigger.
                        loadingMore = true;
                        adapter.notifyDataSetChanged();

                        // Walks items from the end for the first row whose nonzero index resolves
                        // to a content and uses its content_id. If none is found the id stays 0,
                        // and loadContent then fetches a first page.
                        long lastContenID = 0;
                        for (int i = items.size() - 1; i >= 0; --i) {
                            FeedItem item = getItem(i);
                            if (item != null && item.index != 0) {
                                NewRecTask.NewRecContent oContent = getContent(item.index);
                                if (oContent != null) {
                                    lastContenID = oContent.content_id;
                                    break;
                                }
                            }
                        }

                        loadContent(lastContenID);
                    }
                }
            }


            // Upward travel accumulates in scrollOffset. When it exceeds twice the screen height
            // without any downward delta, the header is hidden; for example, on a 1920 px screen
            // that takes more than 3840 px.
            if (pullListener != null) {
                scrollOffset = newState <= 0 ? scrollOffset + newState : 0;

                if (DeviceInfo.getScreenHeight() > 0) {
                    if (-scrollOffset > DeviceInfo.getScreenHeight() * 2) {
                        // 头部隐藏
                        pullListener.hideHeader();
                    }
                }
			
                if (pullListener != null) {
                    // The offset sent is the top padding minus the list's scroll offset while a
                    // pull or refresh is open, and just the negated scroll offset otherwise.
                    int y = mRecyclerView.getPaddingTop();
                    int recyclerY = mRecyclerView.computeVerticalScrollOffset();

                    if (y > 0) {
                        pullListener.onScrollOffset(y - recyclerY);
                    }
                    else {
                        pullListener.onScrollOffset(-recyclerY);
                    }
                }
            }
            
            // Any nonzero delta re-arms reportExposure so its next call reports again.
            if (newState != 0) {
                exposureReported = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {
            // nothing
        }
    };


    /**
     * Implements pull-to-refresh by hand. offset is the top of the row at position 0, and
     * isRefreshing is true only while that row is laid out with top ≥ 0, meaning the list is
     * scrolled fully to the top.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event != null) {
                int offset = 0;
                boolean isRefreshing = false;

                if (mRecyclerView != null) {
                    View startView = layoutManager.findViewByPosition(0);
                    if (startView != null) {
                        int top = startView.getTop();
                        offset = top;
                        isRefreshing = top >= 0;
                    }
                }

                // ACTION_MASK strips the pointer index, so secondary-pointer actions do not match
                // these cases; ACTION_DOWN needs no work.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    // On release, a refresh view that reports canRefresh keeps its header open by
                    // targeting topPadding plus its normal height and starts a page-0 reload.
                    // Otherwise the header collapses, and the padding glides to the target over
                    // 100 ms.
                    case MotionEvent.ACTION_UP:
                        if (mRecyclerView != null && mRefreshView != null) {
                            int finalTop = topPadding;

                            // 刷新资料
                            if (mRefreshView.canRefresh()) {
                                finalTop += mRefreshView.getNormalHeight();
                                mRefreshView.startRefresh();

                                hasMore = false;
                                loadContent(0);

                                showRefreshIntro(false);
                                Analytics.reportRefresh("pull");
                            }
                            else {
                                mRefreshView.setOffset(0);
                            }

                            if (null != getHostActivity() && !getHostActivity().isFinishing()) {
                                if (scroller == null) {
                                    scroller = new Scroller(getHostActivity(), new DecelerateInterpolator());
                                }
                                scroller.forceFinished(true);

                                handler.removeMessages(302);
                                scroller.startScroll(0,
                                        mRecyclerView.getPaddingTop(),
                                        0,
                                        finalTop - mRecyclerView.getPaddingTop(),
                                        100);
                                handler.sendEmptyMessage(302);
                            }
                        }

                        lastTouchY = 0;
                        break;

                    // While at the top, the padding grows by half the finger movement since the
                    // previous move. For example, a 40 px drag down adds 20 px. Returning false
                    // lets the RecyclerView keep handling the gesture.
                    case MotionEvent.ACTION_MOVE:
                        if (isRefreshing) {
                            if (lastTouchY > 0) {
                                int translation = (int) ((event.getY() - lastTouchY) * 0.5f);
                                int finalTop = mRecyclerView.getPaddingTop() + translation;

                                if (mRecyclerView != null) {
                                    mRecyclerView.setPadding(0, finalTop, 0, bottomPadding);
                                    mRefreshView.setOffset(offset);
                                }
                            }
                        }

                        lastTouchY = event.getY();
                        return false;
                }
            }

            return false;
        }
    };

    /**
     * 列表回弹滚动
     */
    private final StaticHandler.StaticHandlerListener scrollMessageListener = new StaticHandler.StaticHandlerListener() {
        // Each 302 message advances the Scroller, applies its current Y as top padding and posts
        // another 302 until the scroll finishes. The offset goes to pullListener only while the
        // list itself is not scrolled. Other message codes are ignored.
        @Override
        public void handleMessage(Message message) {
            if (message.what != 302) {
                return;
            }

            if (scroller != null && scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                if (pullListener != null && currY >= 0
                        && mRecyclerView.computeVerticalScrollOffset() == 0) {
                    pullListener.onScrollOffset(currY);
                }
                mRecyclerView.setPadding(0, currY, 0, bottomPadding);
                handler.sendEmptyMessage(302);
            }
        }
    };

    /**
     * Declared after scrollMessageListener because field initializers run in textual order;
     * declared earlier, the handler would be built with a null listener.
     */
    private final StaticHandler handler = new StaticHandler(scrollMessageListener);

    /**
     * ErrorView重试
     */
    private final ErrorView.ErrorViewListener errorListener = new ErrorView.ErrorViewListener() {
        // Shows the loading view and reloads. When the error view is up, items is empty, the id
        // stays 0 and a first page is requested.
        @Override
        public void onRetryClick() {
            showLoading();
            long lastContenID = 0;

            for (int i = items.size() - 1; i >= 0; --i) {
                FeedItem item = getItem(i);
                if (item != null && item.index != 0) {
                    NewRecTask.NewRecContent oContent = getContent(item.index);
                    if (oContent != null) {
                        lastContenID = oContent.content_id;
                        break;
                    }
                }
            }

            loadContent(lastContenID);
        }
    };

    /**
     * 加载更多
     */
    private final LoadingHolder.LoadMoreListener loadMoreListener = new LoadingHolder.LoadMoreListener() {
        // Triggered from the footer. It looks up the last content id the same way as the scroll
        // trigger, then redraws so the footer shows loading.
        @Override
        public void onLoadMore() {
            loadingMore = true;
            long lastContenID = 0;
            for (int i = items.size() - 1; i >= 0; --i) {
                FeedItem item = getItem(i);
                if (item != null && item.index != 0) {
                    NewRecTask.NewRecContent oContent = getContent(item.index);
                    if (oContent != null) {
                        lastContenID = oContent.content_id;
                        break;
                    }
                }
            }
            loadContent(lastContenID);

	        adapter.notifyDataSetChanged();
        }
    };

    /**
     * Hides both the list and the error view; the callback shows the list again on success, or the
     * error view on failure with nothing loaded.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Uses the last visible row's index as a contents position. When it passes lastReadIndex, all
     * contents up to it are marked read. For example, a marker of 4 and a visible index of 9 mark
     * contents 0 to 9 and move the marker to 9.
     */
    private void markRead() {
        if (layoutManager != null) {
            FeedItem item = getItem(layoutManager.findLastVisibleItemPosition());
            if (item != null) {
                // index >= lastReadIndex 已经读过了
                if (item.index >= 0 && item.index < contents.size() && item.index > lastReadIndex) {
                    lastReadIndex = item.index;

                    for (int i = 0; i <= item.index; ++i) {
                        contents.get(i).have_read = true;
                    }
                }
            }
        }
    }

    /**
     * Reports once until the next scroll clears exposureReported. The count is the last visible
     * position plus one, minus the footer when it is visible and hasMore is set; for example, 21
     * rows all visible with hasMore gives 20.
     */
    final void reportExposure() {
        if (!exposureReported && layoutManager != null) {
            exposureReported = true;
            int totalItemCount = layoutManager.getItemCount();
            int visibleCount = layoutManager.findLastVisibleItemPosition() + 1;
            Analytics.reportExposure(totalItemCount == visibleCount && hasMore ? visibleCount - 1 : visibleCount);
        }
    }

    /**
     * 列表Adapter
     */
    private final class RecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Maps each view type to its holder; NORMAL and SMALL_POSETR share one layout. Unknown
         * types return null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case FeedItem_NORMAL:
                case FeedItem_SMALL_POSETR: {
	                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	                NewRecItemHolder holder = new NewRecItemHolder(inflater.inflate(R.layout.list_item_new_rec, parent, false));

                    return holder;
                }

	            case FeedItem_POST: {
		            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		            PostItemHolder holder = new PostItemHolder(inflater.inflate(R.layout.list_item_new_rec_post, parent, false));

                    return holder;
	            }

                case FeedItem_LOADING: {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    LoadingHolder loadingHolder = new LoadingHolder(inflater.inflate(R.layout.list_loading_view, parent, false));

                    return loadingHolder;
                }

                case FeedItem_BANNER: {
                    // The banner holder is kept in bannerHolder, so onLoaded can reach the most
                    // recently created banner view.
                    bannerHolder = new BannerHolder(new BannerView(parent.getContext(), "NewRecFragment", true));
                    return bannerHolder;
                }

                case FeedItem_AD: {
                    AdHolder holder = new AdHolder(ViewFactory.createAdView(4, parent));
                    return holder;
                }

                case FeedItem_AD_COMICOOL: {
                    ComicoolAdHolder holder = new ComicoolAdHolder(ViewFactory.createAdView(1, parent));
                    return holder;
                }

                case FeedItem_AD_GDT: {
                    GdtAdHolder holder = new GdtAdHolder(ViewFactory.createAdView(1, parent));
                    return holder;
                }

                case FeedItem_ENTRANCE: {
                    EntranceHolder entranceHolder = new EntranceHolder(new EntranceView(parent.getContext()));
                    return entranceHolder;
                }

                case FeedItem_RELATED_REC_MORE: {
                    RecMoreView view = new RecMoreView(parent.getContext());
                    return new RelatedRecHolder(view);
                }
                case FeedItem_RELATED_REC_BUTTON: {
                    RelatedRecButton button = new RelatedRecButton(parent.getContext());
                    return new RelatedRecButtonHolder(button);
                }
                case FeedItem_EMPTY: {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    EmptyViewHolder holder = new EmptyViewHolder(inflater.inflate(R.layout.empty_view, parent, false));
                    return holder;
                }
            }

            return null;
        }

        /**
         * The extra position is the footer; with no items the single position renders the empty
         * view instead.
         */
        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With no items every position, in practice the single one, renders the empty view
            // instead of the footer.
            if (items.size() == 0) {
                return FeedItem_EMPTY;
            }
        	
        	if (position >= 0 && position < items.size()) {
        		return items.get(position).type;
        	}

            return FeedItem_LOADING;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // The banner view is released when its row is recycled, so its auto scroll does not
            // continue off screen.
            if (holder instanceof BannerHolder) {
                BannerHolder bannerHolder = (BannerHolder) holder;
                if (bannerHolder.bannerView != null) {
                    bannerHolder.bannerView.release();
                }
            }
        }

        /**
         * Dispatches on the same type as getItemViewType. Each case checks the holder's class
         * before casting and then reads the row through getItem.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            switch (getItemViewType(position)) {
                case FeedItem_NORMAL:
                case FeedItem_SMALL_POSETR: {
                    if (itemHolder instanceof NewRecItemHolder) {
                        NewRecItemHolder holder = (NewRecItemHolder) itemHolder;
                        FeedItem item = getItem(position);

                        if (item != null) {
                            // The holder keeps the content so its click handler knows what was
                            // bound. Each branch below resets every view it uses, because recycled
                            // holders still carry the previous row's state.
                            holder.content = getContent(item.index);

                            holder.poster.setImageUrl(holder.content != null ? Configs.getImageUrl(holder.content.content_poster, 1) : null, null);

                            if (holder.content != null) {
                                // content_type picks the layout. 3 and 8 show the title as
                                // subtitle, a pink category and the new_rec_all_event button, with
                                // the title and counters hidden. 1, 2 and 7 show title, subtitle,
                                // the first category with a background, and the post count. 15
                                // matches those but colors the category text and shows the play
                                // icon.
                                switch (holder.content.content_type) {
                                    case 3:
                                    case 8: {
                                        if (holder.content != null) {
                                            holder.subtitleText.setText(holder.content.content_title);
                                        } else {
                                            holder.subtitleText.setText(null);
                                        }

                                        holder.subtitleText.setVisibility(View.VISIBLE);

                                        // 全部按钮
                                        holder.allButton.setOnClickListener(holder);
                                        holder.allButton.setText(R.string.new_rec_all_event);
                                        holder.allButton.setVisibility(View.VISIBLE);

                                        holder.categoryText.setTextColor(getResources().getColor(R.color.common_color_pink));

                                        if (!TextTool.isEmpty(holder.content.content_category)) {
                                            holder.categoryText.setText(holder.content.content_category);
                                        } else {
                                            holder.categoryText.setText(R.string.new_rec_event);
                                        }

                                        holder.categoryText.setVisibility(View.VISIBLE);

                                        // 点击文字区
                                        holder.textLine.setOnClickListener(holder);
                                        holder.textLine.setVisibility(View.VISIBLE);

                                        holder.titleText.setVisibility(View.GONE);

                                        holder.postArea.setOnClickListener(null);
                                        holder.optArea.setVisibility(View.GONE);

                                        holder.playIcon.setVisibility(View.GONE);
                                    }
                                    break;
                                    case 1:
                                    case 2:
                                    case 7: {
                                        if (holder.content != null) {
                                            holder.titleText.setText(holder.content.content_title);
                                        } else {
                                            holder.titleText.setText(null);
                                        }

                                        holder.titleText.setVisibility(View.VISIBLE);

                                        if (holder.content != null) {
                                            holder.subtitleText.setText(holder.content.content_subtitle);
                                        } else {
                                            holder.subtitleText.setText(null);
                                        }

                                        holder.subtitleText.setVisibility(View.VISIBLE);

                                        {
                                            List<CategoryInfo> categoryList = ComiData.parseCategories(holder.content != null ? holder.content.content_category : null);
                                            if (categoryList != null && categoryList.size() > 0) {
                                                holder.categoryText.setBackgroundResource(CategoryColors.getBackgroundRes(categoryList.get(0)));
                                                holder.categoryText.setText(categoryList.get(0).category_title);
                                                holder.categoryText.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.categoryText.setVisibility(View.GONE);
                                            }
                                        }

                                        holder.allButton.setOnClickListener(holder);
                                        holder.allButton.setText(R.string.new_rec_all_ep);
                                        holder.allButton.setVisibility(View.VISIBLE);

                                        // 点击文字区
                                        holder.textLine.setOnClickListener(holder);
                                        holder.textLine.setVisibility(View.VISIBLE);

                                        holder.postText.setText(ConvertTool.formatCount(holder.content.content_post_count));
                                        holder.postArea.setOnClickListener(holder);

                                        holder.optArea.setVisibility(View.VISIBLE);
                                        holder.playIcon.setVisibility(View.GONE);
                                    }
                                    break;
                                    case 15: {
                                        {
                                            List<CategoryInfo> categoryList = ComiData.parseCategories(holder.content != null ? holder.content.content_category : null);
                                            if (categoryList != null && categoryList.size() > 0) {
                                                holder.categoryText.setTextColor(getResources().getColor(CategoryColors.getTextColor(categoryList.get(0), false)));
                                                holder.categoryText.setText(categoryList.get(0).category_title);
                                                holder.categoryText.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.categoryText.setVisibility(View.GONE);
                                            }
                                        }

                                        if (holder.content != null) {
                                            holder.titleText.setText(holder.content.content_title);
                                        } else {
                                            holder.titleText.setText(null);
                                        }

                                        holder.titleText.setVisibility(View.VISIBLE);

                                        if (holder.content != null) {
                                            holder.subtitleText.setText(holder.content.content_subtitle);
                                        } else {
                                            holder.subtitleText.setText(null);
                                        }

                                        holder.subtitleText.setVisibility(View.VISIBLE);

                                        // 点击文字区
                                        holder.textLine.setOnClickListener(holder);
                                        holder.textLine.setVisibility(View.VISIBLE);

                                        holder.allButton.setOnClickListener(holder);
                                        holder.allButton.setText(R.string.new_rec_all_ep);
                                        holder.allButton.setVisibility(View.VISIBLE);

                                        holder.postText.setText(ConvertTool.formatCount(holder.content.content_post_count));
                                        holder.postArea.setOnClickListener(holder);

                                        holder.optArea.setVisibility(View.VISIBLE);
                                        holder.playIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                    default: {
                                        // remove click
                                        holder.allButton.setOnClickListener(null);
                                        holder.allButton.setVisibility(View.GONE);

                                        holder.categoryText.setVisibility(View.GONE);

                                        holder.postArea.setOnClickListener(null);
                                        holder.optArea.setVisibility(View.GONE);

                                        holder.playIcon.setVisibility(View.GONE);

                                        // 点击文字区
                                        holder.textLine.setOnClickListener(null);
                                        holder.textLine.setVisibility(View.GONE);

                                        holder.titleText.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                            } else {
                                holder.allButton.setOnClickListener(null);
                                holder.allButton.setVisibility(View.GONE);

                                holder.categoryText.setVisibility(View.GONE);

                                holder.postArea.setOnClickListener(null);
                                holder.postArea.setVisibility(View.GONE);
                            }

                            // Only types 2 and 7 show the praise counter. It is clickable while
                            // content_praise is not 1; a value of 1 shows the filled icon and
                            // removes the click.
                            if (holder.content != null) {
                                switch (holder.content.content_type) {
                                    case 2:
                                    case 7: {
                                        holder.praiseText.setText(ConvertTool.formatCount(holder.content.content_praise_count));

                                        if ((holder.content != null ? holder.content.content_praise : 0) != 1) {
                                            holder.praiseArea.setOnClickListener(holder);
                                            holder.praiseIcon.setImageResource(R.drawable.selector_btn_praise_no);
                                        } else {
                                            holder.praiseArea.setOnClickListener(null);
                                            holder.praiseIcon.setImageResource(R.drawable.praise_rose_normal);
                                        }

                                        holder.praiseArea.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                    default: {
                                        holder.praiseArea.setOnClickListener(null);
                                        holder.praiseArea.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                            } else {
                                holder.praiseArea.setOnClickListener(null);
                                holder.praiseArea.setVisibility(View.GONE);
                            }
                        }

                        // The poster and its click overlay span the list width, with height equal
                        // to width times the ratio. Style 2 uses 0.4815 and other styles 0.5926,
                        // so a 1080 px list gives 520 or 640 px. Sizing is skipped before the list
                        // is measured.
                        if (mRecyclerView != null) {
                            float ratioWH = 0.5926f;

                            int w = mRecyclerView.getMeasuredWidth();
                            if (w > 0) {
                                if (holder.content != null) {
                                    switch (holder.content.content_style) {
                                        case 2:
                                            ratioWH = 0.4815f;
                                            break;
                                        default:
                                            ratioWH = 0.5926f;
                                            break;
                                    }
                                }

                                ViewGroup.LayoutParams para = holder.poster.getLayoutParams();
                                para.width = w;
                                para.height = (int) (w * ratioWH);
                                holder.poster.setLayoutParams(para);

                                para = holder.posterClickView.getLayoutParams();
                                para.width = w;
                                para.height = (int) (w * ratioWH);
                                holder.posterClickView.setLayoutParams(para);
                            }
                        }

                        return;
                    }
                } break;

                // Footer priority: a running load-more shows loading, then a failure shows retry,
                // then hasMore shows load-more, otherwise the end of the list.
                case FeedItem_LOADING: {
                    if (itemHolder instanceof LoadingHolder) {
                        LoadingHolder loadingHolder = (LoadingHolder) itemHolder;
                        if (loadingMore) {
                            loadingHolder.showLoading();      // 加载中...
                        } else if (loadFailed) {
                            loadingHolder.showRetry();   // 重新加载
                        } else if (hasMore) {
                            loadingHolder.showLoadMore();     // 继续上滑加载更多
                        } else {
                            loadingHolder.showEnd();      // 列表底部
                        }
                        loadingHolder.listener = loadMoreListener;
                    }
                } return;

                // The banner data is set again on every bind and auto scroll restarts, since
                // recycling releases the banner view.
                case FeedItem_BANNER: {
                    if (itemHolder instanceof BannerHolder) {
                        BannerHolder bannerHolder = (BannerHolder) itemHolder;

                        StatInfo statInfo = new StatInfo("new_rec", "高能");
                        if (bannerHolder.bannerView != null) {
                            bannerHolder.bannerView.setData(banners, 2, statInfo);
                        }
                        if (bannerHolder.bannerView != null) {
                            bannerHolder.bannerView.startAutoScroll();
                        }
                    }
                } return;

                case FeedItem_ENTRANCE: {
                    if (itemHolder instanceof EntranceHolder) {
                        EntranceHolder entranceHolder = (EntranceHolder) itemHolder;
                        if (entranceHolder.entranceView != null) {
                            entranceHolder.entranceView.setData(areaContents);
                        }
                    }
                } return;

	            case FeedItem_POST: {
		            if (itemHolder instanceof PostItemHolder) {
			            PostItemHolder holder = (PostItemHolder) itemHolder;
			            FeedItem item = getItem(position);

			            if (item != null) {
				            holder.bind(getContent(item.index));
			            }
		            }
	            } return;
                // Each related row passes its position, its span and the shared area to
                // RecMoreView together with the controller.
                case FeedItem_RELATED_REC_MORE:
                    if (itemHolder instanceof RelatedRecHolder) {
                        RelatedRecHolder holder = (RelatedRecHolder) itemHolder;
                        FeedItem item = getItem(position);
                        if (item != null) {
                            boolean marginBottom = item.lastInRow;
                            boolean marginTop = item.firstInRow;
                            if (holder.moreView != null) {
                                holder.moreView.setMargins(marginBottom, marginTop);
                            }
                            if (holder.moreView != null) {
                                holder.moreView.bind(item.source, position, item.span, relatedController, item.area);
                            }
                        }
                    } return;
                case FeedItem_RELATED_REC_BUTTON:
                    if (itemHolder instanceof RelatedRecButtonHolder) {
                        RelatedRecButtonHolder holder = (RelatedRecButtonHolder) itemHolder;
                        FeedItem item = getItem(position);
                        if (item != null) {
                            if (holder.relatedButton != null) {
                                holder.relatedButton.setArea(item.area);
                            }
                        }
                    } return;
                // For generic ads the loader is created on first bind from the ad's content_type
                // and reused by the holder afterwards. The listener, gap and content are set again
                // and the ad is loaded on every bind.
                case FeedItem_AD: {
                    if (itemHolder instanceof AdHolder) {
                        AdHolder adHolder = (AdHolder) itemHolder;
                        FeedItem item = getItem(position);
                        if (item != null) {
                            AdContent ad = item.ad;
                            if (ad != null) {
                                if (null == adHolder.adView) {
                                    adHolder.adView = AdFactory.create(adHolder.itemView, ad.content_type);
                                }
                                if (adHolder.adView != null) {
                                    adHolder.adView.setAdListener(NewRecFragment.this);
                                    adHolder.adView.setGap(getResources().getDimensionPixelSize(R.dimen.common_gap));
                                    adHolder.adView.setAdContent(ad);
                                    adHolder.adView.load();
                                }
                            }
                        }
                    } return;
                }
                // The loader for this type was created in the holder constructor, so binding only
                // swaps the ad and loads it.
                case FeedItem_AD_COMICOOL: {
                    if (itemHolder instanceof ComicoolAdHolder) {
                        ComicoolAdHolder holder = (ComicoolAdHolder) itemHolder;
                        FeedItem item = getItem(position);

                        if (item != null) {
                            if (holder.adView != null) {
                                holder.adView.setAdContent(item.ad);
                                holder.adView.load();
                            }
                        }
                    } return;
                }
                case FeedItem_AD_GDT: {
                    if (itemHolder instanceof GdtAdHolder) {
                        GdtAdHolder holder = (GdtAdHolder) itemHolder;
                        FeedItem item = getItem(position);

                        if (item != null) {
                            if (holder.adView != null) {
                                holder.adView.setAdContent(item.ad);
                                holder.adView.load();
                            }
                        }
                    } return;
                }
                // The empty view is sized to the list height minus the bottom bar height, so it
                // fills the visible area; for example, 1600 minus 150 gives 1450 px.
                case FeedItem_EMPTY: {
                    if (itemHolder instanceof EmptyViewHolder) {
                        EmptyViewHolder holder = (EmptyViewHolder) itemHolder;
	                    holder.setTexts(R.string.empty_new_rec_line1, R.string.empty_new_rec_line2);
                        holder.hideRetryButton();
                        holder.removeTopPadding();

                        if (mRecyclerView != null) {
                            int height = mRecyclerView.getMeasuredHeight();
                            if (height > 0) {
                                height -= getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);

                                holder.setHeight(height);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

	/**
	 * Holds the views of a normal or small-poster row. The poster overlay and title always route
	 * clicks here; the other click targets are switched on or off by onBindViewHolder per content
	 * type.
	 */
	private final class NewRecItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final Context context;

		ComiImageView poster;
		View posterClickView;

		TextView categoryText;
		TextView titleText;
		TextView allButton;

		ImageView playIcon;
		RelativeLayout textLine;
		TextView subtitleText;

		TextView praiseText;
		TextView postText;
		ImageView praiseIcon;
		LinearLayout praiseArea;
		LinearLayout postArea;
		LinearLayout optArea;

		NewRecTask.NewRecContent content;

		NewRecItemHolder(View itemView) {
			super(itemView);

			context = itemView.getContext();

			poster = ButterKnife.findById(itemView, R.id.new_rec_item_poster);
			posterClickView = ButterKnife.findById(itemView, R.id.new_rec_item_poster_click_view);

			categoryText = ButterKnife.findById(itemView, R.id.new_rec_item_category);
			titleText = ButterKnife.findById(itemView, R.id.new_rec_item_title);
			allButton = ButterKnife.findById(itemView, R.id.new_rec_item_all);

			praiseText = ButterKnife.findById(itemView, R.id.new_rec_praise_txt);
			postText = ButterKnife.findById(itemView, R.id.new_rec_post_txt);

			praiseIcon = ButterKnife.findById(itemView, R.id.new_rec_praise_img);
			praiseArea = ButterKnife.findById(itemView, R.id.new_rec_praise_area);
			postArea = ButterKnife.findById(itemView, R.id.new_rec_post_area);

			playIcon = ButterKnife.findById(itemView, R.id.new_rec_img_play);

			textLine = ButterKnife.findById(itemView, R.id.new_rec_item_text_line_1);
			subtitleText = ButterKnife.findById(itemView, R.id.new_rec_item_subtitle);

			optArea = ButterKnife.findById(itemView, R.id.new_rec_opt_area);

			posterClickView.setOnClickListener(this);
			titleText.setOnClickListener(this);
		}

		/**
		 * Does nothing before content is bound. The all-button opens the event list for types 3
		 * and 8, the details page for 1, 2 and 7 when there is a comic id, and the navigator for
		 * 15. A more-click is reported for every type.
		 */
		@Override
		public void onClick(View v) {
			if (content != null) {
				switch (v.getId()) {
					case R.id.new_rec_item_all: {
						switch (content.content_type) {
							case 3:
							case 8:
								startActivity(new Intents.Builder(getHostActivity(), EventListActivity.class).build());
								break;
							case 1:
							case 2:
							case 7:
								if (content.getComicID() != 0) {
									Intents.Builder builder = new Intents.Builder(getHostActivity(), DetailsPageActivity.class);
									builder.setComicId(content.getComicID());
									startActivity(builder.setStat("new_rec", "高能").build());
								}
								break;
							case 15:
								AreaContentNavigator.navigate(context, content, new StatInfo("new_rec", "高能"));
								break;
							default:
								break;
						}

						Analytics.reportMoreClick(content.index);
					} break;
					// The poster overlay, the text line and the title all open the content through
					// AreaContentNavigator and report an item click.
					case R.id.new_rec_item_poster_click_view:
					case R.id.new_rec_item_text_line_1:
					case R.id.new_rec_item_title: {
						AreaContentNavigator.navigate(context, content, new StatInfo("new_rec", "高能"));
						Analytics.reportItemClick(content.index);
					} break;
					// The post area opens an anime post list for action type 15 and a comic post
					// list otherwise, in both cases only when the matching id is nonzero.
					case R.id.new_rec_post_area: {
						switch (content.getActionType()) {
							case 15:
								if (content.getAnimeID() != 0) {
									startActivity(new Intents.Builder(getHostActivity(), PostListActivity.class)
										.setPostList("anime", 0, 0, 0, content.getAnimeID(), null, null).build());
								}
								break;
							default:
								if (content.getComicID() != 0) {
									startActivity(new Intents.Builder(getHostActivity(), PostListActivity.class)
										.setPostList("comic", content.getComicID(), 0, 0, 0, null, null).build());
								}
								break;
						}
					} break;
					// Praise is sent only with nonzero comic and episode ids and when
					// content_praise is not 1. The flying-icon animation plays only when
					// praiseComic returns true.
					case R.id.new_rec_praise_area: {
						// 点赞
						if (content.getComicID() != 0 && content.getEpisodeID() != 0) {
                            if (content.content_praise != 1) {
                                if (PraiseTask.praiseComic(
                                        content.getComicID(),
                                        content.getEpisodeID(),
                                        ComiAccount.getCcid(),
                                        ComiAccount.getToken(),
                                        ComiAccount.getUserType(),
                                        null)) {
                                    // mPraiseAnim is placed at the icon: its X is the icon's
                                    // screen X and its Y is relative to the list's top. Over 700
                                    // ms it rises 35 dp, fades out and grows to 1.4 times its
                                    // size.
                                    int[] location = new int[2];
                                    praiseIcon.getLocationOnScreen(location);

                                    int[] recyclerLocation = new int[2];
                                    mRecyclerView.getLocationInWindow(recyclerLocation);

                                    AnimatorSet set = new AnimatorSet();
                                    set.play(ObjectAnimator.ofFloat(mPraiseAnim, "alpha", 1.0f, 0.0f).setDuration(700))
                                            .with(ObjectAnimator.ofFloat(mPraiseAnim, "scaleX", 1.0f, 1.4f).setDuration(700))
                                            .with(ObjectAnimator.ofFloat(mPraiseAnim, "scaleY", 1.0f, 1.4f).setDuration(700))
                                            .with(ObjectAnimator.ofFloat(mPraiseAnim, "translationX", location[0], location[0]).setDuration(700))
                                            .with(ObjectAnimator.ofFloat(mPraiseAnim, "translationY",
                                            location[1] - recyclerLocation[1],
                                            location[1] - ConvertTool.dpToPx(35) - recyclerLocation[1]).setDuration(700));
                                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                                    set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                                            mPraiseAnim.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                                            mPraiseAnim.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                                            // nothing
                                        }

                                        @Override
                                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                            mPraiseAnim.setVisibility(View.GONE);
                                        }
                                    });
                                    set.start();
                                }
                            }
					    }
                    } break;
				}
			}
		}
	}

    /**
     * 处理PostListEvent
     * @param postListEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PostListEvent postListEvent) {
        // Only list type 1 is handled, and only the first post is used. The first content with
        // action type 9 and the same post id takes its rich text and product info, and the list
        // redraws only when a match was found.
        if (postListEvent != null) {
            if (postListEvent.listType != 1) {
                return;
            }

            boolean needToUpdate = false;

            if (postListEvent.posts != null && postListEvent.posts.size() > 0) {
                PostInfo from = postListEvent.posts.get(0);
                for (NewRecTask.NewRecContent content : contents ) {
                    if (content.getActionType() == 9 &&
                            content.getPostID() == from.post_id) {
                        content.post_rich = from.post_rich;
                        content.product_info = from.product_info;

                        needToUpdate = true;
                        break;
                    }
                }
            }

            if (needToUpdate) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理PraiseEvent
     * @param praiseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PraiseEvent praiseEvent) {
        // Type 9 contents match on the posts object type and post id; types 1, 2 and 7 match on
        // the comic type, comic id and episode id. A state of 1 adds one to the count and 2
        // subtracts one; other values are only stored. Each match redraws the list.
        if (praiseEvent != null) {
            for (NewRecTask.NewRecContent content : contents) {
                if (content != null) {
                    boolean needToUpdate = false;

                    switch (content.content_type) {
                        case 9: {
                            if ("posts".equals(praiseEvent.objectType) &&
                                content.getPostID() == praiseEvent.postId) {
                                content.content_praise = praiseEvent.praiseState;
                                switch (content.content_praise) {
                                    case 1: {
                                        content.content_praise_count += 1;
                                    } break;
                                    case 2: {
                                        content.content_praise_count -= 1;
                                    } break;
                                }

                                needToUpdate = true;
                            }
                        } break;
                        case 1:
                        case 2:
                        case 7: {
                            if ("comic".equals(praiseEvent.objectType) &&
                                content.getComicID() == praiseEvent.comicId &&
                                content.getEpisodeID() == praiseEvent.episodeId) {
                                content.content_praise = praiseEvent.praiseState;
                                switch (content.content_praise) {
                                    case 1: {
                                        content.content_praise_count += 1;
                                    } break;
                                    case 2: {
                                        content.content_praise_count -= 1;
                                    } break;
                                }

                                needToUpdate = true;
                            }
                        } break;
                    }

                    if (needToUpdate) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the handleEvent methods
        // receive events for the whole fragment lifetime.
        EventCenter.register(this);
    }

    @Override
    public void onDestroy() {
        // The first 50 contents are saved as cache before teardown, so the next instance can show
        // them through onCacheLoaded.
        List<NewRecTask.NewRecContent> contentList = new ArrayList<NewRecTask.NewRecContent>();
        for (int i = 0; i < 50; ++i) {
            if (i < contents.size()) {
                contentList.add(contents.get(i));
            }
        }

        NewRecTask.saveCache(contentList);

        super.onDestroy();

        EventCenter.unregister(this);

        // 释放Banner
        BannerView banner = null;
        // Only a BannerView at child 0 of the list is released here; a banner scrolled further
        // down is not found this way.
        if (mRecyclerView != null) {
            View child = mRecyclerView.getChildAt(0);
            if (child instanceof BannerView) {
                banner = (BannerView) child;
            }
        }

        if (banner != null) {
            banner.release();
        }
    }
    
    /**
     * Builds a type-20 loader once per holder, with the common gap and this fragment as listener,
     * so binding only needs to set the ad.
     */
    private final class ComicoolAdHolder extends RecyclerView.ViewHolder {
        AdLoader adView = null;
        public ComicoolAdHolder(View itemView) {
            super(itemView);

            adView = AdFactory.create(itemView, 20);
            if (adView != null) {
                adView.setGap(NewRecFragment.this.getResources().getDimensionPixelSize(R.dimen.common_gap));
                adView.setAdListener(NewRecFragment.this);
            }
        }
    }

    /**
     * Builds a type-23 loader once per holder, configured the same way as the comicool holder.
     */
    private final class GdtAdHolder extends RecyclerView.ViewHolder {
        AdLoader adView = null;
        public GdtAdHolder(View itemView) {
            super(itemView);

            adView = AdFactory.create(itemView, 23);
            if (adView != null) {
                adView.setGap(NewRecFragment.this.getResources().getDimensionPixelSize(R.dimen.common_gap));
                adView.setAdListener(NewRecFragment.this);
            }
        }
    }

    /**
     * Starts without a loader; onBindViewHolder creates one from the first bound ad's content_type
     * and keeps it.
     */
    private final class AdHolder extends RecyclerView.ViewHolder {
        AdLoader adView = null;
        public AdHolder(View itemView) {
            super(itemView);
        }
    }

    private final class EntranceHolder extends RecyclerView.ViewHolder {
        EntranceView entranceView = null;

        EntranceHolder(EntranceView view) {
            super(view);

            entranceView = view;
        }
    }

    private final class RelatedRecHolder extends RecyclerView.ViewHolder {
        RecMoreView moreView = null;

        public RelatedRecHolder(RecMoreView itemView) {
            super(itemView);

            this.moreView = itemView;
        }
    }

    private final class RelatedRecButtonHolder extends RecyclerView.ViewHolder {
        RelatedRecButton relatedButton = null;

        public RelatedRecButtonHolder(RelatedRecButton itemView) {
            super(itemView);

            this.relatedButton = itemView;
        }
    }

	/**
	 * Renders post rows through BaseRecHolder's text and image binding, adding the post count, a
	 * subtitle and a praise counter of its own.
	 */
	private final class PostItemHolder extends BaseRecHolder {

		private TextView praiseText;
		private TextView postText;

		private ImageView praiseIcon;
		private TextView allButton;
		private LinearLayout praiseArea;
		private TextView postTitleSub;

		NewRecTask.NewRecContent content = null;

		PostItemHolder(View view) {
			super(view, null);
		}

		void bind(NewRecTask.NewRecContent newContent) {
			content = newContent;

			// mPostInfo is created once and overwritten on each bind; with a null content the
			// previous post's values stay in it.
			if (null == mPostInfo) {
				mPostInfo = new PostInfo();
			}

			if (content != null) {
				mPostInfo.post_id = content.getPostID();
				mPostInfo.post_rich = content.post_rich;
				mPostInfo.post_title = content.post_title;
				mPostInfo.product_info = content.product_info;

				postText.setText(ConvertTool.formatCount(content.content_post_count));
				postTitleSub.setText(content.content_title);
			}

			bindText();

			// Title-only posts get a bold 15-size title and other posts a regular 14-size one.
			// Both settings are applied on every bind, so recycled rows do not keep the other
			// style.
			if (isTitleOnly()) {
				mTitleView.getPaint().setFakeBoldText(true);
				mTitleView.getPaint().setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.common_font_size_15));
			}
			else {
				mTitleView.getPaint().setFakeBoldText(false);
				mTitleView.getPaint().setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.common_font_size_14));
			}

			bindImages();

			// Types 2, 7 and 9 show the praise counter, clickable until content_praise is 1; other
			// types and null content hide it.
			if (content != null) {
				switch (content.content_type) {
					case 2:
					case 7:
					case 9:
					{
						praiseText.setText(ConvertTool.formatCount(content.content_praise_count));

						if ((content != null ? content.content_praise : 0) != 1) {
							praiseArea.setOnClickListener(this);
							praiseIcon.setImageResource(R.drawable.selector_btn_praise_no);
						}
						else {
							praiseArea.setOnClickListener(null);
							praiseIcon.setImageResource(R.drawable.praise_rose_normal);
						}

						praiseArea.setVisibility(View.VISIBLE);
					} break;
					default: {
						praiseArea.setOnClickListener(null);
						praiseArea.setVisibility(View.GONE);
					} break;
				}
			}
			else {
				praiseArea.setOnClickListener(null);
				praiseArea.setVisibility(View.GONE);
			}
		}

		/**
		 * The avatar opens the author's home page only when ccid is non-empty; Long.parseLong
		 * throws if it is not a decimal number.
		 */
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.post_item_user_avatar: {
					if (!TextTool.isEmpty(mPostInfo.ccid)) {
						mContext.startActivity(new Intents.Builder(mContext, UserHomePageActivity.class)
							.setUser(Long.parseLong(mPostInfo.ccid), (mAuthor != null ? mAuthor.nickname : ""), 0)
							.setStat("高能", "高能").build());
					}
				} break;
				// The all-button always opens the hot post list titled post_hot and reports a
				// more-click with the bound content's index.
				case R.id.new_rec_post_all: {
					startActivity(new Intents.Builder(getHostActivity(), PostListActivity.class)
						.setPostList("hot", 0, 0, 0, 0, NewRecFragment.this.getString(R.string.post_hot), null).build());
					Analytics.reportMoreClick(content.index);
				} break;
				case R.id.new_rec_post_layout: {
					if (content != null && content.getPostID() != 0L) {
						AreaContentNavigator.navigate(NewRecFragment.this.getHostActivity(), content, new StatInfo("new_rec", "高能"));

						Analytics.reportItemClick(content.index);
					}
				} break;
				// Praise needs a bound content with a nonzero post id that is not already praised;
				// the animation plays only when praisePost returns true.
				case R.id.new_rec_praise_area: {
					if (content != null && content.getPostID() != 0L) {
						// 点赞
						if (content.content_praise != 1) {
							if (PraiseTask.praisePost(
								content.getPostID(),
								ComiAccount.getCcid(), // ccID
								ComiAccount.getToken(), // token
								ComiAccount.getUserType(), // token type
								null // no callback
							)) {
								int[] location = new int[2];
								praiseIcon.getLocationOnScreen(location);

								int[] recyclerLocation = new int[2];
								mRecyclerView.getLocationInWindow(recyclerLocation);

								AnimatorSet set = new AnimatorSet();
								set.play(ObjectAnimator.ofFloat(mPraiseAnim, "alpha", 1.0f, 0.0f).setDuration(700))
									.with(ObjectAnimator.ofFloat(mPraiseAnim, "scaleX", 1.0f, 1.4f).setDuration(700))
									.with(ObjectAnimator.ofFloat(mPraiseAnim, "scaleY", 1.0f, 1.4f).setDuration(700))
									.with(ObjectAnimator.ofFloat(mPraiseAnim, "translationX", location[0], location[0]).setDuration(700))
									.with(ObjectAnimator.ofFloat(mPraiseAnim, "translationY",
									location[1] - recyclerLocation[1],
									location[1] - ConvertTool.dpToPx(35) - recyclerLocation[1]).setDuration(700));
								set.setInterpolator(new AccelerateDecelerateInterpolator());
								set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
									@Override
									public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
										mPraiseAnim.setVisibility(View.GONE);
									}

									@Override
									public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
										mPraiseAnim.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
										// nothing
									}

									@Override
									public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
										mPraiseAnim.setVisibility(View.GONE);
									}
								});
								set.start();
							}
						}
					}
				} break;
			}
		}

		/**
		 * Looks up this row's layout ids for the base class fields and this holder's own views. It
		 * fixes the all-button label and wires the post layout, all-button, praise area and avatar
		 * to onClick.
		 */
		@Override
		protected void bindViews() {
			mTitleView = ButterKnife.findById(itemView, R.id.new_rec_post_title);
			mContentView = ButterKnife.findById(itemView, R.id.new_rec_post_content);
			mImageLayout = ButterKnife.findById(itemView, R.id.new_rec_post_img_layout);
			mImageLeft = ButterKnife.findById(itemView, R.id.new_rec_post_img_left);
			mImageMiddle = ButterKnife.findById(itemView, R.id.new_rec_post_img_middle);
			mImageRight = ButterKnife.findById(itemView, R.id.new_rec_post_img_right);
			mPostLayout = ButterKnife.findById(itemView, R.id.new_rec_post_layout);

			allButton = ButterKnife.findById(itemView, R.id.new_rec_post_all);
			praiseText = ButterKnife.findById(itemView, R.id.new_rec_praise_txt);
			postText = ButterKnife.findById(itemView, R.id.new_rec_post_txt);

			praiseIcon = ButterKnife.findById(itemView, R.id.new_rec_praise_img);
			praiseArea = ButterKnife.findById(itemView, R.id.new_rec_praise_area);

			postTitleSub = ButterKnife.findById(itemView, R.id.new_rec_post_title_sub);

			mPostLayout.setOnClickListener(this);

			allButton.setText(R.string.new_rec_hot_post);
			allButton.setOnClickListener(this);
			praiseArea.setOnClickListener(this);

			mUserAvatar.setOnClickListener(this);
		}
	}

    /**
     * Jumps to the first row without animation and without starting a refresh.
     */
    @Override
    public final void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
