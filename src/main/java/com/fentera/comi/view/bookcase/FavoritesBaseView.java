/*
 * A bookcase row for one subscribed comic. update fills the texts from a Favorites record and
 * picks the last entry of its episode list as the episode shown in the lower block. handleClick
 * then opens either the comic's details page or that episode in the reader. A long press on any of
 * the three containers offers to unsubscribe through a confirm dialog that submits a BookCaseTask.
 * favorites and episode are the state both paths share, so clicks do nothing before update runs.
 */
package com.fentera.comi.view.bookcase;


import com.fentera.comi.Intents;
import android.content.Context;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.Configs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.view.ComiBasicImageView;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.view.HorizontalConfirmDialog.HorizontalConfirmDialogListener;

public class FavoritesBaseView extends RelativeLayout {

	public TextView comicTitle;
	public TextView updateTime;
	public TextView readTime;

	public RelativeLayout episodeLayout;
	public ComiBasicImageView episodePoster;
	public TextView episodeTitle;
	public TextView episodeUpdate;

	public ImageView line;

	public Favorites favorites = null;
	public EpisodeInfo episode = null;

	public FavoritesBaseView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.view_bookcase_favorites_item, this);
		ButterKnife.inject(this);
	}

	public final void handleClick(View view) {
		// Clicks before update, or after update(null), are ignored.
		if (null == this.favorites) {
			return;
		}

		switch (view.getId()) {
			// The info block and the second listed id both open the comic's details page.
			case R.id.rl_favorites_info:
			case 2131231112: {
				getContext().startActivity(new Intents.Builder(getContext(), DetailsPageActivity.class)
														.setComic(favorites.mComicID, "favorites")
														.setSourcePage(0L, "\u8ba2\u9605\u5217\u8868")
														.intent);
				break;
			}
			case R.id.rl_favorites_ep: {
				// An episode tap does nothing when the list was empty or when the episode fails
				// its own validity check.
				if (episode == null || !episode.isValidInfo()) {
					break;
				}

				getContext().startActivity(new Intents.Builder(getContext(), CoolReaderActivity.class)
														.setEpisode(episode.comic_id, episode.ep_id, "favorites")
														.setSourcePage(0L, "\u8ba2\u9605\u5217\u8868")
														.intent);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Returns true so the click handler does not run after the long press.
	 */
	public final boolean handleLongClick(View view) {
		if (view != null) {
			HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(getContext());
			dialog.setTitle(R.string.favorites_dialog_title);
			dialog.setLeftButtonText(R.string.common_think_another);
			dialog.setRightButtonText(R.string.favorites_dialog_btn_remove);
			dialog.setContentText(R.string.favorites_dialog_content);
			dialog.listener = new UnsubscribeDialogListener(this, dialog);
			dialog.show();
		}

		return true;
	}

	/**
	 * Binds the row to a subscribed comic: its title and last update, where the reader stopped,
	 * and its newest episode; null clears the row.
	 */
	public final void update(Favorites favorites) {
		this.favorites = favorites;
		// episode is reset first, so a record with an empty or null list cannot leave the previous
		// record's episode clickable.
		this.episode = null;
		if (favorites == null) {
			comicTitle.setText(null);
			updateTime.setText(null);
			readTime.setText(null);
			episodeLayout.setVisibility(View.GONE);
			return;
		}
		comicTitle.setText(favorites.mComicTitle);
		updateTime.setText(favorites.mLastEPUpdateStr);
		int count = favorites.mEPList != null ? favorites.mEPList.size() : 0;
		if (count > 0) {
			// The list is sorted by episode order, so the last one is the newest
			episode = favorites.mEPList.get(count - 1);
		}
		// With five episodes (count 5), mark -1 or 5 shows unread, mark 4 shows all read, and mark
		// 2 shows the current-read label plus the title at index 2.
		if (favorites.mMarkEPIndex < 0 || favorites.mMarkEPIndex >= count) {
			readTime.setText(R.string.favorites_unread);
		} else if (favorites.mMarkEPIndex == count - 1) {
			readTime.setText(R.string.favorites_all_read);
		} else {
			readTime.setText(getResources().getString(R.string.favorites_current_read) + " "
					+ favorites.mEPList.get(favorites.mMarkEPIndex).ep_title);
		}
		if (episode != null) {
			episodeLayout.setVisibility(View.VISIBLE);
			episodeTitle.setText(episode.ep_title);
			episodeUpdate.setText(episode.update_date);
			// The episode poster is used when it has text; otherwise the comic's poster is loaded.
			episodePoster.loadImage(Configs.getImageUrl(TextTool.isEmpty(episode.ep_poster) ? favorites.mPosterURL : episode.ep_poster, 3));
		} else {
			episodeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The left button only closes the dialog. The right one submits a BookCaseTask with code 504
	 * for the current comic, read at click time, then closes the dialog.
	 */
	static class UnsubscribeDialogListener
	  implements HorizontalConfirmDialog.HorizontalConfirmDialogListener
	{
	  final FavoritesBaseView view;
	  final HorizontalConfirmDialog dialog;

	  UnsubscribeDialogListener(FavoritesBaseView view, HorizontalConfirmDialog dialog)
	  {
	    this.view = view;
	    this.dialog = dialog;
	  }

	  @Override
	  public final void onLeftClick()
	  {
	    this.dialog.dismiss();
	  }

	  @Override
	  public final void onRightClick()
	  {
	    // With no favorites bound, confirming only closes the dialog.
	    if (this.view.favorites != null)
	    {
	      BookCaseTask task = new BookCaseTask(504);
	      task.comicId = this.view.favorites.mComicID;
	      ComiTaskExecutor.getInstance().submit(task);
	    }
	    this.dialog.dismiss();
	  }
	}
}
