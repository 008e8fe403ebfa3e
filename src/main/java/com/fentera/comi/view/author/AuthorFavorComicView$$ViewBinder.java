/*
 * Wires an AuthorFavorComicView to its inflated layout: bind casts the target and builds an
 * unbinder whose constructor fills four view fields by ID and attaches a click listener to the
 * content area. That listener forwards each accepted click to the view's handleClick. The assigned
 * fields must be at least package-private, since they are set directly from this class. Binding
 * has to run after the layout is inflated, or the required-view lookups fail.
 */
package com.fentera.comi.view.author;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.view.homepage.TrapeTextView;

public class AuthorFavorComicView$$ViewBinder<T extends AuthorFavorComicView> implements ViewBinder<Object> {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new AuthorFavorComicUnbinder<>((AuthorFavorComicView) target, finder, source);
  }

  protected static final class AuthorFavorComicUnbinder<T extends AuthorFavorComicView> implements Unbinder {
    private View contentView;

    protected T target;

    protected AuthorFavorComicUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the ID is absent or the view is not of the given class, and the
      // quoted text names the field in that error.
      target.mImgPoster = finder.findRequiredViewAsType(source, R.id.author_comic_poster, "field 'mImgPoster'", ComiImageView.class);
      target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.author_comic_txt_title, "field 'mTxtTitle'", TextView.class);
      target.mCategory = finder.findRequiredViewAsType(source, R.id.author_comic_category, "field 'mCategory'", TrapeTextView.class);
      target.mTxtPraiseCount = finder.findRequiredViewAsType(source, R.id.author_comic_praise_count, "field 'mTxtPraiseCount'", TextView.class);

      this.contentView = finder.findRequiredView(source, R.id.author_comic_content, "method 'handleClick'");
      this.contentView.setOnClickListener(new AuthorFavorComicClickListener(this, target));
    }
  }

    /**
     * Debounced click forwarder to AuthorFavorComicView.handleClick.
     */
    static final class AuthorFavorComicClickListener extends butterknife.internal.DebouncingOnClickListener {
        final AuthorFavorComicView target;

        AuthorFavorComicClickListener(Object binding, AuthorFavorComicView target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }
}
