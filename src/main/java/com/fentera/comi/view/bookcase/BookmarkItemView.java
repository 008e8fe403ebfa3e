package com.fentera.comi.view.bookcase;

import android.content.Context;
import com.fentera.comi.Configs;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.view.ComiBasicImageView;

/**
 * Bookcase row for one bookmark; bookmark stays null until the owner assigns it.
 */
public class BookmarkItemView extends RelativeLayout {

    public ComiBasicImageView poster;
    public TextView comicTitle;
    public TextView episodeTitle;

    public Bookmark bookmark = null;

    public BookmarkItemView(Context context) {
        super(context);

        // Inflates into this layout, so ButterKnife.inject(this) finds the child ids.
        LayoutInflater.from(context).inflate(R.layout.view_bookcase_bookmark_item, this);
        ButterKnife.inject(this);
    }

    /**
     * Binds the row to a reading record: comic title, episode read and poster; null clears it.
     */
    public final void update(Bookmark bookmark) {
        this.bookmark = bookmark;
        comicTitle.setText(bookmark != null ? bookmark.mComicTitle : null);
        episodeTitle.setText(bookmark != null ? bookmark.mEPTitle : null);
        if (bookmark != null) {
            poster.loadImage(Configs.getImageUrl(bookmark.mPosterURL, 3));
        }
    }
}
