/*
 * Binds a bookmark row for ButterKnife. The poster and two title views are stored on the row. The
 * row's container gets a debouncing click listener that opens the reader at the bookmarked
 * episode, and a long-click listener that asks whether to remove the bookmark. Both listeners read
 * the row's current bookmark when they fire, so they follow later update calls.
 */
package com.fentera.comi.view.bookcase;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiBasicImageView;
import com.fentera.comi.Intents;
import butterknife.internal.DebouncingOnClickListener;
import com.fentera.comi.Intents.Builder;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.view.HorizontalConfirmDialog;

public class BookmarkItemView$$ViewInjector {
	public static void inject(Finder finder, BookmarkItemView target,
			Object source) {
		target.poster = (ComiBasicImageView) finder.findRequiredView(source,
				2131230994, "field 'mImgPoster'");
		target.comicTitle = (TextView) finder.findRequiredView(source,
				R.id.tv_bookmark_comictitle, "field 'mTxtComicTitle'");
		target.episodeTitle = (TextView) finder.findRequiredView(source,
				R.id.tv_bookmark_eptitle, "field 'mTxtEPTitle'");
		View view;
		view = finder.findRequiredView(source, R.id.rl_bookmark,
				"method 'handleClick' and method 'handleLongClick'");
		view.setOnClickListener(
				new OpenBookmarkClickListener(target)
				);
		view.setOnLongClickListener(
				new RemoveBookmarkLongClickListener(target)
				);
	}

	public static void reset(BookmarkItemView target) {
		target.poster = null;
		target.comicTitle = null;
		target.episodeTitle = null;
	}

	static final class OpenBookmarkClickListener extends DebouncingOnClickListener
	{
	final BookmarkItemView view;
	OpenBookmarkClickListener(BookmarkItemView view)
	{
	this.view = view;
	}

	@Override
	public final void doClick(View v)
	{
	  BookmarkItemView itemView = this.view;
	  // Nothing happens until update has set a bookmark; the reader is launched only when the
	  // clicked view's id equals the listed constant.
	  if ((itemView.bookmark != null) && (v != null))
	  {
	    switch (v.getId())
	    {
	    case 2131230993:
	      // The intent carries the comic and episode ids, the bookmark itself and a zero
	      // source-page id.
	      itemView.getContext().startActivity(new Intents.Builder(itemView.getContext(), CoolReaderActivity.class).setEpisode(itemView.bookmark.mComicID, itemView.bookmark.mEPID, "bookmark").setSourcePage(0L, "浏览记录").setBookmark(itemView.bookmark).intent);
	      break;
	    default:
	      break;
	    }
	  }
	}
	}

	static final class RemoveBookmarkLongClickListener implements View.OnLongClickListener
	{
	final BookmarkItemView view;
	RemoveBookmarkLongClickListener(BookmarkItemView view)
	{
	this.view = view;
	}

	@Override
	public final boolean onLongClick(View v)
	{
	  BookmarkItemView itemView = this.view;
	  if (v != null)
	  {
	    // A fresh confirm dialog is built on every long press, and its listener gets the row
	    // rather than a copy of the bookmark.
	    HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(itemView.getContext());
	    dialog.setTitle(2131361841);
	    dialog.setLeftButtonText(2131361843);
	    dialog.setRightButtonText(2131361877);
	    dialog.setContentText(2131361840);
	    dialog.listener = new BookmarkItemView.RemoveBookmarkDialogListener(itemView, dialog);
	    dialog.show();
	  }
	  // Returning false leaves the long press unconsumed.
	  return false;
	}
	}
}
