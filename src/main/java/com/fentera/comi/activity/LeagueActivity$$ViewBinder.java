/*
 * Fills the title bar field of a LeagueActivity: the unbinder's constructor finds the required
 * view by id in source and assigns it to mComiTitleBar, failing when it is absent or of another
 * type.
 */
package com.fentera.comi.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class LeagueActivity$$ViewBinder<T extends LeagueActivity> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new LeagueUnbinder<>(target, finder, source);
  }

  protected static final class LeagueUnbinder<T extends LeagueActivity> implements Unbinder {
    protected T target;

    protected LeagueUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mComiTitleBar = finder.findRequiredViewAsType(source, R.id.league_titlebar, "field 'mComiTitleBar'", ComiTitleBar.class);
    }
  }
}
