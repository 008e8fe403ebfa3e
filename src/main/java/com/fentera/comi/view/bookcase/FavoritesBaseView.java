package com.fentera.comi.view.bookcase;


import com.fentera.comi.Intents;
import android.content.Context;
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

/**
 * Bookcase row for a subscribed comic plus its latest episode.
 */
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

	/**
	 * Does nothing until favorites is set.
	 */
	public final void handleClick(View view) {
		if (null == this.favorites) {
			return;
		}

		switch (view.getId()) {
			case R.id.rl_favorites_info:
			// Both ids open the comic details page.
			case 2131231112: {
				getContext().startActivity(new Intents.Builder(getContext(), DetailsPageActivity.class)
														.setComic(favorites.mComicID, "favorites")
														.setSourcePage(0L, "\u8ba2\u9605\u5217\u8868")
														.intent);
				break;
			}
			case R.id.rl_favorites_ep: {
				// An episode that is missing or fails isValidInfo makes the click a no-op.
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
	 * Returns false so the click handler still runs after the long press.
	 */
	public final boolean handleLongClick(View view) {
		if (view != null) {
			HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(getContext());
			dialog.setTitle(R.string.favorites_dialog_title);
			dialog.setLeftButtonText(R.string.common_think_another);
			dialog.setRightButtonText(R.string.favorites_dialog_btn_remove);
			dialog.setContentText(R.string.favorites_dialog_content);
			dialog.listener = new FavoritesBaseView$1(this, dialog);
			dialog.show();
		}

		return false;
	}
}
