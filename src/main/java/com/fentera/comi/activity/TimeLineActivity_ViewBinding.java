/*
 * Binds the five views of the activity's layout to its fields by resource id. Each lookup is
 * required and typed, so a missing view or one of the wrong class raises an error during binding
 * instead of leaving a field null.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TimeLineTitleBar;
import com.fentera.comi.widget.ComiTitleBar;

public class TimeLineActivity_ViewBinding implements Unbinder {
  private TimeLineActivity target;

  /**
   * After this returns, every field the activity reads in onCreate is set, which is why
   * ButterKnife.bind runs right after setContentView.
   */
  public TimeLineActivity_ViewBinding(TimeLineActivity target, View source) {
    this.target = target;

    target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_timeline, "field 'mComiTitleBar'", ComiTitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_timeline, "field 'mViewPager'", ViewPager.class);
    target.mTimeLineTitleBar = Utils.findRequiredViewAsType(source, R.id.tab_timeline, "field 'mTimeLineTitleBar'", TimeLineTitleBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.timeline_loading, "field 'mLoadingView'", LoadingView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.timeline_error, "field 'mErrorView'", ErrorView.class);
  }
}
