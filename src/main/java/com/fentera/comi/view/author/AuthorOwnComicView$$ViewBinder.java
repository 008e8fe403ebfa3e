/*
 * Connects AuthorOwnComicView to its inflated layout: the unbinder's constructor fills six view
 * fields, adding a description and an update text to those AuthorFavorComicView's binder fills. It
 * also gives the content area a click listener that calls handleClick. Lookups run in order, and
 * the first missing ID aborts binding with an exception, leaving later fields unset.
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

public class AuthorOwnComicView$$ViewBinder<T extends AuthorOwnComicView> implements ViewBinder<Object> {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new AuthorOwnComicUnbinder<>((AuthorOwnComicView) target, finder, source);
  }

  protected static final class AuthorOwnComicUnbinder<T extends AuthorOwnComicView> implements Unbinder {
    private View contentView;

    protected T target;

    protected AuthorOwnComicUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mImgPoster = finder.findRequiredViewAsType(source, R.id.author_comic_poster, "field 'mImgPoster'", ComiImageView.class);
      target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.author_comic_txt_title, "field 'mTxtTitle'", TextView.class);
      target.mTxtDesc = finder.findRequiredViewAsType(source, R.id.author_comic_txt_desc, "field 'mTxtDesc'", TextView.class);
      target.mCategory = finder.findRequiredViewAsType(source, R.id.author_comic_category, "field 'mCategory'", TrapeTextView.class);
      target.mTxtUpdate = finder.findRequiredViewAsType(source, R.id.author_comic_txt_update, "field 'mTxtUpdate'", TextView.class);
      target.mTxtPraiseCount = finder.findRequiredViewAsType(source, R.id.author_comic_praise_count, "field 'mTxtPraiseCount'", TextView.class);

      // The content view is looked up without a type, since only its click listener is needed, and
      // it is kept in the unbinder's contentView field.
      this.contentView = finder.findRequiredView(source, R.id.author_comic_content, "method 'handleClick'");
      this.contentView.setOnClickListener(new AuthorOwnComicClickListener(this, target));
    }
  }

    /**
     * Debounced click forwarder to AuthorOwnComicView.handleClick.
     */
    static final class AuthorOwnComicClickListener extends butterknife.internal.DebouncingOnClickListener {
        final AuthorOwnComicView target;

        AuthorOwnComicClickListener(Object binding, AuthorOwnComicView target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Delegating through the target keeps the navigation logic in AuthorOwnComicView; the
            // listener holds no other state.
            target.handleClick(v);
        }
    }
}
