/*
 * Shows a comic's episodes as a list, with an optional notice row at the top and a placeholder row
 * at the end. Callers set the public fields episodes, episodeIds, extInfoMap and the notice
 * fields, then the list calls getCount and getView. getItemViewType sorts positions into episode,
 * placeholder and notice rows, and getView binds each episode together with its extra info looked
 * up by ep_id.
 */
package com.fentera.comi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.detailspage.ComicNoticeView;
import com.fentera.comi.view.detailspage.EpisodeListItemView;

import java.util.List;
import java.util.Map;

public class EpisodeListAdapter extends BaseAdapter {
	private Context context;
	public List<EpisodeInfo>  	episodes 	= null;
	/**
	 * Extra per-episode info keyed by ep_id; an episode with no entry is bound with null.
	 */
	public Map<Long, EpisodeExtInfo> extInfoMap = null;
	/**
	 * Row boundaries in getItemViewType come from this list's size, and each episode view receives
	 * the list on bind.
	 */
	public List<Long>			episodeIds	= null;
	public Activity				activity;
	/**
	 * Relative icon path for the notice row; when empty, no icon is loaded.
	 */
	public String		noticeImageUrl	= null;
	/**
	 * A non-empty value adds the notice row at position 0 and shifts the episodes down by one.
	 */
	public String 		noticeText		= null;
	
	
	public EpisodeListAdapter(final Context context) {
		this.context = context;
	}
	
	/**
	 * Attaches the bookmark to each episode whose ep_id equals its mEPID; does nothing when either
	 * the bookmark or the list is null.
	 */
	final public void applyBookmark(Bookmark bookmark) {
		if (bookmark != null && this.episodes != null) {
			for (EpisodeInfo curEpisode : this.episodes) {
				if (curEpisode.ep_id == bookmark.mEPID) {
					curEpisode.mBookmark = bookmark;
				}
			}
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		// episodeIds must be set whenever episodes is. Example: 3 episodes with a notice give 3 +
		// 1 + 1 = 5 rows.
		if (this.episodes != null && this.episodeIds.size() > 0) {
			// episodes plus the trailing placeholder
			count = this.episodes.size() + 1;
			
			if (!TextTool.isEmpty(this.noticeText)) {
				count++;
			}
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Type 0 is an episode, 1 the placeholder and 2 the notice; with no episode list every row is
	 * a placeholder. Example with a notice and 3 ids: position 0 is the notice, 1 to 3 are
	 * episodes, and 4 is the placeholder because 4 - 1 >= 3.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (episodes == null) {
			type = 1;
		}
		else if (!TextTool.isEmpty(noticeText)) {
			if (position == 0) {
				type = 2;
			}
			else if ((position - 1) >= episodeIds.size()) {
				type = 1;
			}
		}
		else if (position >= episodeIds.size()) {
			type = 1;
		}
		return type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			final EpisodeListItemView episodeView;
			if (convertView instanceof EpisodeListItemView) {
				episodeView = (EpisodeListItemView)convertView;
				itemView = episodeView;
			}
			else {
				episodeView = new EpisodeListItemView(context);
				itemView = episodeView;
				// The activity is set only on newly created views, so assigning it later does not
				// reach views that are being reused.
				episodeView.setActivity(activity);
			}
			
			EpisodeInfo episode = null;
			if (episodes != null) {
				// The notice row shifts episode indexes down by one; positions out of range bind a
				// null episode.
				if (!TextTool.isEmpty(noticeText)) {
					if ((position > 0) && ((position - 1) < episodes.size())) {
						episode = this.episodes.get(position - 1);
					}
				} else {
					if ((position >= 0) && (position < episodes.size())) {
						episode = this.episodes.get(position);
					}
				}
			}
			EpisodeExtInfo episodeExtInfo = null;
			if (episode != null && (extInfoMap != null) && extInfoMap.containsKey(episode.ep_id))
				episodeExtInfo = extInfoMap.get(episode.ep_id);

			episodeView.bind(episode, episodeExtInfo);
			episodeView.epIds = this.episodeIds;
			break;
		case 1:
			final ListItemPlaceHolder holder;
			if (convertView instanceof ListItemPlaceHolder) {
				holder = (ListItemPlaceHolder)convertView;
				itemView = holder;
			}
			else {
				holder = new ListItemPlaceHolder(context);
				itemView = holder;
			}
			holder.setBackgroundRes(android.R.color.transparent);
			holder.setHeightDimens(R.dimen.default_list_item_height);
			break;
		case 2:
			final ComicNoticeView noticeView;
			if (convertView instanceof ComicNoticeView) {
				noticeView = (ComicNoticeView)convertView;
				itemView = noticeView;
			}
			else {
				noticeView = new ComicNoticeView(context);
				itemView = noticeView;
			}
			
			String imgIcon = this.noticeImageUrl;
			String text = this.noticeText;
			// The icon URL is resolved through Configs.getImageUrl and loaded with a listener tied
			// to this notice view.
			if (!TextTool.isEmpty(imgIcon)) {
				String iconUrl = Configs.getImageUrl(imgIcon);
				ComiImageLoader.getInstance().displayPlain(iconUrl, noticeView.imgIcon, new ComicNoticeView.IconLoadingListener(noticeView));
			}
			noticeView.txtNotice.setText(text);
			break;
		}
		
		return itemView;
	}
}
