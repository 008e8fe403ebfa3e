/*
 * Backs a list of a comic's episodes along with each one's offline download state. setData wraps
 * each EpisodeInfo in a DownEpisodeInfo. getView asks OfflineDownloader for each episode's entity
 * and turns its status into row text, size, progress, icon and a state code that the row's click
 * handler reads. In edit mode the list shrinks to episodes that have an entity, each carrying a
 * selection flag, and selection counts are read from that subset. A listener hears about mode and
 * selection changes, and bookmarks for the same comic are kept so the reader can open at them.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.view.ComiBasicImageView;
import com.fentera.comi.view.HorizontalConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ComicDownListAdapter extends BaseAdapter {
    Context context;
    public String sourceTag;
    public String pageSource;
    private ComicInfo comicInfo = null;
    /**
     * episodes is the full row list from setData and offlineEpisodes the edit-mode subset built
     * from it; getEpisode and getCount choose between them by editMode, so one position can mean
     * different episodes in the two modes.
     */
    private List<DownEpisodeInfo> episodes;
    /**
     * Episode ids in row order, passed to the reader when a downloaded episode is opened.
     */
    List<Long> episodeIds = null;
    public boolean editMode = false;
    public List<DownEpisodeInfo> offlineEpisodes;
    public ComicDownListAdapterListener listener;
    /**
     * Set only by onEventMainThread, for a bookmark of the comic given to setData.
     */
    public Bookmark bookmark = null;

    public ComicDownListAdapter(Context context) {
        this.context = context;
        // Registering here is what lets onEventMainThread receive BookmarkEvents.
        EventCenter.register(this);
    }

    /**
     * Position i indexes offlineEpisodes in edit mode and episodes otherwise, so callers must stay
     * below getCount.
     */
    private DownEpisodeInfo getEpisode(int i) {
        return this.editMode
                ? this.offlineEpisodes.get(i)
                : this.episodes.get(i);
    }

    // Network types 100 and 110 download right away; any other network asks first.
    static void confirmDownload(ComicDownListAdapter adapter, long comicId, long epId) {
        int i = DeviceInfo.getNetworkType();

        if ((i == 100) || (i == 110))
            OfflineDownloader.getInstance()
                    .startDownload(comicId, epId);
        else {
            // The dialog is referenced from its own listener so both buttons can dismiss it; only
            // the right button goes on to start the download.
            HorizontalConfirmDialog dialog =
                    new HorizontalConfirmDialog(adapter.context);
            dialog.setTitle(R.string.operate_tip);
            dialog.setContentText(R.string.download_tip_mobile);
            dialog.setLeftButtonText(R.string.button_cancel);
            dialog.setRightButtonText(R.string.continue_operation);
            dialog.listener = new HorizontalConfirmDialog.HorizontalConfirmDialogListener() {
                @Override
                public final void onLeftClick() {
                    dialog.dismiss();
                }

                @Override
                public final void onRightClick() {
                    dialog.dismiss();
                    OfflineDownloader.getInstance()
                            .startDownload(comicId, epId);
                }
            };
            dialog.show();
        }
    }

    /**
     * Counts selected entries of the edit-mode list; it returns 0 until edit mode has first been
     * entered and the list exists.
     */
    public final int getSelectedCount() {
        if (offlineEpisodes != null) {
            int i = 0;
            Iterator<DownEpisodeInfo> it = offlineEpisodes.iterator();
            while (it.hasNext()) {
                i = it.next().selected ? i + 1 : i;
            }
            return i;
        }
        return 0;
    }

    public final void setData(ComicInfo comicInfo, List<EpisodeInfo> list) {
        this.comicInfo = comicInfo;
        // A null list clears the rows, so getCount returns 0 outside edit mode.
        if (list == null)
            this.episodes = null;
        else {
            this.episodes = new ArrayList();
            this.episodeIds = new ArrayList<>();
            // The caller's list is reversed in place before wrapping, so rows and ids come out
            // last-first: episodes with ids 7, 8, 9 yield rows 9, 8, 7 and episodeIds [9, 8, 7].
            Collections.reverse(list);
            for (EpisodeInfo episodeInfo : list) {
                DownEpisodeInfo downEpisodeInfo = new DownEpisodeInfo();
                downEpisodeInfo.episode = episodeInfo;
                this.episodes.add(downEpisodeInfo);
                this.episodeIds.add(episodeInfo.ep_id);
            }
        }
    }

    /**
     * Does nothing when the mode is unchanged. Entering edit mode with rows rebuilds
     * offlineEpisodes from the rows that have a download entity and clears their selection, so
     * such a session starts with nothing selected; leaving edit mode keeps the old subset. The
     * listener is told before the list is redrawn.
     */
    public final void setEditMode(boolean flag) {
        if (this.editMode != flag) {
            editMode = flag;
            if (editMode && this.episodes != null) {
                this.offlineEpisodes = new ArrayList();
                for (DownEpisodeInfo downEpisodeInfo : episodes) {
                    if (OfflineDownloader.getInstance().findEntity(
                            downEpisodeInfo.episode.comic_id,
                            downEpisodeInfo.episode.ep_id) != null) {
                        downEpisodeInfo.selected = false;
                        this.offlineEpisodes.add(downEpisodeInfo);
                    }
                }
            }

            if (this.listener != null)
                this.listener.onEditModeChanged();
            notifyDataSetChanged();
            return;
        }
    }

    public final boolean isAllSelected() {
        // An empty edit-mode list counts as all selected, since its size 0 equals a selected count
        // of 0; a null list never does.
        return (offlineEpisodes != null) &&
                (this.offlineEpisodes.size() == getSelectedCount());
    }

    @Override
    public int getCount() {
        // Uses the same list choice as getEpisode, treating a null list as empty.
        return editMode
                ? offlineEpisodes != null ? offlineEpisodes.size() : 0
                : episodes != null ? episodes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getEpisode(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not follow an episode across setData or mode
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ComicDownItemView comicDownItemView;
        // A recycled view is reused only when it is a ComicDownItemView; any other view is
        // replaced with a new row.
        if (view instanceof ComicDownItemView) {
            comicDownItemView = (ComicDownItemView) view;
        } else {
            comicDownItemView = new ComicDownItemView(context);
        }
        DownEpisodeInfo downEpisodeInfo = this.getEpisode(i);
        EpDownloadEntity epDownloadEntity = null;
        if (downEpisodeInfo != null) {
            epDownloadEntity =
                    OfflineDownloader.getInstance()
                            .findEntity(downEpisodeInfo.episode.comic_id,
                                    downEpisodeInfo.episode.ep_id);
        }
        // state is reset first so a recycled row never keeps the previous episode's action;
        // statuses outside the handled cases leave it at 0, which the click handler ignores.
        comicDownItemView.state = 0;
        comicDownItemView.episode = downEpisodeInfo;
        comicDownItemView.entity = epDownloadEntity;
        if (comicDownItemView.episode != null) {
            comicDownItemView.posterView
                    .loadImage(Configs.getImageUrl(
                            downEpisodeInfo.episode.ep_poster, 3));

            // Edit mode swaps the action icon for the select box.
            if (comicDownItemView.adapter.editMode) {
                comicDownItemView.operateIcon.setVisibility(View.GONE);
                comicDownItemView.selectBox.setVisibility(View.VISIBLE);
                // Setting the box from the episode's flag runs the check listener when the value
                // changes; since episode was assigned above, the listener writes that same flag
                // back to this row's current episode.
                if (comicDownItemView.episode.selected)
                    comicDownItemView.selectBox.setChecked(true);
                else
                    comicDownItemView.selectBox.setChecked(false);
            } else {
                comicDownItemView.operateIcon.setVisibility(View.VISIBLE);
                comicDownItemView.selectBox.setVisibility(View.GONE);
            }

            comicDownItemView.titleView.setText(downEpisodeInfo.episode.ep_title);
            // The progress bar is shown only while the episode is downloading.
            boolean hideProgress;
            if (epDownloadEntity != null) {
                // -2 and -1 each show their own text with no progress and state 3; 1 gives state
                // 2; 2 shows progress with state 3; 3 shows speed and progress with state 2; 4
                // shows the finished size with state 4.
                switch (epDownloadEntity.status) {
                    case -2: {
                        comicDownItemView.statusView.setText(2131361899);
                        comicDownItemView.state = 3;
                        if (epDownloadEntity.totalBytes > 0L) {
                            comicDownItemView.sizeView
                                    .setText(ConvertTool
                                            .formatFileSize(epDownloadEntity.totalBytes));
                            comicDownItemView.sizeView.setVisibility(View.VISIBLE);
                        } else {
                            comicDownItemView.sizeView.setVisibility(View.GONE);
                        }
                        hideProgress = true;
                        break;
                    }
                    case -1: {
                        comicDownItemView.statusView.setText(2131361898);
                        comicDownItemView.state = 3;
                        if (epDownloadEntity.totalBytes > 0L) {
                            comicDownItemView.sizeView
                                    .setText(ConvertTool
                                            .formatFileSize(epDownloadEntity.totalBytes));
                            comicDownItemView.sizeView.setVisibility(View.VISIBLE);
                        } else {
                            comicDownItemView.sizeView.setVisibility(View.GONE);
                        }
                        hideProgress = true;
                        break;
                    }
                    case 1: {
                        comicDownItemView.statusView.setText(2131361903);
                        comicDownItemView.operateIcon
                                .setImageResource(2130837648);
                        comicDownItemView.state = 2;
                        if (epDownloadEntity.totalBytes > 0L) {
                            comicDownItemView.sizeView
                                    .setText(ConvertTool
                                            .formatFileSize(epDownloadEntity.totalBytes));
                            comicDownItemView.sizeView.setVisibility(View.VISIBLE);
                        } else {
                            comicDownItemView.sizeView.setVisibility(View.GONE);
                        }
                        hideProgress = true;
                        break;
                    }
                    case 2: {
                        comicDownItemView.statusView.setText(2131361902);
                        comicDownItemView.operateIcon
                                .setImageResource(2130837646);
                        // Progress is in bytes against the episode's listed total size when that
                        // is above zero; otherwise it counts resources, so 4 of 10 finished
                        // resources gives max 10 and progress 4.
                        if (comicDownItemView.episode.episode.ep_total_size > 0L) {
                            comicDownItemView.progressBar
                                    .setMax((int) comicDownItemView.episode.episode.ep_total_size);
                            comicDownItemView.progressBar
                                    .setProgress((int) epDownloadEntity.downloadedBytes);
                        } else {
                            comicDownItemView.progressBar
                                    .setMax(epDownloadEntity.countResources());
                            comicDownItemView.progressBar
                                    .setProgress(epDownloadEntity
                                            .countFinishedResources());
                        }
                        comicDownItemView.state = 3;
                        if (epDownloadEntity.totalBytes > 0L) {
                            comicDownItemView.sizeView
                                    .setText(ConvertTool
                                            .formatFileSize(epDownloadEntity.totalBytes));
                            comicDownItemView.sizeView.setVisibility(View.VISIBLE);
                        } else {
                            comicDownItemView.sizeView.setVisibility(View.GONE);
                        }
                        hideProgress = false;
                        break;
                    }
                    case 3: {
                        // The status text fills the format string's argument with the current
                        // speed, formatted as a file size.
                        comicDownItemView.statusView
                                .setText(String
                                        .format(comicDownItemView.getResources()
                                                        .getString(2131362078),
                                                ConvertTool
                                                        .formatFileSize((long) epDownloadEntity.speed)));
                        comicDownItemView.operateIcon
                                .setImageResource(2130837648);
                        comicDownItemView.state = 2;
                        if (comicDownItemView.episode.episode.ep_total_size > 0L) {
                            comicDownItemView.progressBar
                                    .setMax((int) comicDownItemView.episode.episode.ep_total_size);
                            comicDownItemView.progressBar
                                    .setProgress((int) epDownloadEntity.downloadedBytes);
                        } else {
                            comicDownItemView.progressBar
                                    .setMax(epDownloadEntity.countResources());
                            comicDownItemView.progressBar
                                    .setProgress(epDownloadEntity
                                            .countFinishedResources());
                        }
                        if (epDownloadEntity.totalBytes > 0L) {
                            comicDownItemView.sizeView
                                    .setText(ConvertTool
                                            .formatFileSize(epDownloadEntity.totalBytes));
                            comicDownItemView.sizeView.setVisibility(View.VISIBLE);
                        } else {
                            comicDownItemView.sizeView.setVisibility(View.GONE);
                        }
                        hideProgress = false;
                        break;
                    }
                    case 4: {
                        // A finished episode's bar is set full but then hidden below; its size
                        // line shows downloadedBytes rather than totalBytes.
                        comicDownItemView.progressBar.setProgress(100);
                        comicDownItemView.progressBar.setMax(100);
                        comicDownItemView.statusView.setText(2131361900);
                        comicDownItemView.operateIcon.setVisibility(View.GONE);
                        comicDownItemView.state = 4;
                        if (epDownloadEntity.downloadedBytes > 0L) {
                            comicDownItemView.sizeView
                                    .setText(ConvertTool
                                            .formatFileSize(epDownloadEntity.downloadedBytes));
                            comicDownItemView.sizeView.setVisibility(View.VISIBLE);
                        } else {
                            comicDownItemView.sizeView.setVisibility(View.GONE);
                        }
                        hideProgress = true;
                        break;
                    }
                    default:
                        // Unhandled statuses change no text, icon or size line and leave state at
                        // 0.
                        hideProgress = true;
                        break;
                }
            } else {
                // With no entity, the size shown is the episode's own ep_total_size, and state 1
                // makes a click start a download.
                comicDownItemView.statusView.setText(2131361901);
                comicDownItemView.operateIcon.setImageResource(2130837650);
                comicDownItemView.state = 1;
                if (comicDownItemView.episode.episode.ep_total_size > 0L) {
                    comicDownItemView.sizeView
                            .setText(ConvertTool
                                    .formatFileSize(comicDownItemView.episode.episode.ep_total_size));
                    comicDownItemView.sizeView.setVisibility(View.VISIBLE);
                } else {
                    comicDownItemView.sizeView.setVisibility(View.GONE);
                }
                hideProgress = true;
            }

            if (hideProgress)
                comicDownItemView.progressBar.setVisibility(View.GONE);
            else
                comicDownItemView.progressBar.setVisibility(View.VISIBLE);
        }
        return comicDownItemView;
    }

    public void onEventMainThread(BookmarkEvent event) {
        // Only type 2 events whose bookmark belongs to the comic passed to setData are kept, each
        // replacing the one before; all other events are ignored.
        if ((event != null) && (event.type == 2) && (this.comicInfo != null)
                && (event.bookmark != null)
                && (this.comicInfo.comic_id == event.bookmark.mComicID))
            this.bookmark = event.bookmark;
    }

    /**
     * The owner sets listener to hear these: onEditModeChanged comes from setEditMode and
     * onSelectionChanged from the row's select box and click handler.
     */
    public interface ComicDownListAdapterListener {
        void onEditModeChanged();
        void onSelectionChanged();
    }

    /**
     * Pairs an episode with its edit-mode selection flag; the private constructor limits creation
     * to code inside this adapter, which does it in setData.
     */
    public static class DownEpisodeInfo {
        public boolean selected;
        public EpisodeInfo episode;

        private DownEpisodeInfo() {
            this.selected = false;
        }
    }

    /**
     * One list row. As an inner class it keeps the adapter that created it, and the injected
     * listeners use that adapter for editMode, the listener, the bookmark and the reader
     * arguments.
     */
    public class ComicDownItemView extends RelativeLayout {
        final ComicDownListAdapter adapter;
        ImageView operateIcon;
        DownEpisodeInfo episode;
        EpDownloadEntity entity;
        ComiBasicImageView posterView;
        /**
         * Action code set by getView and read on click: 0 nothing, 1 start a download, 2 set
         * status 2 and cancel, 3 download again, 4 open the reader.
         */
        int state;

        CheckBox selectBox;

        ProgressBar progressBar;

        TextView sizeView;

        TextView statusView;

        TextView titleView;

        public ComicDownItemView(Context context) {
            super(context);
            this.adapter = ComicDownListAdapter.this;
            LayoutInflater.from(context).inflate(R.layout.view_cl_episode_downitem, this);
            // The layout must be inflated into this view first, because inject looks up the
            // children inside it and fails on any that are missing.
            ButterKnife.inject(this);
        }
    }
}
