/*
 * Binds the child views of one download list row to its fields and wires the row's two user
 * actions. inject looks up each child by id and stores it on the item view. It then puts a
 * checked-change listener on the select box and a debounced click listener on one more child. The
 * click handler first checks the adapter's edit mode, then the row's state code, which
 * ComicDownListAdapter.getView sets each time the row is bound. reset clears the bound view fields
 * again.
 */
package com.fentera.comi.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.view.ComiBasicImageView;

public class ComicDownListAdapter$ComicDownItemView$$ViewInjector
{
  /**
   * ButterKnife.inject in the ComicDownItemView constructor reaches this method with the item view
   * as both target and source, so every lookup searches that row's inflated layout;
   * findRequiredView fails when a child is absent and names the quoted field in its message.
   */
  public static void inject(ButterKnife.Finder paramFinder, final ComicDownListAdapter.ComicDownItemView paramComicDownItemView, Object paramObject)
  {
    paramComicDownItemView.titleView = ((TextView)paramFinder.findRequiredView(paramObject, 2131231219, "field 'mTvTitle'"));
    paramComicDownItemView.statusView = ((TextView)paramFinder.findRequiredView(paramObject, 2131231220, "field 'mTvStatus'"));
    paramComicDownItemView.sizeView = ((TextView)paramFinder.findRequiredView(paramObject, 2131231221, "field 'mTvSize'"));
    paramComicDownItemView.progressBar = ((ProgressBar)paramFinder.findRequiredView(paramObject, 2131231222, "field 'mProgressBar'"));
    paramComicDownItemView.posterView = ((ComiBasicImageView)paramFinder.findRequiredView(paramObject, 2131231215, "field 'mIvPoter'"));
    paramComicDownItemView.operateIcon = ((ImageView)paramFinder.findRequiredView(paramObject, 2131231217, "field 'mIvBtnOperate'"));
    View localView1 = paramFinder.findRequiredView(paramObject, 2131231218, "field 'mCbSelect' and method 'handleCheckedChanged'");
    paramComicDownItemView.selectBox = ((CheckBox)localView1);
    ((CompoundButton)localView1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean)
      {
        // The listener keeps the item view, not an episode, so it always acts on whichever episode
        // getView last assigned to this recycled row.
        ComicDownListAdapter.ComicDownItemView localComicDownItemView = paramComicDownItemView;
        if (paramAnonymousCompoundButton != null)
        {
          switch (paramAnonymousCompoundButton.getId())
          {
          case 2131231218:
            // Outside edit mode the box is hidden and changes are ignored; in edit mode the flag
            // is copied into the episode, where getSelectedCount and isAllSelected read it, and
            // the owner is told through onSelectionChanged.
            if (localComicDownItemView.adapter.editMode)
            {
              localComicDownItemView.episode.selected = paramAnonymousBoolean;
              if (localComicDownItemView.adapter.listener != null)
                localComicDownItemView.adapter.listener.onSelectionChanged();
            }
            break;
          default:
            break;
          }
        }
      }
    });
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // does not run the action twice.
    paramFinder.findRequiredView(paramObject, 2131231214, "method 'handleClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View paramAnonymousView)
      {
        ComicDownListAdapter.ComicDownItemView localComicDownItemView = paramComicDownItemView;
        // Rows without an episode were left in state 0 by getView, so clicks on them do nothing.
        if (localComicDownItemView.episode != null)
        {
          switch (paramAnonymousView.getId())
          {
          case 2131231214:
            // In edit mode a click toggles selection instead of acting on the download; the flag
            // is flipped first so setChecked then shows the new value.
            if (localComicDownItemView.adapter.editMode)
            {
              localComicDownItemView.episode.selected = !localComicDownItemView.episode.selected;
              localComicDownItemView.selectBox.setChecked(localComicDownItemView.episode.selected);
              if (localComicDownItemView.adapter.listener != null)
                localComicDownItemView.adapter.listener.onSelectionChanged();
              break;
            }
            // getView derives state from the download entity: 1 when none exists, 2 for entity
            // status 1 or 3, 3 for status -2, -1 or 2, and 4 for status 4.
            switch (localComicDownItemView.state)
            {
            case 1:
              ComicDownListAdapter.confirmDownload(localComicDownItemView.adapter, localComicDownItemView.episode.episode.comic_id, localComicDownItemView.episode.episode.ep_id);
              break;
            case 2:
              if (localComicDownItemView.entity != null)
              {
                OfflineDownloader localOfflineDownloader = OfflineDownloader.getInstance();
                // The row's cached entity only gates this branch; the entity that gets status 2
                // and is cancelled is fetched again from the downloader. When getView next runs,
                // status 2 maps to state 3, so the following click goes through confirmDownload.
                EpDownloadEntity localEpDownloadEntity = localOfflineDownloader.getEntity(localComicDownItemView.episode.episode.comic_id, localComicDownItemView.episode.episode.ep_id);
                if (localEpDownloadEntity != null)
                {
                  localEpDownloadEntity.setStatus(2);
                  localOfflineDownloader.scheduler.cancelEntity(localEpDownloadEntity);
                }
              }
              break;
            case 3:
              if (localComicDownItemView.entity != null)
                ComicDownListAdapter.confirmDownload(localComicDownItemView.adapter, localComicDownItemView.episode.episode.comic_id, localComicDownItemView.episode.episode.ep_id);
              break;
            case 4:
              if (localComicDownItemView.episode.episode != null)
              {
                Intents.Builder localBuilder;
                // When the adapter holds a bookmark for this very episode, the reader opens at
                // that bookmark; otherwise it opens the episode without one. Both paths pass the
                // adapter's sourceTag and pageSource.
                if ((localComicDownItemView.adapter.bookmark != null) && (localComicDownItemView.adapter.bookmark.mEPID == localComicDownItemView.episode.episode.ep_id))
                {
                  localBuilder = new Intents.Builder(localComicDownItemView.getContext(), CoolReaderActivity.class);
                  localBuilder.setComicEpisode(localComicDownItemView.episode.episode.comic_id, localComicDownItemView.adapter.bookmark.mEPID, localComicDownItemView.adapter.sourceTag);
                  localBuilder.setSource(0L, localComicDownItemView.adapter.pageSource);
                  localBuilder.setBookmark(localComicDownItemView.adapter.bookmark);
                }
                else
                {
                  localBuilder = new Intents.Builder(localComicDownItemView.getContext(), CoolReaderActivity.class);
                  localBuilder.setComicEpisode(localComicDownItemView.episode.episode.comic_id, localComicDownItemView.episode.episode.ep_id, localComicDownItemView.adapter.sourceTag);
                  localBuilder.setSource(0L, localComicDownItemView.adapter.pageSource);
                }
                // The full id list from setData goes along, in the same reversed order as the
                // rows.
                localBuilder.setEpisodeIds(localComicDownItemView.adapter.episodeIds);
                localComicDownItemView.getContext().startActivity(localBuilder.intent);
              }
              break;
            default:
              break;
            }
            break;
          default:
            break;
          }
        }
      }
    });
  }

  /**
   * Only the view references set by inject are dropped; the listeners it installed stay on the
   * views.
   */
  public static void reset(ComicDownListAdapter.ComicDownItemView paramComicDownItemView)
  {
    paramComicDownItemView.titleView = null;
    paramComicDownItemView.statusView = null;
    paramComicDownItemView.sizeView = null;
    paramComicDownItemView.progressBar = null;
    paramComicDownItemView.posterView = null;
    paramComicDownItemView.operateIcon = null;
    paramComicDownItemView.selectBox = null;
  }
}
