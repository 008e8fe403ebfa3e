/*
 * Fills AuthorInfoView's left text, right text and divider image from the inflated layout, and
 * makes the right text the click target that forwards to handleClick.
 */
package com.fentera.comi.view.author;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentera.comi.R;

public class AuthorInfoView$$ViewBinder<T extends AuthorInfoView> implements ViewBinder<Object> {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new AuthorInfoUnbinder<>((AuthorInfoView) target, finder, source);
  }

  protected static final class AuthorInfoUnbinder<T extends AuthorInfoView> implements Unbinder {
    private View contentView;

    protected T target;

    protected AuthorInfoUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTxtLeft = finder.findRequiredViewAsType(source, R.id.author_info_txt_left, "field 'mTxtLeft'", TextView.class);

      // One lookup serves both the mTxtRight field and the click handler, so the same view object
      // is cast into the field and given the listener.
      this.contentView = finder.findRequiredView(source, R.id.author_info_txt_right, "field 'mTxtRight' and method 'handleClick'");
      target.mTxtRight = (TextView) Finder.castView(this.contentView);
      this.contentView.setOnClickListener(new AuthorInfoClickListener(this, target));

      target.mImgLine = finder.findRequiredViewAsType(source, R.id.author_info_line, "field 'mImgLine'", ImageView.class);
    }
  }

    /**
     * Debounced click forwarder to AuthorInfoView.handleClick.
     */
    static final class AuthorInfoClickListener extends butterknife.internal.DebouncingOnClickListener {
        final AuthorInfoView target;

        AuthorInfoClickListener(Object binding, AuthorInfoView target) {
            this.target = target;
        }

        /**
         * DebouncingOnClickListener calls doClick only for clicks it lets through, dropping those
         * that arrive before it re-enables itself.
         */
        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }
}
