package com.fentera.comi.view.bookcase;

import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.view.HorizontalConfirmDialog.HorizontalConfirmDialogListener;

/**
 * Confirmation listener for removing a subscription.
 */
class FavoritesBaseView$1
  implements HorizontalConfirmDialog.HorizontalConfirmDialogListener
{
  final FavoritesBaseView view;
  final HorizontalConfirmDialog dialog;

  FavoritesBaseView$1(FavoritesBaseView view, HorizontalConfirmDialog dialog)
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
    // Favorites may have been cleared meanwhile; the dialog still closes.
    if (this.view.favorites != null)
    {
      // Task type 504 with comicId selects the unsubscribe done by BookCaseTask.
      BookCaseTask task = new BookCaseTask(504);
      task.comicId = this.view.favorites.mComicID;
      ComiTaskExecutor.getInstance().submit(task);
    }
    this.dialog.dismiss();
  }
}
