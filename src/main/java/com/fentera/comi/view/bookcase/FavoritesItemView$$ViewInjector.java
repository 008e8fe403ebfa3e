/*
 * Binds the favorites row's child views into FavoritesItemView's public fields and routes clicks
 * and long clicks on favorites_image_holder to its handlers. reset clears the four view fields but
 * leaves both listeners attached.
 */
package com.fentera.comi.view.bookcase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiBasicImageView;

public class FavoritesItemView$$ViewInjector {
  /**
   * findRequiredView fails with the given description when an ID is absent from source, and each
   * result is cast to its field's type.
   */
  public static void inject(Finder finder, final FavoritesItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_holder, "field 'mImgPoster'");
    target.poster = (ComiBasicImageView)view;
    view = finder.findRequiredView(source, R.id.comic_name, "field 'mTxtComicTitle'");
    target.comicTitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.update_text, "field 'mTxtUpdate'");
    target.updateText = (TextView)view;
    view = finder.findRequiredView(source, R.id.image_up, "field 'mImgUp'");
    target.upImage = (ImageView)view;
    view = finder.findRequiredView(source, R.id.favorites_image_holder, "method 'handleClick' and method 'handleLongClick'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap calls handleClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
          target.handleClick(view);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
          return target.handleLongClick(view);
        }
      });
  }

  public static void reset(FavoritesItemView target) {
    target.poster = null;
    target.comicTitle = null;
    target.updateText = null;
    target.upImage = null;
  }
}
