/*
 * A row in the bookcase list for one bookmark. It inflates its layout, has the injector bind its
 * views, and keeps the bound bookmark in a public field that the injector's listeners and the
 * removal dialog listener read.
 */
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
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.view.HorizontalConfirmDialog;

public class BookmarkItemView extends RelativeLayout {

    public ComiBasicImageView poster;
    public TextView comicTitle;
    public TextView episodeTitle;

    public Bookmark bookmark = null;

    public BookmarkItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_bookcase_bookmark_item, this);
        ButterKnife.inject(this);
    }

    /**
     * Binds the row to a reading record: comic title, episode read and poster; null clears it.
     */
    public final void update(Bookmark bookmark) {
        // With null, both texts are emptied, but the poster keeps the image it last loaded.
        this.bookmark = bookmark;
        comicTitle.setText(bookmark != null ? bookmark.mComicTitle : null);
        episodeTitle.setText(bookmark != null ? bookmark.mEPTitle : null);
        if (bookmark != null) {
            poster.loadImage(Configs.getImageUrl(bookmark.mPosterURL, 3));
        }
    }

    /**
     * Confirm-dialog callbacks: the left button only closes the dialog, and the right one submits
     * a BookCaseTask with code 506 for the row's comic, then closes it.
     */
    static class RemoveBookmarkDialogListener
      implements HorizontalConfirmDialog.HorizontalConfirmDialogListener
    {
      final BookmarkItemView view;
      final HorizontalConfirmDialog dialog;

      RemoveBookmarkDialogListener(BookmarkItemView view, HorizontalConfirmDialog dialog)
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
        // The bookmark is read at click time, so an update between showing the dialog and
        // confirming decides which comic is removed; with no bookmark nothing is submitted.
        if (this.view.bookmark != null)
        {
          BookCaseTask task = new BookCaseTask(506);
          task.comicId = this.view.bookmark.mComicID;
          ComiTaskExecutor.getInstance().submit(task);
        }
        this.dialog.dismiss();
      }
    }
}
