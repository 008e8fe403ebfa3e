/*
 * Connects UserHomePageActivity's view fields to its inflated layout. The constructor looks up
 * seven views by id in source and stores each in the matching target field;
 * Utils.findRequiredViewAsType fails when a view is absent or of another type. unbind clears those
 * fields and the target reference, so a second call returns at once.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.user.UserTitleView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.ComiTitleBarShadow;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class UserHomePageActivity_ViewBinding implements Unbinder {
  private UserHomePageActivity target;

  /**
   * Needs the layout already inflated; onCreate calls ButterKnife.bind only after setContentView.
   */
  public UserHomePageActivity_ViewBinding(UserHomePageActivity target, View source) {
    this.target = target;

    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.user_page_contents, "field 'mLayoutContent'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.user_page_title_view, "field 'mTitleView'", UserTitleView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.user_page_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.user_page_tab, "field 'mTab'", MagicIndicator.class);
    target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.user_page_titlebar, "field 'mComiTitleBar'", ComiTitleBar.class);
    target.mShadow = Utils.findRequiredViewAsType(source, R.id.user_page_titlebar_shadow, "field 'mShadow'", ComiTitleBarShadow.class);
    target.mTopHolder = Utils.findRequiredViewAsType(source, R.id.user_page_holder, "field 'mTopHolder'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserHomePageActivity target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.mLayoutContent = null;
    target.mTitleView = null;
    target.mViewPager = null;
    target.mTab = null;
    target.mComiTitleBar = null;
    target.mShadow = null;
    target.mTopHolder = null;
  }
}
