/*
 * Binds five views of a SplashView by id and routes clicks on the splash image and the countdown
 * progress view to the target's single onClick method. The two clickable views are kept in fields
 * so unbind can detach their listeners after clearing the target's fields; unbind may run once.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.DonutProgress;

public class SplashView_ViewBinding implements Unbinder {
  private SplashView target;

  /**
   * Held only so unbind can remove the listener attached to this view.
   */
  private View ivSplashView;

  private View timeProgressView;

  public SplashView_ViewBinding(final SplashView target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because the same reference is needed both for the typed field
    // and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_splash, "field 'mIvSplash' and method 'onClick'");
    target.mIvSplash = Utils.castView(view, R.id.iv_splash, "field 'mIvSplash'", ComiImageView.class);
    ivSplashView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable, so a burst of taps reaches onClick once; onClick gets the clicked view to tell
    // the two sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_splash_copyright, "field 'mTvCopyRight'", TextView.class);
    target.mImgChannelLogo = Utils.findRequiredViewAsType(source, R.id.img_channel_logo, "field 'mImgChannelLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.splash_time_progress, "field 'mTimeProgress' and method 'onClick'");
    target.mTimeProgress = Utils.castView(view, R.id.splash_time_progress, "field 'mTimeProgress'", DonutProgress.class);
    timeProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImgChannelLogoMiddleBottom = Utils.findRequiredViewAsType(source, R.id.img_channel_logo_middle_bottom, "field 'mImgChannelLogoMiddleBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSplash = null;
    target.mTvCopyRight = null;
    target.mImgChannelLogo = null;
    target.mTimeProgress = null;
    target.mImgChannelLogoMiddleBottom = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the unbound target.
    ivSplashView.setOnClickListener(null);
    ivSplashView = null;
    timeProgressView.setOnClickListener(null);
    timeProgressView = null;
  }
}
