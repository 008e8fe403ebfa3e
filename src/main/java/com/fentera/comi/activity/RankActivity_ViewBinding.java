/*
 * Binds six views of the rank screen, among them the back button, tab indicator, pager and title
 * bar shadow, into fields of RankActivity, and clears them again in unbind. Construction must come
 * before unbind, and unbind can run only once, since a second call finds target already null and
 * throws.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBarShadow;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  public RankActivity_ViewBinding(RankActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source as the named type; otherwise binding stops
    // with an error that names the field.
    target.mIvRankBack = Utils.findRequiredViewAsType(source, R.id.rank_back, "field 'mIvRankBack'", ImageView.class);
    target.mViewTab = Utils.findRequiredViewAsType(source, R.id.rank_tab, "field 'mViewTab'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rank_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.rank_errorview, "field 'mErrorView'", ErrorView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.rank_loadingview, "field 'mLoadingView'", LoadingView.class);
    target.mShadow = Utils.findRequiredViewAsType(source, R.id.rank_titlebar_shadow, "field 'mShadow'", ComiTitleBarShadow.class);
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binder as spent before the view fields are released.
    this.target = null;

    target.mIvRankBack = null;
    target.mViewTab = null;
    target.mViewPager = null;
    target.mErrorView = null;
    target.mLoadingView = null;
    target.mShadow = null;
  }
}
