package com.fentera.comi.view.bookcase;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiBasicImageView;

/**
 * Binds the bookmark row; the whole row receives both click and long click.
 */
public class BookmarkItemView$$ViewInjector {
	public static void inject(Finder finder, BookmarkItemView target,
			Object source) {
		target.poster = (ComiBasicImageView) finder.a(source,
				2131230994, "field 'mImgPoster'");
		target.comicTitle = (TextView) finder.a(source,
				R.id.tv_bookmark_comictitle, "field 'mTxtComicTitle'");
		target.episodeTitle = (TextView) finder.a(source,
				R.id.tv_bookmark_eptitle, "field 'mTxtEPTitle'");
		View view;
		view = finder.a(source, R.id.rl_bookmark,
				"method 'handleClick' and method 'handleLongClick'");
		view.setOnClickListener(
				new BookmarkItemView$$ViewInjector$1(target)
				);
		view.setOnLongClickListener(
				new BookmarkItemView$$ViewInjector$2(target)
				);
	}

	/**
	 * Listeners on the row remain after reset.
	 */
	public static void reset(BookmarkItemView target) {
		target.poster = null;
		target.comicTitle = null;
		target.episodeTitle = null;
	}
}
