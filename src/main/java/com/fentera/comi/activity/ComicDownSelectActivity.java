/*
 * Lets the user pick episodes of one comic for offline download. onCreate reads the comic id and
 * stat info from the launching intent, puts an EpisodeSelectAdapter into the list and shows only
 * the loading view. It then starts ComicDetailsTask, whose onCached and onUpdated callbacks fill
 * the adapter and reveal the list, and it fills the storage bar from free and downloaded space.
 * Clicks go through onClick, which changes the order, selects or clears all, or starts a download
 * after requestPermission and an optional network prompt. The adapter calls onSelectionChanged so
 * the start button and the select-all label follow the selection.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.EpisodeSelectAdapter;
import com.fentera.comi.data.model.ComicEpisode;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.Intents;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.ComicDetailsTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.util.CacheCleaner;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered with the adapter as both selection listener and item listener, so selection changes
 * made in the list reach onSelectionChanged.
 */
public class ComicDownSelectActivity extends BaseActivity implements EpisodeSelectAdapter.SelectionListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binding class,
     * and they stay null until then.
     */
    @BindView(R.id.down_select_title)
    ComiTitleBar mComiTitleBar;
    @BindView(R.id.comic_down_select_list)
    RecyclerView mEpSelListRecycler;
    @BindView(R.id.tv_down_select_msgtip)
    TextView     mTvSelectTip;
    @BindView(R.id.tv_down_select_order)
    TextView     mTvDownOrder;
    @BindView(R.id.tv_down_select_startdown)
    TextView     mTvStartDown;
    @BindView(R.id.tv_down_select_all)
    TextView     mTvSelectAll;
    @BindView(R.id.comicdown_select_error)
    ErrorView    mErrorView;
    @BindView(R.id.comicdown_select_loading)
    LoadingView  mLoadingView;

    /**
     * The top and bottom bars stay hidden until a details callback delivers a non-empty episode
     * list.
     */
    @BindView(R.id.layout_down_select_bottom)
    View mLayoutBottom;
    @BindView(R.id.layout_down_select_top)
    View mLayoutTop;

    /**
     * The storage bar and its label are set once, at the end of onCreate.
     */
    @BindView(R.id.progress_down_size_percent)
    ProgressBar mProgressDownSize;
    @BindView(R.id.tv_down_size_percent)
    TextView mTxtDownSize;

    /**
     * Assigned to the title bar in onCreate; a back click closes the screen and does nothing else.
     */
    private final ComiTitleBar.OnTitleBarListener mTitleBarListener = new ComiTitleBar.OnTitleBarListener() {
        @Override
        public void onTitleBarBackClick() {
            finish();
        }
    };

    /**
     * Comic id from the launching intent, 0 until onCreate reads it; it is used for the details
     * request, the download call and every intent this screen starts.
     */
    private long        mComicId = 0L;
    /**
     * Stat source from the intent; while it is null, the analytics reports in the download path
     * are skipped.
     */
    private StatInfo    mStatInfo = null;

    /**
     * Holds the EpisodeItem list; this activity reads and changes its items and descending fields
     * directly.
     */
    EpisodeSelectAdapter mEpisodeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_select);
        // Binding must come before any view access below, or the fields are still null.
        ButterKnife.bind(this);

        mComicId = Intents.getComicId(getIntent());
        mStatInfo = Intents.getStatInfo(getIntent());
        mComiTitleBar.listener = mTitleBarListener;

        mEpisodeAdapter = new EpisodeSelectAdapter();
        mEpisodeAdapter.selectionListener = this;
        mEpisodeAdapter.itemListener = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mEpSelListRecycler.setLayoutManager(layoutManager);
        mEpSelListRecycler.setAdapter(mEpisodeAdapter);
        mEpSelListRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Start state: only the loading view is visible until a details callback has data to show.
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.GONE);
        mLayoutTop.setVisibility(View.GONE);
        mEpSelListRecycler.setVisibility(View.GONE);

        long comicId = mComicId;
        // The downloader is loaded here if it is not loaded yet; both details callbacks check
        // isLoaded again and keep the loading view up while it is still false.
        final OfflineDownloader offlineManager = OfflineDownloader.getInstance();
        if (!offlineManager.isLoaded()) {
            offlineManager.load();
        }

        // Stat source sent with the details request, carrying this screen's fixed from tag and
        // name.
        final StatInfo viewFrom = new StatInfo();
        viewFrom.stat_from = "offline_download_select";
        viewFrom.stat_from_name = "\u4e0b\u8f7d\u9009\u62e9\u9875";

        // The details task answers through this listener; the last argument is this screen's name,
        // passed as a tag.
        ComicDetailsTask.start(comicId, viewFrom, new ComicDetailsTask.ComicDetailsListener() {
            @Override
            public void onCached(int nConfigCode, ComicInfo comicInfo, List<ComicEpisode> episodes) {
                // The cached path fills the list only for config code 499; any other code is
                // ignored and leaves the current views as they are.
                if (nConfigCode == 499 && mEpisodeAdapter != null) {
                    if (comicInfo != null) {
                        mComiTitleBar.setTitle(comicInfo.comic_title);
                    }
                    mEpisodeAdapter.setData(comicInfo, episodes);
                    if (OfflineDownloader.getInstance().isLoaded()) {
                        // An empty episode list returns here, so the loading view stays up and the
                        // header is not refreshed.
                        if ((mEpisodeAdapter.getItemCount()) == 0) {
                            return;
                        }
                        // The header is refreshed before the views are revealed, so the count and
                        // order labels are right when they appear.
                        refreshSelectionHeader();

                        mErrorView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mLayoutBottom.setVisibility(View.VISIBLE);
                        mLayoutTop.setVisibility(View.VISIBLE);
                        mEpSelListRecycler.setVisibility(View.VISIBLE);
                        mEpisodeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onUpdated(int nConfigCode, ComicInfo comicInfo, List<ComicEpisode> episodes) {

                // Same fill-and-reveal steps as onCached, but keyed on config code 501.
                if (nConfigCode == 501 && mEpisodeAdapter != null) {
                    if (comicInfo != null) {
                        mComiTitleBar.setTitle(comicInfo.comic_title);
                    }
                    mEpisodeAdapter.setData(comicInfo, episodes);
                    if (OfflineDownloader.getInstance().isLoaded()) {
                        if ((mEpisodeAdapter.getItemCount()) == 0) {
                            return;
                        }
                        refreshSelectionHeader();

                        mErrorView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mLayoutBottom.setVisibility(View.VISIBLE);
                        mLayoutTop.setVisibility(View.VISIBLE);
                        mEpSelListRecycler.setVisibility(View.VISIBLE);
                        mEpisodeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other update code shows the error view only when nothing was loaded
                    // before; a list already filled from the cache stays visible.
                    if (mEpisodeAdapter != null && mEpisodeAdapter.getItemCount() == 0) {
                        mErrorView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        mLayoutBottom.setVisibility(View.GONE);
                        mLayoutTop.setVisibility(View.GONE);
                        mEpSelListRecycler.setVisibility(View.GONE);
                    }
                }
            }
        }, "ComicDownSelectActivity");

        // downsize is what is already downloaded and freespace what is left; both feed the bar
        // below.
        long freespace = DeviceInfo.getFreeSpace();
        long downsize = offlineManager.getDownloadedSize();

        String primaryDir = CacheCleaner.getPrimaryStoragePath();
        String secondaryDir = CacheCleaner.getSecondaryStoragePath();
        String currentDir = Configs.getDownloadDir();

        // Free space falls back to DeviceInfo's value. It is replaced by the volume whose path
        // prefixes the download directory, with the primary volume tested first. If neither
        // matches, the fallback stands.
        if (currentDir.startsWith(primaryDir)) {
            freespace = CacheCleaner.getAvailableSize(primaryDir);
        } else if (currentDir.startsWith(secondaryDir)) {
            freespace = CacheCleaner.getAvailableSize(secondaryDir);
        }

        String piece;
        // The bar shows the downloaded share of downloaded plus free space, for example 300 MB
        // downloaded and 700 MB free gives 300*100/1000 = 30. When free space is zero or negative,
        // the bar is set full and the label shows 0 free.
        if (freespace > 0) {
            mProgressDownSize.setProgress((int) ((downsize * 100.0f) / (freespace + downsize)));
            piece = String.format(getString(R.string.down_percent), ConvertTool.formatSize(downsize), ConvertTool.formatSize(freespace));
        } else {
            mProgressDownSize.setProgress(100);
            piece = String.format(getString(R.string.down_percent), ConvertTool.formatSize(downsize), ConvertTool.formatSize(0L));
        }
        mTxtDownSize.setText(piece);
    }

    /**
     * One handler for the order toggle, start download and select all; the top layout id has no
     * case and falls to default.
     */
    @OnClick(
            {R.id.tv_down_select_order, R.id.tv_down_select_startdown, R.id.tv_down_select_all, R.id.layout_down_select_top})
    public void onClick(View v) {
        // Nothing can be acted on before the adapter exists.
        if (mEpisodeAdapter == null) {
            return;
        }
        final OfflineDownloader offlineManager = OfflineDownloader.getInstance();
        switch (v.getId()) {
            case R.id.tv_down_select_order: {
                // The order is flipped by reversing the item list in place and setting the
                // descending flag in the same step, so the flag keeps matching the list order.
                boolean descending = !mEpisodeAdapter.descending;
                if (mEpisodeAdapter.descending != descending) {
                    if (mEpisodeAdapter.items != null) {
                        Collections.reverse(mEpisodeAdapter.items);
                    }
                    mEpisodeAdapter.descending = descending;
                    mEpisodeAdapter.notifyDataSetChanged();
                }
                // The header is refreshed so the order label shows the new direction.
                refreshSelectionHeader();
                break;
            }
            case R.id.tv_down_select_startdown:
                // Collects the selected episodes in the current list order; a null item list or an
                // empty selection ends here without any prompt.
                final List<ComicEpisode> selected;
                if (mEpisodeAdapter.items == null) {
                    selected = null;
                } else {
                    selected = new ArrayList<>();
                    for (EpisodeSelectAdapter.EpisodeItem item : mEpisodeAdapter.items) {
                        if (item.selected) {
                            selected.add(item.episode);
                        }
                    }
                }
                if (selected == null || selected.isEmpty()) {
                    return;
                }
                // Each selected episode goes to exactly one bucket: one with product_info that is
                // not purchased goes to needBuy; otherwise one whose vip_type is 3, while the
                // user's valid vip type is not 3, goes to needVip; every other episode adds its
                // ep_id to freeIds.
                final List<ComicEpisode> needBuy = new ArrayList<>();
                final List<ComicEpisode> needVip = new ArrayList<>();
                final List<Long> freeIds = new ArrayList<>();
                for (final ComicEpisode episode : selected) {
                    if (episode.product_info == null || ComiAccount.hasPurchased(episode.product_info)) {
                        if (episode.vip != null && episode.vip.vip_type == 3 && VipInfo.getValidVipType(ComiAccount.getUserVip()) != 3) {
                            needVip.add(episode);
                        } else {
                            freeIds.add(episode.ep_id);
                        }
                    } else {
                        // Not purchased yet
                        needBuy.add(episode);
                    }
                }
                // Queues the free ids at once and then picks one follow-up. The VIP prompt wins
                // over the buy prompt; with neither, the screen closes and opens
                // ComicDownActivity.
                final Runnable downloadAction =
                        new Runnable() {
                            @Override
                            public void run() {
                                // CacheCleaner.prepare runs before startDownload each time this
                                // action runs.
                                CacheCleaner.prepare();
                                offlineManager.startDownload(mComicId, freeIds);

                                ConfirmDialog dialog;
                                ConfirmDialog.ConfirmDialogListener listener = null;
                                if (needVip.size() > 0) {
                                    dialog = new ConfirmDialog(ComicDownSelectActivity.this);
                                    dialog.setContent(R.string.down_need_vip_tip_content);
                                    dialog.setCancelText(R.string.cancel);
                                    dialog.setConfirmText(R.string.confirm);

                                    // The extra tip appears only when some free episodes have
                                    // already been queued.
                                    if (freeIds.size() > 0) {
                                        dialog.setTip(R.string.down_free_have_started);
                                    }

                                    final ConfirmDialog confirm = dialog;
                                    listener = new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            confirm.dismiss();
                                            // Confirm opens VipActivity for this comic and leaves
                                            // this screen open behind it.
                                            Intent intent =
                                                    new Intents.Builder(ComicDownSelectActivity.this, VipActivity.class).putComic(mComicId, 0L).putStatFrom("offline_download_select", "\u4e0b\u8f7d\u9009\u62e9\u9875").build();
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel() {
                                            confirm.dismiss();
                                            // Cancel moves on to ComicDownActivity only when free
                                            // episodes were queued; otherwise the user stays here
                                            // to change the selection.
                                            if (!isFinishing()) {
                                                if (freeIds.size() > 0) {
                                                    finish();
                                                    Intent targetIntent =
                                                            new Intents.Builder(ComicDownSelectActivity.this, ComicDownActivity.class).putStartFrom(mComicId, 1).putStatFrom("offline_download_select", "\u4e0b\u8f7d\u9009\u62e9\u9875").build();
                                                    startActivity(targetIntent);
                                                }
                                            }
                                        }
                                    };
                                } else if (needBuy.size() > 0) {

                                    dialog = new ConfirmDialog(ComicDownSelectActivity.this);
                                    dialog.setContent(R.string.down_need_buy_tip_content);
                                    dialog.setCancelText(R.string.cancel);
                                    dialog.setConfirmText(R.string.confirm);

                                    if (freeIds.size() > 0) {
                                        dialog.setTip(R.string.down_free_have_started);
                                    }

                                    final ConfirmDialog confirm = dialog;
                                    // Both buttons of the buy prompt act the same: dismiss, then
                                    // move to ComicDownActivity if free episodes were queued.
                                    listener = new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            confirm.dismiss();
                                            if (!isFinishing()) {
                                                if (freeIds.size() > 0) {
                                                    finish();
                                                    Intent targetIntent =
                                                            new Intents.Builder(ComicDownSelectActivity.this, ComicDownActivity.class).putStartFrom(mComicId, 1).putStatFrom("offline_download_select", "\u4e0b\u8f7d\u9009\u62e9\u9875").build();
                                                    startActivity(targetIntent);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            confirm.dismiss();
                                            if (!isFinishing()) {
                                                if (freeIds.size() > 0) {
                                                    finish();
                                                    Intent targetIntent =
                                                            new Intents.Builder(ComicDownSelectActivity.this, ComicDownActivity.class).putStartFrom(mComicId, 1).putStatFrom("offline_download_select", "\u4e0b\u8f7d\u9009\u62e9\u9875").build();
                                                    startActivity(targetIntent);
                                                }
                                            }
                                        }
                                    };
                                } else {
                                    // Start download
                                    if (!isFinishing()) {

                                        // The isFinishing check keeps a second finish and launch
                                        // from happening if the activity is already closing.
                                        finish();
                                        Intent targetIntent =
                                                new Intents.Builder(ComicDownSelectActivity.this, ComicDownActivity.class).putStartFrom(mComicId, 1).putStatFrom("offline_download_select", "\u4e0b\u8f7d\u9009\u62e9\u9875").build();
                                        startActivity(targetIntent);
                                    }
                                    return;
                                }
                                // Reached only from the VIP or buy branch, where both dialog and
                                // listener have been set.
                                dialog.listener = listener;
                                dialog.show();
                            }
                        };

                // Handed to requestPermission as the action to run. Network types 100 and 110
                // download straight away; any other type asks for confirmation first.
                Runnable permissionAction1 = new Runnable() {
                    @Override
                    public void run() {
                        int networkType = DeviceInfo.getNetworkType();
                        if (networkType == 100 || networkType == 110) {
                            // Down right now
                            downloadAction.run();
                        } else {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(ComicDownSelectActivity.this);
                            confirmDialog.setTitle(R.string.down_tip_title);
                            confirmDialog.setContent(R.string.down_wireless_conitnue_tip_content);
                            confirmDialog.setCancelText(R.string.cancel);
                            confirmDialog.setConfirmText(R.string.confirm);
                            confirmDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    confirmDialog.dismiss();
                                    downloadAction.run();
                                }

                                @Override
                                public void onCancel() {
                                    confirmDialog.dismiss();
                                }
                            };
                            confirmDialog.show();
                        }

                        // The reports count the size of the selection and are sent as soon as this
                        // action runs, whether or not the user later confirms the network prompt.
                        if (mStatInfo != null) {
                            Analytics.reportDownloadSelect(mStatInfo.stat_from, selected.size());
                            Analytics.reportComicDownload(mStatInfo.stat_from, mComicId, selected.size());
                        }
                    }
                };

                // Codes 20 and 10 are passed together with the write-storage rationale string and
                // the action above.
                requestPermission(new int[]{
                        20, 10
                }, getString(R.string.permission_write_storage), permissionAction1);
                break;
            case R.id.tv_down_select_all:
                if (mEpisodeAdapter.items != null) {
                    // Acts as a toggle: if every item is selected, all are cleared; otherwise all
                    // are set.
                    boolean allSelected = mEpisodeAdapter.isAllSelected();
                    for (EpisodeSelectAdapter.EpisodeItem item : mEpisodeAdapter.items) {
                        item.selected = !allSelected;
                    }
                    mEpisodeAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the tip to the adapter's item count, not the number selected, and sets the order label
     * from the descending flag.
     */
    final void refreshSelectionHeader() {
        if (mEpisodeAdapter != null) {
            mTvSelectTip.setText(getString(R.string.down_sel_tip, mEpisodeAdapter.getItemCount()));
            if (mEpisodeAdapter.descending) {
                mTvDownOrder.setText(getString(R.string.descending));
            } else {
                mTvDownOrder.setText(getString(R.string.ascending));
            }
        }
    }

    /**
     * Counts the selected items so the start button is enabled only for a non-empty selection, and
     * shows cancel on the select-all button once every item is selected.
     */
    @Override
    public final void onSelectionChanged() {
        // Without an adapter, the start button is disabled and nothing else changes.
        if (mEpisodeAdapter == null) {
            mTvStartDown.setEnabled(false);
            return;
        }
        int selectedCount = 0;
        if (mEpisodeAdapter.items != null) {
            for (EpisodeSelectAdapter.EpisodeItem item : mEpisodeAdapter.items) {
                if (item.selected) {
                    selectedCount++;
                }
            }
        }
        mTvStartDown.setEnabled(selectedCount > 0);
        if (mEpisodeAdapter.isAllSelected()) {
            mTvSelectAll.setText(R.string.cancel);
        } else {
            mTvSelectAll.setText(R.string.select_all);
        }
    }

}
