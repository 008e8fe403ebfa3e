/*
 * Fills the view fields of an AuthorPageActivity. bind creates an unbinder whose constructor looks
 * up each view by id in source and assigns it to the matching field of the target. Every lookup is
 * a required one, so a missing id or a view of another type fails the bind instead of leaving a
 * field null, and the activity can use all seven views right after binding.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.astuetz.fork.PagerSlidingTabStrip;
import com.fentera.comi.R;
import com.fentera.comi.view.author.AuthorTitleView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.ComiTitleBarShadow;

public class AuthorPageActivity$$ViewBinder<T extends AuthorPageActivity> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new AuthorPageUnbinder<>(target, finder, source);
  }

  protected static final class AuthorPageUnbinder<T extends AuthorPageActivity> implements Unbinder {
    /**
     * The activity whose fields this unbinder filled.
     */
    protected T target;

    protected AuthorPageUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field in the error reported when the view cannot be found
      // or cast to the given class.
      target.mLayoutContent = finder.findRequiredViewAsType(source, R.id.author_page_contents, "field 'mLayoutContent'", LinearLayout.class);
      target.mTitleView = finder.findRequiredViewAsType(source, R.id.author_page_title_view, "field 'mTitleView'", AuthorTitleView.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.author_page_viewpager, "field 'mViewPager'", ViewPager.class);
      target.mTab = finder.findRequiredViewAsType(source, R.id.author_page_tab, "field 'mTab'", PagerSlidingTabStrip.class);
      target.mComiTitleBar = finder.findRequiredViewAsType(source, R.id.author_page_titlebar, "field 'mComiTitleBar'", ComiTitleBar.class);
      target.mShadow = finder.findRequiredViewAsType(source, R.id.author_page_titlebar_shadow, "field 'mShadow'", ComiTitleBarShadow.class);
      target.mTopHolder = finder.findRequiredViewAsType(source, R.id.author_page_holder, "field 'mTopHolder'", ImageView.class);
    }
  }
}
