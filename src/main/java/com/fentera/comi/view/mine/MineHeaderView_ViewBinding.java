/*
 * Binds MineHeaderView to its inflated layout for ButterKnife. The constructor fills every
 * @BindView field from source and sends taps on the avatar, the check-in background and text, the
 * level layout and the user layout to MineHeaderView.onClick through debouncing listeners. unbind
 * reverses this by nulling the fields and removing the five click listeners, and may run only
 * once. The views that receive taps are kept in fields of this class, so unbind can still reach
 * them after the header's own fields are cleared.
 */
package com.fentera.comi.view.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.UserAvatarView;

public class MineHeaderView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds it null and throws.
   */
  private MineHeaderView target;

  /**
   * Kept only so unbind can clear its click listener.
   */
  private View avatarView;

  private View checkinBgView;

  private View checkinTextView;

  private View levelLayoutView;

  private View userLayoutView;

  public MineHeaderView_ViewBinding(final MineHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is missing,
    // so a layout change shows up when binding.
    view = Utils.findRequiredView(source, R.id.mine_img_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = Utils.castView(view, R.id.mine_img_avatar, "field 'mIvAvatar'", UserAvatarView.class);
    avatarView = view;
    // A tap that follows another before the debounce reset has run gives no second onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUserNick = Utils.findRequiredViewAsType(source, R.id.mine_txt_nickname, "field 'mTvUserNick'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mine_loading, "field 'mLoadingView'", MineLoadingView.class);
    view = Utils.findRequiredView(source, R.id.mine_img_checkin, "field 'mBgCheckin' and method 'onClick'");
    // The check-in background is a plain View, so no cast is needed.
    target.mBgCheckin = view;
    checkinBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_txt_checkin, "field 'mTvCheckin' and method 'onClick'");
    target.mTvCheckin = Utils.castView(view, R.id.mine_txt_checkin, "field 'mTvCheckin'", TextView.class);
    checkinTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImgVipIcon = Utils.findRequiredViewAsType(source, R.id.mine_img_vip, "field 'mImgVipIcon'", ImageView.class);
    target.mLevelProgressBar = Utils.findRequiredViewAsType(source, R.id.mine_progress_level, "field 'mLevelProgressBar'", ProgressBar.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.mine_txt_level, "field 'mTvLevel'", TextView.class);
    target.mImgLevelNarrow = Utils.findRequiredViewAsType(source, R.id.mine_img_level_narrow, "field 'mImgLevelNarrow'", ImageView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.mine_img_bg, "field 'mBg'", ComiImageView.class);
    target.mTvVipCheckin = Utils.findRequiredViewAsType(source, R.id.mine_tv_vip_checkin, "field 'mTvVipCheckin'", TextView.class);
    target.mLayoutIdentity = Utils.findRequiredViewAsType(source, R.id.layout_identity, "field 'mLayoutIdentity'", ViewGroup.class);
    // The level and user layouts are tap sources only and have no field on the header.
    view = Utils.findRequiredView(source, R.id.mine_layout_level, "method 'onClick'");
    levelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_user, "method 'onClick'");
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvUserNick = null;
    target.mLoadingView = null;
    target.mBgCheckin = null;
    target.mTvCheckin = null;
    target.mImgVipIcon = null;
    target.mLevelProgressBar = null;
    target.mTvLevel = null;
    target.mImgLevelNarrow = null;
    target.mBg = null;
    target.mTvVipCheckin = null;
    target.mLayoutIdentity = null;

    // Removing the listeners drops the anonymous classes' references to the header.
    avatarView.setOnClickListener(null);
    avatarView = null;
    checkinBgView.setOnClickListener(null);
    checkinBgView = null;
    checkinTextView.setOnClickListener(null);
    checkinTextView = null;
    levelLayoutView.setOnClickListener(null);
    levelLayoutView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
  }
}
