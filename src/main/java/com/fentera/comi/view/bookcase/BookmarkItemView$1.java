package com.fentera.comi.view.bookcase;

import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.view.HorizontalConfirmDialog.HorizontalConfirmDialogListener;

/**
 * Confirmation dialog listener; left cancels, right removes the bookmarked comic.
 */
class BookmarkItemView$1
  implements HorizontalConfirmDialog.HorizontalConfirmDialogListener
{
  final BookmarkItemView view;
  final HorizontalConfirmDialog dialog;

  BookmarkItemView$1(BookmarkItemView view, HorizontalConfirmDialog dialog)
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
    // Skips the task if the row lost its bookmark while the dialog was open; the dialog still
    // closes.
    if (this.view.bookmark != null)
    {
      // Task type 506 with comicId selects the removal done by BookCaseTask.
      BookCaseTask task = new BookCaseTask(506);
      task.comicId = this.view.bookmark.mComicID;
      ComiTaskExecutor.getInstance().submit(task);
    }
    this.dialog.dismiss();
  }
}
