/*
 * Binds AuthorTitleView's background image, avatar, name, intro and follow-count views from its
 * inflated layout, in that order. It adds no listeners, so the unbinder only keeps the target.
 */
package com.fentera.comi.view.author;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.UserAvatarView;

public class AuthorTitleView$$ViewBinder<T extends AuthorTitleView> implements ViewBinder<Object> {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new AuthorTitleUnbinder<>((AuthorTitleView) target, finder, source);
  }

  protected static final class AuthorTitleUnbinder<T extends AuthorTitleView> implements Unbinder {
    protected T target;

    protected AuthorTitleUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each call checks both presence and type, so a layout whose avatar ID holds a view other
      // than UserAvatarView fails here rather than at first use. The target's fields must be at
      // least package-private for these direct assignments.
      target.mImgBackground = finder.findRequiredViewAsType(source, R.id.author_title_background, "field 'mImgBackground'", ImageView.class);
      target.mAvatar = finder.findRequiredViewAsType(source, R.id.author_title_avatar, "field 'mAvatar'", UserAvatarView.class);
      target.mTxtName = finder.findRequiredViewAsType(source, R.id.author_title_name, "field 'mTxtName'", TextView.class);
      target.mTxtIntro = finder.findRequiredViewAsType(source, R.id.author_title_intro, "field 'mTxtIntro'", TextView.class);
      target.mTxtFollows = finder.findRequiredViewAsType(source, R.id.author_title_follows, "field 'mTxtFollows'", TextView.class);
    }
  }
}
