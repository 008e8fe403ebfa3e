package com.fentera.comi.view.bookcase;

import android.view.View;

import com.fentera.comi.view.HorizontalConfirmDialog;

/**
 * Long press asks for confirmation before removing the bookmark.
 */
final class BookmarkItemView$$ViewInjector$2 implements View.OnLongClickListener
{
final BookmarkItemView view;
BookmarkItemView$$ViewInjector$2(BookmarkItemView view)
{
this.view = view;
}

@Override
public final boolean onLongClick(View v)
{
  BookmarkItemView itemView = this.view;
  if (v != null)
  {
    HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(itemView.getContext());
    dialog.setTitle(2131361841);
    dialog.setLeftButtonText(2131361843);
    dialog.setRightButtonText(2131361877);
    dialog.setContentText(2131361840);
    dialog.listener = new BookmarkItemView$1(itemView, dialog);
    dialog.show();
  }
  // Returning false lets the normal click also fire after the long press.
  return false;
}
}
