/*
 * Shows one comic's downloaded episodes, lets the user select and delete them in an edit mode, and
 * shows how much storage the downloads use against free space. onCreate binds the views,
 * subscribes to the shared OfflineDownloader, reads the comic and stat extras from the intent and
 * sets up the list adapter, then shows the loading state and starts the details load. The content
 * appears only once the downloader has started loading and the adapter holds rows, a check made
 * both when the details task returns and when the downloader finishes loading. The adapter reports
 * selection and edit-mode changes back through the listener methods at the end, and onDestroy
 * detaches the downloader listener and the adapter.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.ComicDownListAdapter;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.DetailsPageTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ComicDownActivity extends BaseActivity implements ComicDownListAdapter.ComicDownListAdapterListener {

    /**
     * Comic whose downloads are listed; read from the launching intent in onCreate and reused by
     * the retry button and the title bar check.
     */
    long comicId = 0;
    /**
     * 来源Tag
     */
    private String statFrom = null;

    /**
     * 统计区域的ID
     */
    private long statAreaId = 0;

    /**
     * Assigned by the view injector in onCreate; none of these views may be touched before that
     * call.
     */
    TitleBar titleBar;
    ListView listView;
    LoadingView loadingView;
    ErrorView errorView;
    View editBarLayout;
    TextView deleteButton;
    TextView selectAllButton;
    RelativeLayout contentLayout;
    RelativeLayout downSizeLayout;
    ProgressBar downSizeProgress;
    TextView downSizeText;

    /**
     * Handles taps from the two edit-bar buttons, which the view injector routes here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all: {
                // Toggles: when every row is already selected all rows are cleared, otherwise all
                // rows are selected.
                boolean selected = !adapter.isAllSelected();

                if (adapter.offlineEpisodes != null) {
                    for (ComicDownListAdapter.DownEpisodeInfo episodeInfo : adapter.offlineEpisodes) {
                        episodeInfo.selected = selected;
                    }
                }
                // The selection listener is called by hand so the delete count and the select-all
                // label follow the new flags.
                if (adapter.listener != null) {
                    adapter.listener.onSelectionChanged();
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.tv_delete_btn: {
                if (adapter.offlineEpisodes != null) {
                    // 删除
                    OfflineDownloader downloader = OfflineDownloader.getInstance();

                    // The comic ID is taken from the selected episodes themselves; with several
                    // selected, the last one's ID is used.
                    long comicId = 0;

                    ArrayList<Long> episodeIds = new ArrayList<>();

                    for (ComicDownListAdapter.DownEpisodeInfo episodeInfo : adapter.offlineEpisodes) {
                        if (episodeInfo.selected) {
                            comicId = episodeInfo.episode.comic_id;
                            episodeIds.add(episodeInfo.episode.ep_id);
                        }
                    }
                    // Nothing is deleted when no episode is selected or the selected episode
                    // carries comic ID 0; edit mode is left in either case.
                    if (!episodeIds.isEmpty() && comicId != 0) {
                        // 删除
                        downloader.deleteEntities(comicId, episodeIds);
                    }

                    adapter.setEditMode(false);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Downloader callbacks; registered in onCreate and removed in onDestroy so the shared
     * downloader stops calling into this screen.
     */
    private OfflineDownloader.SimpleOfflineDownloaderListener downloaderListener = new OfflineDownloader.SimpleOfflineDownloaderListener() {
        @Override
        public final void onLoadFinished() {
            // Same reveal check as the details-load result: whichever of the two arrives last
            // shows the content, since both need the downloader load started and the adapter
            // holding rows.
            if (OfflineDownloader.getInstance().loadStarted && !adapter.isEmpty()){
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                refreshTitleBar();
                adapter.notifyDataSetChanged();
            }
            // Storage usage is recomputed after every load, even when the content stays hidden.
            updateDownloadProgress();
        }

        @Override
        public final void onEntityUpdated(EpDownloadEntity epEntity) {
            adapter.notifyDataSetChanged();
            // Only an entity reaching status 4 changes the size display; other updates just redraw
            // the rows.
            if (null != epEntity && epEntity.status == 4) {
                updateDownloadProgress();
            }
        }

        @Override
        public final void onDownloadChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public final void onEntityAdded() {
            refreshTitleBar();
        }

        @Override
        public final void onEntityRemoved() {
            // Removing a download can leave the comic with none, which hides the edit button, and
            // changes the bytes counted in the size bar.
            refreshTitleBar();
            updateDownloadProgress();
        }
    };

    private ErrorView.ErrorViewListener errorViewListener = new ErrorView.ErrorViewListener() {
        @Override
        public final void onRetryClick() {
            // Retry repeats the details request for the current comic and returns to the loading
            // view.
            loadDetailsPage(comicId);
            showLoadingState();
        }
    };

    ComicDownListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comic_down);
        // Must run right after setContentView: every view field used below is assigned here.
        ButterKnife.inject(this);

        OfflineDownloader downloader = OfflineDownloader.getInstance();

        downloader.addListener(downloaderListener);

        comicId = Intents.getComicId(getIntent());
        statAreaId = Intents.getStatAreaId(getIntent());
        String pageSource = Intents.getPageSource(getIntent());
        statFrom = Intents.getStatFrom(getIntent());

        adapter = new ComicDownListAdapter(this);
        // The activity receives selection and edit-mode changes from the adapter through this
        // link.
        adapter.listener = this;
        adapter.sourceTag = statFrom;
        adapter.pageSource = pageSource;

        listView.setAdapter(adapter);

        titleBar.hideSettingBtn().setShareVisible(false);
        titleBar.listener = new TitleBar.SimpleTitleBarListener() {
                    @Override
                    public final void onLeftClick() {
                        finish();
                    }

                    @Override
                    public final void onRightTextClick() {
                        // The right text toggles edit mode; on entering it, the select-all button
                        // starts out labelled to select all.
                        if (adapter.editMode) {
                            // 退出编辑
                            adapter.setEditMode(false);
                        } else {
                            adapter.setEditMode(true);
                            // 进入编辑
                            selectAllButton.setText(R.string.txt_select_all);
                        }
                    }
                };

        errorView.setErrorViewListener(errorViewListener);

        // 加载漫画信息
        showLoadingState();
        // The loading state is shown first so the list stays hidden until a result arrives.
        loadDetailsPage(comicId);

        // 更新显示下载量
        updateDownloadProgress();
    }

    @Override
    protected void onDestroy() {
        // Listener and adapter links are cut before super.onDestroy; the task callback checks for
        // a null adapter, so a late result after this point changes nothing.
        OfflineDownloader.getInstance().removeListener(downloaderListener);
        downloaderListener = null;

        adapter.listener = null;
        EventCenter.unregister(adapter);
        adapter = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 取漫画详情页数据，用来取BookMark
    private void loadDetailsPage(long comicId) {
        OfflineDownloader downloader = OfflineDownloader.getInstance();

        // Starts reading the saved download records only once; both reveal checks wait for this
        // load to have started.
        if (!downloader.loadStarted) {
            downloader.loadDownloadInfo();
        }

        StatInfo statInfo = new StatInfo();
        statInfo.stat_from = statFrom;
        statInfo.stat_area_id = statAreaId;

        DetailsPageTask task = new DetailsPageTask(comicId, statInfo);
        task.key = "ComicDownActivity";

        task.listener = new DetailsPageTask.DetailsPageTaskListener() {
            @Override
            public final void onDetailsLoaded(int status, int actionCode, ComicInfo comicInfo, List<EpisodeInfo> list, Bookmark bookmark) {
                // Status 501 with action code 499 and status 502 with action code 501 are handled
                // alike: set the title, give the episodes and bookmark to the adapter, and reveal
                // the content if the download load has started and rows exist.
                switch (status) {
                    case 501: {
                        if (actionCode == 499 && adapter != null) {
                            if (null != comicInfo) {
                                titleBar.setTitle(comicInfo.comic_title);
                            }
                            adapter.setData(comicInfo, list);
                            adapter.bookmark = bookmark;
                            if (OfflineDownloader.getInstance().loadStarted && !adapter.isEmpty()) {
                                errorView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                refreshTitleBar();

                                adapter.notifyDataSetChanged();
                            }
                        }

                        break;
                    }
                    case 502: {
                        if (actionCode == 501 && adapter != null) {
                            if (null != comicInfo) {
                                titleBar.setTitle(comicInfo.comic_title);
                            }
                            adapter.setData(comicInfo, list);
                            adapter.bookmark = bookmark;
                            if (OfflineDownloader.getInstance().loadStarted && !adapter.isEmpty()) {
                                errorView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                refreshTitleBar();

                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                        // Any other status 502 result shows the error view only while the list is
                        // still empty; rows already shown are kept.
                        if (adapter != null && adapter.getCount() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.INVISIBLE);
                            titleBar.hideRightText();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * Scans every download entity for this comic; with none, the right text is hidden, otherwise
     * it reads cancel in edit mode and edit outside it.
     */
    void refreshTitleBar() {
        OfflineDownloader downloader = OfflineDownloader.getInstance();

        // 存在下载过的漫画则现实编辑按钮,否则不显示
        long currentComicId = comicId;
        ArrayList<EpDownloadEntity> entityList = new ArrayList<>();
        for (EpDownloadEntity entity : downloader.entities.values()) {
            if (entity.comicId == currentComicId) {
                entityList.add(entity);
            }
        }
        if (entityList.size() == 0) {
            titleBar.hideRightText();
        } else {
            if (adapter.editMode) {
                titleBar.setRightText(R.string.txt_cancel);
            } else {
                titleBar.setRightText(R.string.txt_edit);
            }
        }
    }

    void updateDownloadProgress() {
        long freespacs = DeviceInfo.getExternalStorageFreeSpace();
        long downloadedSize = 0;

        OfflineDownloader downloader = OfflineDownloader.getInstance();
        // Sums the positive downloaded byte counts of all entities in the downloader, not only
        // this comic's, so the bar shows total download usage.
        for (EpDownloadEntity entity : downloader.entities.values()) {
            downloadedSize = entity.downloadedBytes > 0 ? (downloadedSize + entity.downloadedBytes) : downloadedSize;
        }

        String downSizeStr;

        if (freespacs > 0) {
            // The bar shows downloads as a share of downloads plus free space: 1 GB downloaded
            // with 3 GB free gives 100 * 1 / (3 + 1) = 25; the float math keeps the multiplication
            // by 100 from overflowing before the int cast.
            downSizeProgress.setProgress((int) (100.0f * downloadedSize / (freespacs + downloadedSize)));
            downSizeStr = String.format(getString(R.string.str_download_size),
                    ConvertTool.formatFileSize(downloadedSize), ConvertTool.formatFileSize(freespacs));
        } else {
            // When no free space is reported, the bar is shown full and free space is printed as
            // zero.
            downSizeProgress.setProgress(100);
            downSizeStr = String.format(getString(R.string.str_download_size),
                    ConvertTool.formatFileSize(downloadedSize), ConvertTool.formatFileSize(0L));
        }

        downSizeText.setText(downSizeStr);
    }

    /**
     * Hides the content and error views and the right text, so edit mode cannot be entered before
     * data loads.
     */
    void showLoadingState() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        titleBar.hideRightText();
    }

    /**
     * Called by the adapter when row selection changes; with 3 rows selected the delete label
     * reads the delete text followed by (3), and the button takes its selected state.
     */
    @Override
    public final void onSelectionChanged() {
        int selectedCount = adapter.getSelectedCount();

        if (selectedCount > 0) {
            deleteButton.setSelected(true);
            deleteButton.setText(getString(R.string.txt_delete_btn) + "(" + selectedCount + ")");
        } else {
            deleteButton.setSelected(false);
            deleteButton.setText(getString(R.string.txt_delete_btn));
        }

        // Once every row is selected, the button offers to clear the selection instead.
        if (adapter.isAllSelected()) {
            selectAllButton.setText(R.string.txt_cancel_select_all);
        } else {
            selectAllButton.setText(R.string.txt_select_all);
        }
    }

    /**
     * Swaps the bottom bars, showing the edit bar in edit mode and the size bar otherwise, then
     * relabels the title bar.
     */
    @Override
    public final void onEditModeChanged() {
        if (adapter.editMode) {
            editBarLayout.setVisibility(View.VISIBLE);
            downSizeLayout.setVisibility(View.GONE);
        } else {
            editBarLayout.setVisibility(View.GONE);
            downSizeLayout.setVisibility(View.VISIBLE);
        }
        refreshTitleBar();
    }
}
