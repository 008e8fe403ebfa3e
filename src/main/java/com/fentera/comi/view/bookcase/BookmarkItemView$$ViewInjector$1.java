package com.fentera.comi.view.bookcase;


import com.fentera.comi.Intents;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.Intents.Builder;
import com.fentera.comi.activity.CoolReaderActivity;

/**
 * Opens the reader at the bookmarked episode; does nothing until bookmark is set.
 */
final class BookmarkItemView$$ViewInjector$1 extends DebouncingOnClickListener
{
final BookmarkItemView view;
BookmarkItemView$$ViewInjector$1(BookmarkItemView view)
{
this.view = view;
}

@Override
public final void doClick(View v)
{
  BookmarkItemView itemView = this.view;
  if ((itemView.bookmark != null) && (v != null))
  {
    switch (v.getId())
    {
    case 2131230993:
      // Carries the bookmark so the reader can resume from it.
      itemView.getContext().startActivity(new Intents.Builder(itemView.getContext(), CoolReaderActivity.class).setEpisode(itemView.bookmark.mComicID, itemView.bookmark.mEPID, "bookmark").setSourcePage(0L, "浏览记录").setBookmark(itemView.bookmark).intent);
      break;
    default:
      break;
    }
  }
}
}
