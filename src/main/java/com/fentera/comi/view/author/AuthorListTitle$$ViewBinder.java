/*
 * Assigns AuthorListTitle's single text field from the inflated layout by ID; it attaches no click
 * listener, so the unbinder holds nothing beyond the target.
 */
package com.fentera.comi.view.author;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentera.comi.R;

public class AuthorListTitle$$ViewBinder<T extends AuthorListTitle> implements ViewBinder<Object> {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new AuthorListTitleUnbinder<>((AuthorListTitle) target, finder, source);
  }

  protected static final class AuthorListTitleUnbinder<T extends AuthorListTitle> implements Unbinder {
    protected T target;

    protected AuthorListTitleUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws if the layout has no such TextView.
      target.mTxtTitleMain = finder.findRequiredViewAsType(source, R.id.author_list_title_txt_main, "field 'mTxtTitleMain'", TextView.class);
    }
  }
}
